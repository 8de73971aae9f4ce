/*
 * Panel that shows the user view type tree, with the size limits set only when the root comes from
 * a DBUserLocation.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Security.DBUserLocation;

import java.awt.Dimension;
import java.util.ResourceBundle;

public class DBUserViewTreePanel extends SimpleTreePanel {

  
  private static final long serialVersionUID = -437343592819198011L;

  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.SimpleTree.Res");

  /**
   * This constructor sets no root tree node.
   */
  public DBUserViewTreePanel(DBFactory factory) {
    super(factory);
  }

  public void addNode(Object node) {
    // The object must be a DBObject, or the cast throws; it is added as a non-root node without
    // loaded children.
    addNewTreeNode(new DBUserViewNode((DBObject) node, false));
  }

  public DBUserViewTreePanel(DBUserLocation dbUserLocation) {
    super(dbUserLocation.getDBFactory());
    setRootTreeNode(new DBUserViewNode(dbUserLocation, "ReportTypen", true));
    setMinimumSize(new Dimension(20, 50));
    setPreferredSize(new Dimension(300, 250));
  }

}
