/*
 * Tree of device locations without their devices. A String root lists either the locations from
 * dbFactory.deviceLocations, sorted by sortByDeviceLocation, or a list passed to the constructor.
 * Each location node lists its child locations in the order childs returns them. A list given to
 * the constructor is used unsorted unless the shared toReload flag forces a fresh, sorted read
 * from the factory.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Toolbox;
import frontoffice.Util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DeviceLocationNode extends SimpleNode {
  
  /**
   * Shared by every DeviceLocationNode. The next root that fills its children with the flag set
   * reloads from the factory and clears it, so one set causes one reload.
   */
  private static boolean toReload = false;
  
  DBObjectList<DeviceLocation> list = null;

  private static final long serialVersionUID = 423200215609639150L;

  /**
   * Konstruktor des Root
   * 
   * @param dbFactory
   * @param node = "Root".
   */
  public DeviceLocationNode(DBFactory dbFactory, String node, boolean isRoot) {
    super(dbFactory, node, isRoot);
    if (isRoot) defineChildNodes();
  }

  public DeviceLocationNode(DBObjectList<DeviceLocation> list, String node, boolean isRoot) {
    super(list, node, isRoot);
    this.list = list;
    if (isRoot) defineChildNodes();
  }

  /**
   * Konstruktor der anderen Ebenenknoten
   * 
   * @param dbObject User Object
   */
  public DeviceLocationNode(DBObject dbObject, boolean isRoot) {
    super(dbObject, isRoot);
    if (isRoot) defineChildNodes();
  }

  public DeviceLocationNode() {
  }

  @Override
  public boolean isLeaf() {
    boolean ret = false;
    try {
      if (node instanceof DeviceLocation) {
        DeviceLocation d = (DeviceLocation) node;
        // A location is a leaf only when it has no child locations. Errors are printed and the
        // node then counts as a non-leaf, as do the root and other user objects.
        ret = d.childs().size() == 0;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return ret;

  }

  int level = 0;

  @Override
  protected void defineChildNodes() {
    isExpanded = true;

    try
    {
      if (node instanceof String)
        addRoot();
      else if (node instanceof DeviceLocation)
        addDeviceLocation( (DeviceLocation) node);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  protected void addRoot() throws Exception {
    if (list == null || toReload) {
      toReload = false;
      list = dbFactory.deviceLocations();
      sortByDeviceLocation(list);
      for (DeviceLocation d : list) {
        add(new DeviceLocationNode(d, false));
      }
    } else {
      for (DeviceLocation d : list) {
        add(new DeviceLocationNode(d, false));
      }
    }
  }
  
  public static synchronized void sortByDeviceLocation(ArrayList<DeviceLocation> list) {
    Comparator<DeviceLocation> myComparator = new Comparator<DeviceLocation>() {
      public int compare(DeviceLocation o1, DeviceLocation o2) {
        int ret = 0;
        // A name equal to "default", ignoring case and surrounding blanks, sorts first. Otherwise
        // the secondary names are compared ignoring case. One that Check.isEmpty reports as empty
        // is replaced by city and street joined via Toolbox.nvl: for example, city "Bonn" and
        // street "Hauptstr" give "BonnHauptstr".
        if (o1.getName() != null && o1.getName().trim().equalsIgnoreCase("default"))
          ret = -1;
        else if (o2.getName() != null && o2.getName().trim().equalsIgnoreCase("default"))
          ret = 1;
        else {
          String s1 = o1.getSecName();
          String s2 = o2.getSecName();
          if (Check.isEmpty(s1))
            s1 = Toolbox.nvl(o1.getCity()) + Toolbox.nvl(o1.getStreet());
          if (Check.isEmpty(s2))
            s2 = Toolbox.nvl(o2.getCity()) + Toolbox.nvl(o2.getStreet());
          ret = s1.compareToIgnoreCase(s2);
        }
        return ret;
      }
    };
    Collections.sort(list, myComparator); 
  }

  static boolean sort = false;

  protected void addDeviceLocation(DeviceLocation deviceLocation) throws Exception {

    // Only child locations are added here; devices never appear in this tree.
    for (DeviceLocation child : deviceLocation.childs()) {
      add(new DeviceLocationNode(child, false));
    }
  }
  
  public static boolean isToReload() {
    return toReload;
  }

  public static void setToReload(boolean toReload) {
    DeviceLocationNode.toReload = toReload;
  }

}
