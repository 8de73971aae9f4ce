/*
 * Builds a lazily filled tree of user view types and their views. A root node, whose user object
 * is a String, lists every UserViewType read from the factory. A type node lists its UserViews,
 * and view nodes are leaves. Only root constructors fill in children at once; nodes made with
 * isRoot false get children only when defineChildNodes runs on them. Each type is given this
 * node's dbUserLocation before it is wrapped in a node.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Security.DBUserLocation;
import frontoffice.Database.User.UserView;
import frontoffice.Database.User.UserViewType;

import java.util.ArrayList;

public class DBUserViewNode extends SimpleNode {
  
  private static boolean toReload = false;
  
  private static final long serialVersionUID = 3469681241857704972L;

  ArrayList<UserViewType> list = null;

  DBUserLocation dbUserLocation = null;

  /**
   * Konstruktor des Root
   * 
   * @param dbFactory
   * @param node = "Root".
   */
  public DBUserViewNode(DBFactory dbFactory, String node, boolean isRoot) {
    super(dbFactory, node, isRoot);
    if (isRoot) defineChildNodes();
  }

  public DBUserViewNode(DBUserLocation dbUserLocation, String node, boolean isRoot) {
    super(dbUserLocation.getDBFactory(), node, isRoot);
    this.dbUserLocation = dbUserLocation;
    if (isRoot) defineChildNodes();
  }

  /**
   * Konstruktor der anderen Ebenenknoten
   * 
   * @param dbObject User Object
   */
  public DBUserViewNode(DBObject dbObject, boolean isRoot) {
    super(dbObject, isRoot);
    if (isRoot) defineChildNodes();
  }

  public DBUserViewNode() {

  }

  public boolean isLeaf() {
    boolean ret = false;
    if (node instanceof UserViewType) {
      try {
        // A type node is a leaf only when it has no views. If reading the views throws, the trace
        // is printed and the node counts as a non-leaf, as do the root and any other user object.
        ret = ((UserViewType) node).userViews().size() == 0;
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (node instanceof UserView) {
      ret = true;
    }
    return ret;
  }

  @Override
  protected void defineChildNodes() {
    isExpanded = true;
    try {
      if (node instanceof String) {
        addRoot();
      }
      else if (node instanceof UserViewType) {
        addUserViewType((UserViewType) node);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  protected void addRoot() throws Exception {
    // The type list is cached in this instance and read again only when it is absent or the shared
    // toReload flag is set. The flag is cleared before the read, so one set flag leads to one
    // reload.
    if ( list == null || toReload) {
      toReload = false;
      list = UserViewType.list(dbFactory);
      for (UserViewType g : list) {
        g.setCurrentDBUserLocation(dbUserLocation);
        add(new DBUserViewNode(g, false));
      }
    } else {
      for (UserViewType g : list) {
        g.setCurrentDBUserLocation(dbUserLocation);
        add(new DBUserViewNode(g, false));
      }
    }
  }

  protected void addUserViewType(UserViewType userViewType) throws Exception {
    for (UserView g : userViewType.userViews()) {
      add(new DBUserViewNode(g, false));
    }
  }

}
