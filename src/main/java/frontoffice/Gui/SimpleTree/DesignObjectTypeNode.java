/*
 * Tree of design object types. A String root lists all types from DesignObjectType.list, and each
 * type node lists its childs. Nothing is cached, so the list is read again on every fill.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Reporting.Design.Objects.DesignObjectType;

public class DesignObjectTypeNode extends SimpleNode {
  
  private static final long serialVersionUID = 3950458991929141735L;
  
  /**
   * Konstruktor des Root
   * 
   * @param dbFactory
   * @param node = "Root".
   */
  public DesignObjectTypeNode(DBFactory dbFactory, String node, boolean isRoot) {
    super(dbFactory, node, isRoot);
    if (isRoot) defineChildNodes();
  }

  /**
   * Konstruktor der anderen Ebenenknoten
   * 
   * @param o User Object
   */
  public DesignObjectTypeNode(DesignObjectType o, boolean isRoot) {
    super(o, isRoot);
    if (isRoot) defineChildNodes();
  }

  public boolean isLeaf() {
    // A type with no childs is a leaf; the root and any other user object never count as leaves.
    if (node instanceof DesignObjectType) {
      if (((DesignObjectType) node).childs().size() == 0) return true;
      else return false;
    }
    else {
      return false;
    }
  }

  @Override
  protected void defineChildNodes() {
    isExpanded = true;
    try {
      if (node instanceof String) {
        addRoot();
      }
      // This is a separate if rather than else-if, but the two cases exclude each other, so at
      // most one adds children. An exception stops the loop and is only printed, leaving the
      // children added so far in place.
      if (node instanceof DesignObjectType) {
        addDesignObjectType((DesignObjectType) node);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  protected void addRoot() throws Exception {
    for (DesignObjectType child : DesignObjectType.list(dbFactory)) {
      DesignObjectTypeNode c = new DesignObjectTypeNode(child, false);
      add(c);
    }
  }

  protected void addDesignObjectType(DesignObjectType designObjectType) throws Exception {
    for (DesignObjectType child : designObjectType.childs()) {
      DesignObjectTypeNode c = new DesignObjectTypeNode(child, false);
      add(c);
    }
  }

}
