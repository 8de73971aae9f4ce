/*
 * Tree of device locations and their devices. A String root lists the factory's locations, or a
 * list given to the constructor, with factory lists sorted so any "default" location comes first.
 * A location node lists its child locations, then its devices, and device nodes are leaves.
 * Sorting uses each location's tree name with isShowCityActive. A shared static toReload flag
 * forces the next root fill to read the locations again.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.SysPara;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DeviceNode extends SimpleNode {

  /**
   * This flag is separate from the one in DeviceLocationNode and is cleared by the first root that
   * reloads.
   */
  private static boolean toReload = false;
  
  DBObjectList<DeviceLocation> list = null;

  private static final long serialVersionUID = 423200215609639150L;

  /**
   * Passed to getNameInTree while sorting; nothing shown here changes it from true.
   */
  boolean isShowCityActive = true;

  /**
   * Konstruktor des Root
   * 
   * @param dbFactory
   * @param node = "Root".
   */
  public DeviceNode(DBFactory dbFactory, String node, boolean isRoot) {
    super(dbFactory, node, isRoot);
    if (isRoot) defineChildNodes();
  }

  /**
   * The given list becomes the root's children as is; addRoot sorts only lists it reads from the
   * factory.
   */
  public DeviceNode(DBObjectList<DeviceLocation> list, String node, boolean isRoot) {
    super(list, node, isRoot);
    this.list = list;
    if (isRoot) defineChildNodes();
  }

  /**
   * Konstruktor der anderen Ebenenknoten
   * 
   * @param dbObject User Object
   */
  public DeviceNode(DBObject dbObject, boolean isRoot) {
    super(dbObject, isRoot);
    if (isRoot) defineChildNodes();
  }

  public DeviceNode() {
  }

  @Override
  public boolean isLeaf() {
    if (node instanceof Device) return true;
    else if (node instanceof DeviceLocation) {
      DeviceLocation d = (DeviceLocation) node;
      // A location's own isLeaf decides; the root and other user objects are never leaves.
      return d.isLeaf();
    }
    else return false;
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
        add(new DeviceNode(d, false));
      }
    } else {
      for (DeviceLocation d : list) {
        add(new DeviceNode(d, false));
      }
    }
    
  }
  
  /**
   * Synchronized on this node; a null list is left alone. For example, names "default" and
   * "Aachen" put "default" first whatever their tree names are.
   */
  public synchronized void sortByDeviceLocation(ArrayList<DeviceLocation> list) {
    Comparator<DeviceLocation> myComparator = new Comparator<DeviceLocation>() {
      public int compare(DeviceLocation o1, DeviceLocation o2) {
        int ret = 0;
        if (o1.getName() != null && o1.getName().trim().equalsIgnoreCase("default"))
          ret = -1;
        else if (o2.getName() != null && o2.getName().trim().equalsIgnoreCase("default"))
          ret = 1;
        else {
          String s1 = o1.getNameInTree(isShowCityActive);
          String s2 = o2.getNameInTree(isShowCityActive);
          ret = s1.compareToIgnoreCase(s2);
        }
        return ret;
      }
    };
    if (list != null) {
      Collections.sort(list, myComparator);
    }
  }

  static boolean sort = false;

  protected void addDeviceLocation(DeviceLocation deviceLocation) throws Exception {
    // CHANNEL_SORT is read again on each location expansion and kept in the static field sort,
    // which all DeviceNodes share.
    sort = SysPara.getBooleanValue(deviceLocation.getDBFactory(), "CHANNEL_SORT");

    // Child locations come before devices, each group in the order the location returns it.
    for (DeviceLocation child : deviceLocation.childs()) {
      add(new DeviceNode(child, false));
    }

    for (Device device : deviceLocation.devices()) {
      add(new DeviceNode(device, false));
    }
  }

  public static boolean isToReload() {
    return toReload;
  }

  public static void setToReload(boolean toReload) {
    DeviceNode.toReload = toReload;
  }

}
