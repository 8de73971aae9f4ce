/*
 * Panel showing a DeviceNode tree of locations and devices, with a text search. Roots are built as
 * a label over the factory's locations, a label over a given list, or one location. find tests
 * each device node's name, short name, meter name and description against the text. It collects
 * hits in searchList and selects the first.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Communication.Device;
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

/**
 * <p>
 * Überschrift: Devices
 * </p>
 * <p>
 * Beschreibung: Treepanel für Geräte
 * </p>
 * 
 * 
 */
public class DeviceTreePanel extends SimpleTreePanel {
  
  private static final long serialVersionUID = 4470362681055972865L;

  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.SimpleTree.Res");

  public void addNode(Object node) {
    // The object must be a DBObject, or the cast throws; the node is added without loaded
    // children.
    addNewTreeNode(new DeviceNode((DBObject) node, false));
  }

  public DeviceTreePanel(DBFactory dbFactory) {
    super(dbFactory);
    // With a null factory, no root is set; otherwise the label comes from the resource key
    // "messorte".
    if (dbFactory != null) {
      setRootTreeNode(new DeviceNode(dbFactory, res.getString("messorte"), true));
      setMinimumSize(new Dimension(20, 50));
    }
  }

  public DeviceTreePanel(DBFactory dbFactory, String name) {
    super(dbFactory);
    setRootTreeNode(new DeviceNode(dbFactory, name, true));
    setMinimumSize(new Dimension(20, 50));
  }

  public DeviceTreePanel(DBFactory dbFactory, DBObjectList<DeviceLocation> list, String name) {
    super(dbFactory);
    setRootTreeNode(new DeviceNode(list, name, true));
    setMinimumSize(new Dimension(20, 50));
  }

  public DeviceTreePanel(DeviceLocation deviceLocation) {
    super(deviceLocation.getDBFactory());
    setRootTreeNode(new DeviceNode(deviceLocation, true));
    setMinimumSize(new Dimension(20, 50));
    setPreferredSize(new Dimension(300, 250));
  }
  
  public ArrayList<SimpleNode> find(String name) {
    // A new list is built for every search, so results of a previous call are not kept.
    searchList = new ArrayList<SimpleNode>();

    SimpleNode node = null;

    Iterator it = rootNode.allChilds().iterator();
    Object o = null;
    // The text is normalized like each field below and used unquoted inside a regular expression,
    // so its regex characters act as pattern syntax. A text that is no valid pattern is matched literally.
    String text = replaceForSearch(name);
    Pattern p;
    try {
      // Wrapping the text in ".*" and using matches() finds it anywhere: "pump" matches "main pump
      // 2".
      p = Pattern.compile(".*" + text + ".*");
    } catch (PatternSyntaxException e) {
      p = Pattern.compile(".*" + Pattern.quote(text) + ".*");
    }
    FODebug.p("text: " + text);
    boolean first = true;
    Device device = null;
    while (it.hasNext()) {
      node = (SimpleNode) it.next();
      o = node.getUserObject();
      
      // Only device nodes are tested, so location nodes never appear in the results.
      if (o instanceof Device) {
        device = (Device) o;
        ArrayList<String> list = new ArrayList<String>();
        // Null or empty fields are skipped; the others are lowercased, then normalized like the
        // text.
        if (device.getName() != null && device.getName().length() > 0)
          list.add(device.getName().toLowerCase());
        if (device.getShortName() != null && device.getShortName().length() > 0)
          list.add(device.getShortName().toLowerCase());
        if (device.getMeterName() != null && device.getMeterName().length() > 0)
          list.add(device.getMeterName().toLowerCase());
        if (device.getDescription() != null && device.getDescription().length() > 0)
          list.add(device.getDescription().toLowerCase());
      
        // each node is listed at most once, on its first matching field
        for (String m : list) {
          m = replaceForSearch(m);
          if (p.matcher(m.toLowerCase()).matches()) {
            FODebug.p("find: " + device.getName());
            searchList.add(node);
            // The first hit is selected and searchIndex is set to 0, its index in searchList;
            // later hits are only collected.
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
    // An empty list means nothing matched, and no node was selected by this call.
    return searchList;
  }
}
