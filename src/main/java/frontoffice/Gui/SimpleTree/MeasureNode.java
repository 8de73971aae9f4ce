/*
 * Builds a tree of media, nets, their in/out groupings, measure positions and measure data
 * sources, with each tree node wrapping one database object. A root made from a label string lists
 * every medium from the factory. On each level, defineChildNodes dispatches on the wrapped
 * object's type to an add method, which creates child nodes that carry the same leaf mode and hide
 * list. An optional address or structure, given at the root, adds that owner's measure positions
 * under each matching medium. Constructors fill in children only when isRoot is true; other nodes
 * stay empty until defineChildNodes runs on them.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.InOutObject;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Structure.Structure;

import java.util.Iterator;

public class MeasureNode extends SimpleNode {
  /**
   * Owner whose measure positions are added under each medium; addRoot hands it to the medium
   * children, but nothing below a medium receives it.
   */
  Address address = null;
  Structure structure = null;
  private static final long serialVersionUID = -6969726965893317723L;
  /**
   * Leaf modes: with LEAF_MEASURE a measure position ends the tree; with LEAF_MPDATASOURCE, or any
   * other value, isLeaf lets it expand into its data sources.
   */
  public static final int LEAF_MEASURE = 1;
  public static final int LEAF_MPDATASOURCE = 2;
  protected int leaf = 0;

  public MeasureNode(DBFactory dbFactory, String node, int leaf, boolean isRoot, DBObjectList<DBObject> hideList) {
    super(dbFactory, node, isRoot);
    this.hideList = hideList;
    this.leaf = leaf;
    // The hide list and leaf mode must be set before this call, because the add methods read them
    // while creating the children.
    if (isRoot)
      defineChildNodes();
  }

  public MeasureNode(DBFactory dbFactory, String node, int leaf, Address address, boolean isRoot, DBObjectList<DBObject> hideList) {
    super(dbFactory, node, isRoot);
    this.hideList = hideList;
    this.address = address;
    this.leaf = leaf;
    if (isRoot)
      defineChildNodes();
  }

  public MeasureNode(DBFactory dbFactory, String node, int leaf, Structure structure, boolean isRoot, DBObjectList<DBObject> hideList) {
    super(dbFactory, node, isRoot);
    this.hideList = hideList;
    this.structure = structure;
    this.leaf = leaf;
    if (isRoot)
      defineChildNodes();
  }

  public MeasureNode(DBObject dbObject, int leaf, boolean isRoot, DBObjectList<DBObject> hideList) {
    super(dbObject, isRoot);
    this.hideList = hideList;
    this.leaf = leaf;
    if (isRoot)
      defineChildNodes();
  }

  public MeasureNode(DBObject dbObject, int leaf, Address address, boolean isRoot, DBObjectList<DBObject> hideList) {
    super(dbObject, isRoot);
    this.hideList = hideList;
    this.leaf = leaf;
    this.address = address;
    if (isRoot)
      defineChildNodes();
  }

  public MeasureNode(DBObject dbObject, int leaf, Structure structure, boolean isRoot, DBObjectList<DBObject> hideList) {
    super(dbObject, isRoot);
    this.hideList = hideList;
    this.leaf = leaf;
    this.structure = structure;
    if (isRoot)
      defineChildNodes();
  }

  public MeasureNode(InOutObject inOut, int leaf, boolean isRoot, DBObjectList<DBObject> hideList) {
    super(inOut, isRoot);
    this.hideList = hideList;
    this.leaf = leaf;
    if (isRoot)
      defineChildNodes();
  }

  @Override
  public boolean isLeaf() {
    boolean ret = false;
    // A medium is a leaf when it has no nets; if the lookup throws, the error is printed and ret
    // stays false, so the medium counts as expandable.
    if (node instanceof Medium) {
      Medium m = (Medium)node;
      try {
        if (m.nets().size() == 0)
          ret = true;
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    else if (node instanceof InOutObject) {
      InOutObject m = (InOutObject)node;
      try {
        if (m.measurePoss().size() == 0)
          ret = true;
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    else if (leaf == LEAF_MEASURE && node instanceof MeasurePos)
      ret = true;
    else if (node instanceof MPDataSource)
      ret = true;
    else
      ret = false;
    return ret;
  }

  @Override
  protected void defineChildNodes() {
    // Marked expanded before building; an exception from any database call is printed and keeps
    // whatever children were added before it.
    isExpanded = true;
    try {
      // A measure data source matches no branch and gets no children.
      if (node instanceof String)
        addRoot();
      else if (node instanceof Medium)
        addMedium((Medium)node);
      else if (node instanceof Net)
        addNet((Net)node);
      else if (node instanceof InOutObject)
        addInOutObject((InOutObject)node);
      else if (node instanceof MeasurePos)
        addMeasurePos((MeasurePos)node);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @SuppressWarnings("unchecked")
  protected void addRoot() throws Exception {
    for (Medium medium : dbFactory.mediumsFillAll()) {
      // When both owner fields are set, the structure wins: a root with address A and structure S
      // hands only S to every medium child.
      if (address == null && structure == null)
        add(new MeasureNode(medium, leaf, false, hideList));
      else if (structure != null)
        add(new MeasureNode(medium, leaf, structure, false, hideList));
      else
        add(new MeasureNode(medium, leaf, address, false, hideList));
    }
  }

  @SuppressWarnings("unchecked")
  protected void addMedium(Medium medium) throws Exception {
    // Nets come first and are not checked against the hide list; each one is created without
    // address or structure, so owner positions appear only directly under the medium.
    Iterator it = medium.nets().iterator();
    while (it.hasNext())
      add(new MeasureNode((Net)it.next(), leaf, false, hideList));
    // Example: if an address has P1 on medium Water and P2 on medium Gas, only P1 is added under
    // the Water node, and only if toHide does not reject it.
    if (address != null) {
      for (MeasurePos m: address.measurePoss()) {
        if (m.getMedium().equals(medium) && !toHide(m))
          add(new MeasureNode(m, leaf, false, hideList));
      }
    }
    if (structure != null) {
      // The structure's positions are reloaded each time a medium node builds its children, and
      // only then filtered by medium and hide list.
      structure.reloadMeasurePoss();
      for (MeasurePos m: structure.measurePoss()) {
        if (m.getMedium().equals(medium) && !toHide(m))
          add(new MeasureNode(m, leaf, false, hideList));
      }
    }
  }

  @SuppressWarnings("unchecked")
  protected void addNet(Net net) throws Exception {
    for (Net subNet: net.nets())
      add(new MeasureNode(subNet, leaf, false, hideList));
    // Every net gets both grouping nodes after its sub-nets, one built with true (kept in in) and
    // one with false (kept in out), even when they hold no positions; empty ones then report
    // themselves as leaves.
    InOutObject in = new InOutObject(net, true);
    add(new MeasureNode(in, leaf, false, hideList));
    InOutObject out = new InOutObject(net, false);
    add(new MeasureNode(out, leaf, false, hideList));
  }

  @SuppressWarnings("unchecked")
  protected void addInOutObject(InOutObject inOut) throws Exception {
    for (MeasurePos measurePos : inOut.measurePoss()) {
      if (!toHide(measurePos))
        add(new MeasureNode(measurePos, leaf, false, hideList));
    }
  }

  @SuppressWarnings("unchecked")
  protected void addMeasurePos(MeasurePos measurePos) throws Exception {
    MeasureNode measureNode = null;
    // Each data source that toHide does not reject becomes a child; whether a position may expand
    // to show them is decided by isLeaf and the leaf mode.
    for (MPDataSource mp : measurePos.mpDataSources()) {
      if (!toHide(mp)) {
        measureNode = new MeasureNode(mp, leaf, false, hideList);
        add(measureNode);
      }
    }
  }
}
