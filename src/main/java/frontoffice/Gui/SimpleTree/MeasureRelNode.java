/*
 * Shows where one measure position is used. The root wraps that position and lists the structures
 * that contain it, plus medium-to-net chains whose nets contain it, down to the data sources that
 * refer to it. Every node keeps the same rootMeasurePos and takes its factory from it.
 * defineChildNodes picks an add method by the wrapped object's type, and each add method keeps
 * only the children whose containsMeasurePos check or source id matches the root position. Only
 * the root constructors build children immediately.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;

public class MeasureRelNode extends SimpleNode {
  /**
   * Position the whole tree is about; it is passed unchanged to every child and compared by getid
   * rather than by equals.
   */
  MeasurePos rootMeasurePos = null;
  private static final long serialVersionUID = 3159681242857704972L;

  public MeasureRelNode(MeasurePos rootMeasurePos, boolean isRoot) {
    super(rootMeasurePos, isRoot);
    this.rootMeasurePos = rootMeasurePos;
    // The factory is taken from the position, so rootMeasurePos must not be null.
    dbFactory = rootMeasurePos.getDBFactory();
    if (isRoot)
      defineChildNodes();
  }

  public MeasureRelNode(MeasurePos rootMeasurePos, DBObject dbObject, boolean isRoot) {
    super(dbObject, isRoot);
    this.rootMeasurePos = rootMeasurePos;
    dbFactory = rootMeasurePos.getDBFactory();
    if (isRoot)
      defineChildNodes();
  }

  @Override
  public boolean isLeaf() {
    if (node instanceof MeasurePos) {
      // Any position other than the root one is a leaf; the root position stays expandable so that
      // addMeasurePos can list the data sources sourced from it.
      if (rootMeasurePos.getid() != ((MeasurePos)node).getid())
        return true;
      else
        return false;
    }
    // a structure data source is a leaf once it refers to a measure pos
    else if (node instanceof StructureDataSource) {
      StructureDataSource s = (StructureDataSource)node;
      if (s.getMeasurePos() != null)
        return true;
      else
        return false;
    }
    else if (node instanceof MPDataSource) {
      // A measure data source is a leaf once it names a source position; without one it, like
      // structures, nets and media, reports non-leaf.
      MPDataSource s = (MPDataSource)node;
      if (s.getSourceMeasurePos() != null)
        return true;
      else
        return false;
    }
    return false;
  }

  @Override
  protected void defineChildNodes() {
    isExpanded = true;
    try {
      // The parent test separates the tree root, which has no parent while its constructor runs,
      // from a position node found under a net, which goes to addMeasurePos. Medium nodes match no
      // branch; addRoot attaches their net child directly.
      if (node instanceof MeasurePos && getParent() == null) {
        addRoot();
      }
      else if (node instanceof Structure)
        addStructure((Structure)node);
      else if (node instanceof Net)
        addNet((Net)node);
      else if (node instanceof MeasurePos)
        addMeasurePos((MeasurePos)node);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @SuppressWarnings("unchecked")
  protected void addRoot() throws Exception {
    for (Structure structure: dbFactory.structures()) {
      // Each structure from the factory that contains the position becomes a child, and its name
      // is printed through FODebug.
      if (structure.containsMeasurePos(rootMeasurePos)) {
        FODebug.println("22:" + structure.getName());
        add(new MeasureRelNode(rootMeasurePos, structure, false));
      }
    }
    MeasureRelNode nodeMedium = null;
    MeasureRelNode node = null;
    // A new medium node is created for each matching net and holds only that net: if nets N1 and
    // N2 of one medium both contain the position, the medium appears twice, once over N1 and once
    // over N2.
    for (Medium medium: dbFactory.mediums()) {
      for (Net net: medium.nets()) {
        if (net.containsMeasurePos(rootMeasurePos)) {
          nodeMedium = new MeasureRelNode(rootMeasurePos, medium, false);
          node = new MeasureRelNode(rootMeasurePos, net, false);
          nodeMedium.add(node);
          add(nodeMedium);
        }
      }
    }
  }

  @SuppressWarnings("unchecked")
  protected void addStructure(Structure structure) throws Exception {
    MeasureRelNode child = null;
    // Child structures and then structure data sources are added, each only if it contains the
    // root position.
    for (Structure g: structure.childs()) {
      if (g.containsMeasurePos(rootMeasurePos))
        add(new MeasureRelNode(rootMeasurePos, g, false));
    }
    for (StructureDataSource g: structure.structureDataSources()) {
      if (g.containsMeasurePos(rootMeasurePos)) {
        child = new MeasureRelNode(rootMeasurePos, g, false);
        add(child);
      }
    }
  }

  @SuppressWarnings("unchecked")
  protected void addNet(Net net) throws Exception {
    MeasureRelNode child = null;
    // Sub-nets and then measure positions of this net are kept only when they contain the root
    // position.
    for (Net n: net.nets()) {
      if (n.containsMeasurePos(rootMeasurePos)) {
        child = new MeasureRelNode(rootMeasurePos, n, false);
        add(child);
      }
    }
    for (MeasurePos m: net.measurePoss()) {
      if (m.containsMeasurePos(rootMeasurePos)) {
        child = new MeasureRelNode(rootMeasurePos, m, false);
        add(child);
      }
    }
  }

  @SuppressWarnings("unchecked")
  protected void addMeasurePos(MeasurePos measurePos) throws Exception {
    MeasureRelNode child = null;
    for (MPDataSource n: measurePos.mpDataSources()) {
      // The null check skips data sources without a source; ids are compared, so another
      // MeasurePos object with the same id still matches.
      if (n.getSourceMeasurePos() != null && n.getSourceMeasurePos().getid() == rootMeasurePos.getid()) {
        child = new MeasureRelNode(rootMeasurePos, n, false);
        add(child);
      }
    }
  }
}
