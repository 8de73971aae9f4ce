/*
 * A panel that shows the M-Bus hierarchy from MBusChannelNode. Its root is either a label, which
 * lists all device locations, or one location. find looks only at nodes whose user object is a
 * Device and matches a wildcard text against their names. It fills searchList and selects the
 * first hit.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

public class MBusChannelTreePanel extends SimpleTreePanel
{  
  private static final long serialVersionUID = 4470362681055972865L;
  static ResourceBundle res =
        ResourceBundle.getBundle(
            "res.frontoffice.Gui.SimpleTree.Res");
  /**
   * addNode
   * 
   * @param node Object
   */
  public void addNode(Object node)
  {
      // The argument must be a DBObject. The node is non-root, so its children are not loaded
      // here.
      addNewTreeNode(new MBusChannelNode((DBObject)node, false));
  }

  /**
   * Konstruktor
   */
  public MBusChannelTreePanel(DBFactory dbFactory)
  {
    super(dbFactory);
    if(dbFactory != null)
    {
      // Without a factory no root is set. This constructor is the only one that checks the factory
      // for null.
      this.setRootTreeNode(new MBusChannelNode(dbFactory, res.getString("mbus_kanaele"), true));
      this.setMinimumSize(new Dimension(20, 50));
    }
  }

  /**
   * Konstruktor
   */
  public MBusChannelTreePanel(DBFactory dbFactory, String name)
  {
    super(dbFactory);
    this.setRootTreeNode(new MBusChannelNode(dbFactory, name, true));
    this.setMinimumSize(new Dimension(20, 50));
  }

    public MBusChannelTreePanel(DeviceLocation deviceLocation)
  {
    super(deviceLocation.getDBFactory());
    // The location node is the root, so only that location's devices are shown.
    this.setRootTreeNode(new MBusChannelNode( deviceLocation, true));
    this.setMinimumSize(new Dimension(20, 50));
    this.setPreferredSize(new Dimension(300, 250));
  }

    public ArrayList<SimpleNode> find(String name)
    {
        searchList = new ArrayList<SimpleNode>();
        SimpleNode node = null;
        Iterator<SimpleNode> it = rootNode.allChilds().iterator();
        Object o = null;
        // "*" becomes ".*" and "?" becomes ".?"; other characters match literally. The whole
        // text must match, case-insensitively. For example, "pump*" becomes "pump.*" and matches
        // "Pump 1".
        String text = Pattern.quote(name.toLowerCase()).replace("*", "\\E.*\\Q");
        text = text.replace("?", "\\E.?\\Q");
        Pattern p = Pattern.compile(text);
        String m = null;
        boolean first = true;
        while (it.hasNext())
        {
            node = it.next();
            o = node.getUserObject();
            if (o instanceof Device)
            {
                boolean ok = false;
                Device device = (Device) o;
                // The name is tried first, and the description only when the name is null. The
                // short name gets a second chance only when that first text does not match.
                m = device.getName();
                if (m == null)
                {
                    m = device.getDescription();
                }

                if (p.matcher(m.toLowerCase()).matches())
                {
                    ok = true;
                }
                else
                {
                    m = device.getShortName();
                    // A device without a short name fails the second check.
                    if (m != null)
                    {
                        if (p.matcher(m.toLowerCase()).matches())
                        {
                            ok = true;
                        }
                    }
                }

                if (ok)
                {
                    searchList.add(node);
                    if (first)
                    {
                        // The first hit is selected, and searchIndex is reset to 0 for stepping
                        // through searchList.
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
