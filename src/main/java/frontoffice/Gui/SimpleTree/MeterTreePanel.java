/*
 * Panel for the MeterNode tree under a localized label. Its find matches a wildcard pattern
 * against several text fields of each meter node, selects the first match and returns every match
 * in iteration order.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Meter.Meter;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

public class MeterTreePanel extends SimpleTreePanel {
  private static final long serialVersionUID = 3944579520136694504L;
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.SimpleTree.Res");

  public MeterTreePanel(DBFactory factory) {
    super(factory);
    // A null factory leaves the panel without a root or sizes.
    if (factory != null) {
      setRootTreeNode(new MeterNode(factory, res.getString("zaehler"), true));
      setMinimumSize(new Dimension(20, 50));
      setPreferredSize(new Dimension(300, 250));
    }
  }

  @Override
  public void addNode(Object node) {
    addNewTreeNode(new MeterNode((DBObject)node, false));
  }

  @SuppressWarnings("unchecked")
  @Override
  public ArrayList<SimpleNode> find(String name) {
    searchList = new ArrayList<SimpleNode>();

    SimpleNode node = null;
    Iterator it = rootNode.allChilds().iterator();
    Object o = null;
    String m = null;
    // Same wildcard translation as the measure search: "*" becomes ".*" and "?" becomes ".?",
    // matched against the whole text. Dots and parentheses become "_" as in replaceForSearch below.
    String text = Pattern.quote(name.toLowerCase().replaceAll("[.()]", "_")).replace("*", "\\E.*\\Q");
    text = text.replace("?", "\\E.?\\Q");
    Pattern p = Pattern.compile(text);

    boolean first = true;
    while (it.hasNext()) {
      node = (SimpleNode)it.next();
      o = node.getUserObject();
      if (o instanceof Meter) {
        boolean ok = false;
        Meter meter = (Meter)o;
        // Name, meter number, description and object number are tried in that order, skipping null
        // or empty ones; the first matching field ends the loop.
        ArrayList<String> list = new ArrayList<String>();
        if (meter.getName() != null && meter.getName().length() > 0)
          list.add(meter.getName().toLowerCase());
        if (meter.getMeterNumber() != null && meter.getMeterNumber().length() > 0)
          list.add(meter.getMeterNumber().toLowerCase());
        if (meter.getDescription() != null && meter.getDescription().length() > 0)
          list.add(meter.getDescription().toLowerCase());
        if (meter.getObjectNo() != null && meter.getObjectNo().length() > 0)
          list.add(meter.getObjectNo().toLowerCase());

        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
          m = (String)iterator.next();
          m = replaceForSearch(m);
          if (p.matcher(m.toLowerCase()).matches()) {
            ok = true;
            FODebug.p("find: " + meter.getName());
            break;
          }
        }
        // Only the first matching meter is selected and resets searchIndex to 0; later ones are
        // only collected.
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
