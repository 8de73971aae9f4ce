/*
 * Panels that show the MeasureNode tree of media, nets and measure positions. Each constructor
 * picks the root, which is either all media under a localized label or one given medium, along
 * with the leaf mode, an optional owning address or structure, and a hide list. find walks the
 * nodes reachable from the root and collects measure positions whose name, or whose description
 * when the name is null, matches a wildcard pattern. It selects the first hit and returns all hits
 * in iteration order.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Structure.Structure;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public class MeasureTreePanel extends SimpleTreePanel {
  private static final long serialVersionUID = -4594767855985321097L;
  /**
   * The owner fields are only stored here; the filtering happens in the MeasureNode they are
   * handed to.
   */
  Address address = null;
  Structure structure = null;
  MeasureNode rootMeasureNode = null;

  public MeasureTreePanel(DBFactory factory) {
    super(factory);
    // A null factory leaves the panel without a root or minimum size; the other constructors have
    // no such check.
    if (factory != null) {
      rootMeasureNode = new MeasureNode(factory, res.getString("medium"), MeasureNode.LEAF_MEASURE, true, null);
      setRootTreeNode(rootMeasureNode);
      setMinimumSize(new Dimension(20, 50));
    }
  }

  /**
   * Creates a tree whose root node is labelled with the given name
   * instead of a Medium object.
   *
   * @param factory
   * @param name
   */
  public MeasureTreePanel(DBFactory factory, String name) {
    super(factory);
    rootMeasureNode = new MeasureNode(factory, name, MeasureNode.LEAF_MEASURE, true, null);
    setRootTreeNode(rootMeasureNode);
    setMinimumSize(new Dimension(20, 50));
  }

  /**
   * Constructors that take a leaf mode set neither minimum nor preferred size.
   */
  public MeasureTreePanel(DBFactory factory, int leaf, DBObjectList<DBObject> hideList) {
    super(factory);
    rootMeasureNode = new MeasureNode(factory, res.getString("medium"), leaf, true, hideList);
    setRootTreeNode(rootMeasureNode);
  }

  /** Dieser Konstructor wird verwendet für Medium Baumansicht für Adressen */
  public MeasureTreePanel(DBFactory factory, int leaf, Address address, DBObjectList<DBObject> hideList) {
    super(factory);
    this.address = address;
    rootMeasureNode = new MeasureNode(factory, res.getString("medium"), leaf, address, true, hideList);
    setRootTreeNode(rootMeasureNode);
  }

  /** Dieser Konstructor wird verwendet für Medium Baumansicht für Strukturen */
  public MeasureTreePanel(DBFactory factory, int leaf, Structure structure) {
    super(factory);
    this.structure = structure;
    rootMeasureNode = new MeasureNode(factory, res.getString("medium"), leaf, structure, true, null);
    setRootTreeNode(rootMeasureNode);
  }

  public MeasureTreePanel(Medium medium) {
    super(medium.getDBFactory());
    rootMeasureNode = new MeasureNode(medium, MeasureNode.LEAF_MEASURE, true, null);
    setRootTreeNode(rootMeasureNode);
    setMinimumSize(new Dimension(20, 50));
    setPreferredSize(new Dimension(300, 250));
  }

  /** Dieser Konstructor wird verwendet für Medium. */
  public MeasureTreePanel(Medium medium, DBObjectList<DBObject> hideList) {
    super(medium.getDBFactory());
    rootMeasureNode = new MeasureNode(medium, MeasureNode.LEAF_MEASURE, true, hideList);
    setRootTreeNode(rootMeasureNode);
    setMinimumSize(new Dimension(20, 50));
    setPreferredSize(new Dimension(300, 250));
  }

  /** Dieser Konstructor wird verwendet für Medium Baumansicht für Adressen */
  public MeasureTreePanel(Medium medium, Address address, DBObjectList<DBObject> hideList) {
    super(medium.getDBFactory());
    this.address = address;
    rootMeasureNode = new MeasureNode(medium, MeasureNode.LEAF_MEASURE, address, true, hideList);
    setRootTreeNode(rootMeasureNode);
    setMinimumSize(new Dimension(20, 50));
    setPreferredSize(new Dimension(300, 250));
  }

  /** Dieser Konstructor wird verwendet für Medium Baumansicht für Strukturen */
  public MeasureTreePanel(Medium medium, Structure structure, DBObjectList<DBObject> hideList) {
    super(medium.getDBFactory());
    this.structure = structure;
    rootMeasureNode = new MeasureNode(medium, MeasureNode.LEAF_MEASURE, structure, true, hideList);
    setRootTreeNode(rootMeasureNode);
    setMinimumSize(new Dimension(20, 50));
    setPreferredSize(new Dimension(300, 250));
  }

  @Override
  public void addNode(Object node) {
    // Added nodes always use LEAF_MEASURE and no hide list, whatever mode the panel was built
    // with.
    addNewTreeNode(new MeasureNode((DBObject)node, MeasureNode.LEAF_MEASURE, false, null));
  }

  @SuppressWarnings("unchecked")
  @Override
  public ArrayList<SimpleNode> find(String name) {
    // Each call starts a new result list, so results from an earlier search are dropped.
    searchList = new ArrayList<SimpleNode>();
    SimpleNode node = null;
    Iterator it = rootNode.allChilds().iterator();
    Object o = null;
    // Wildcards become regex and must match the whole lower-cased name. For example, "Pump*"
    // becomes "pump.*" and matches "Pump 3". "a?c" becomes "a.?c" and matches both "ac" and "abc".
    // Other characters match literally.
    String text = Pattern.quote(name.toLowerCase()).replace("*", "\\E.*\\Q");
    text = text.replace("?", "\\E.?\\Q");
    Pattern p = Pattern.compile(text);
    String m = null;
    boolean first = true;
    while (it.hasNext()) {
      // Only measure positions are candidates. The first hit is selected and resets searchIndex to
      // 0; later hits are only collected.
      node = (SimpleNode)it.next();
      o = node.getUserObject();
      if (o instanceof MeasurePos) {
        boolean ok = false;
        MeasurePos mp = (MeasurePos)o;
        m = mp.getName();
        if (m == null)
          m = mp.getDescription();
        if (p.matcher(m.toLowerCase()).matches())
          ok = true;
        if (ok) {
          searchList.add(node);
          if (first) {
            selectNode(node);
            first = false;
            searchIndex = 0;
          }
        }
      }
    }
    return searchList;
  }

}
