/*
 * Panel showing a DeviceLocationNode tree with a text search. The root is one of three things: a
 * label (from the resource key "messorte" or passed in) listing the factory's locations, a label
 * over a given location list, or one location. find walks every node from rootNode.allChilds and
 * tests location name, description, postal code and city against the search text. It collects hits
 * in searchList and selects the first.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class DeviceLocationTreePanel extends SimpleTreePanel {
  
  private static final long serialVersionUID = 4470362681055972865L;

  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.SimpleTree.Res");

  public void addNode(Object node) {
    // New nodes are wrapped in DeviceNode, not DeviceLocationNode; the object must be a DBObject,
    // or the cast throws.
    addNewTreeNode(new DeviceNode((DBObject) node, false));
  }

  public DeviceLocationTreePanel(DBFactory dbFactory) {
    super(dbFactory);
    // With a null factory, neither the root nor the minimum size is set.
    if (dbFactory != null) {
      setRootTreeNode(new DeviceLocationNode(dbFactory, res.getString("messorte"), true));
      setMinimumSize(new Dimension(20, 50));
    }
  }

  public DeviceLocationTreePanel(DBFactory dbFactory, String name) {
    super(dbFactory);
    setRootTreeNode(new DeviceLocationNode(dbFactory, name, true));
    setMinimumSize(new Dimension(20, 50));
  }

  public DeviceLocationTreePanel(DBFactory dbFactory, DBObjectList<DeviceLocation> list, String name) {
    super(dbFactory);
    setRootTreeNode(new DeviceLocationNode(list, name, true));
    setMinimumSize(new Dimension(20, 50));
  }

  public DeviceLocationTreePanel(DeviceLocation deviceLocation) {
    super(deviceLocation.getDBFactory());
    setRootTreeNode(new DeviceLocationNode(deviceLocation, true));
    setMinimumSize(new Dimension(20, 50));
    setPreferredSize(new Dimension(300, 250));
  }
  
  public ArrayList<SimpleNode> find(String name) {
    // Each call replaces searchList, dropping earlier hits.
    searchList = new ArrayList<SimpleNode>();

    SimpleNode node = null;

    Iterator it = rootNode.allChilds().iterator();
    Object o = null;
    // The search text is passed through replaceForSearch, like each field below, so both are
    // compared in the same form. The text is placed unquoted into a regular expression, so its
    // regex characters keep their pattern meaning; text that is not a valid pattern is matched literally.
    String text = replaceForSearch(name);
    Pattern p;
    try {
      // With ".*" on both sides and matches(), the text may occur anywhere in a field: "ber"
      // matches both "berlin" and "oberhausen".
      p = Pattern.compile(".*" + text + ".*");
    } catch (PatternSyntaxException e) {
      p = Pattern.compile(".*" + Pattern.quote(text) + ".*");
    }
    FODebug.p("text: " + text);
    boolean first = true;
    DeviceLocation deviceLocation = null;
    while (it.hasNext()) {
      node = (SimpleNode) it.next();
      o = node.getUserObject();

      // Only location nodes are tested; the root and any other user objects are skipped.
      if (o instanceof DeviceLocation) {
        deviceLocation = (DeviceLocation) o;
        ArrayList<String> list = new ArrayList<String>();
        
        // Null or empty fields are left out; the rest are lowercased before normalizing.
        if (deviceLocation.getName() != null && deviceLocation.getName().length() > 0)
          list.add(deviceLocation.getName().toLowerCase());
        if (deviceLocation.getDescription() != null && deviceLocation.getDescription().length() > 0)
          list.add(deviceLocation.getDescription().toLowerCase());
        if (deviceLocation.getPostalCode() != null && deviceLocation.getPostalCode().length() > 0)
          list.add(deviceLocation.getPostalCode().toLowerCase());
        if (deviceLocation.getCity() != null && deviceLocation.getCity().length() > 0)
          list.add(deviceLocation.getCity().toLowerCase());
      
        // each node is listed at most once, on its first matching field
        for (String m : list) {
          m = replaceForSearch(m);
          if (p.matcher(m.toLowerCase()).matches()) {
            FODebug.p("find: " + deviceLocation.getName());
            searchList.add(node);
            // Only the first hit is selected, and searchIndex is set to 0, its position in
            // searchList.
            if (first) {              
              selectNode(node);
              first = false;
              searchIndex = 0;
            }
            break;
        }
      }
    }
  }
    // The list is empty when nothing matched, and in that case no node was selected here.
    return searchList;
  }
}
