/*
 * Builds a tree of device locations and their devices, optionally filtered by a device type. A
 * root built from a label string lists the factory's locations in sortByDeviceLocation order. Each
 * location node loads its child locations and then its devices as soon as it is built, and passes
 * its deviceType down so the filter holds at every level. A deviceType of 0 lets every device
 * through, while containsDeviceType decides which locations are kept.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Toolbox;
import frontoffice.Util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DeviceNode extends MarkNode {
	/**
	 * 0 means devices are not filtered by type; see addDeviceLocation.
	 */
	protected int deviceType = 0;
  private static final long serialVersionUID = 1362100709922152647L;
  
  public DeviceNode(DBFactory dbFactory, String node) {
    super(dbFactory, node);
    defineChildNodes();
  }
  public DeviceNode(DBFactory dbFactory, String node, int deviceType) {
    super(dbFactory, node);
    this.deviceType = deviceType;
    defineChildNodes();
  }

  public DeviceNode(DBObject dbObject) {
    super(dbObject);
    if (dbObject instanceof DeviceLocation) {
      defineChildNodes();
    }
  }
  
  public DeviceNode(DBObject dbObject, int deviceType) {
    super(dbObject);
    this.deviceType = deviceType;
    if (dbObject instanceof DeviceLocation) {
      defineChildNodes();
    }
  }

  public DeviceNode() {
  }

  
  /**
   * Location nodes defer to the location's own isLeaf; a string root is never a leaf.
   */
  public boolean isLeaf() {
    if (node instanceof Device) {
      return true;
    }
    else if (node instanceof DeviceLocation) {
      DeviceLocation d=(DeviceLocation)node;
      return d.isLeaf();
    }
    else {
      return false;
    }

  }

   protected void defineChildNodes() {
    areChildrenDefined = false;
		isExpanded = true;
    try {
      if (node instanceof String) {
        addRoot();
      }
      else if (node instanceof DeviceLocation) {
        addDeviceLocation((DeviceLocation) node);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  protected void addRoot() throws Exception {
    DBObjectList<DeviceLocation> list = factory.deviceLocations();
    // Sorts the factory's list in place before children are added, so the tree shows locations in
    // comparator order.
    sortByDeviceLocation(list);
    for (DeviceLocation d : list) {
      if(d.containsDeviceType(deviceType)){
    	add(new DeviceNode(d, deviceType));  
      }
    }
  }
  
  /**
   * Sorts the locations with the "default" location first, then by secondary name,
   * falling back to city and street when no secondary name is set.
   */
  public static synchronized void sortByDeviceLocation(ArrayList<DeviceLocation> list) {
		Comparator<DeviceLocation> myComparator = new Comparator<DeviceLocation>() {
			@Override
			public int compare(DeviceLocation o1,DeviceLocation o2) {
				String s1, s2;
				int ret = 0;
				// A location named "default" (trimmed, any case) sorts first; when o1 has that
				// name it comes first even if o2 has it too.
				if (o1.getName() != null && o1.getName().trim().equalsIgnoreCase("default")) {
					ret = -1;
				} else if (o2.getName() != null && o2.getName().trim().equalsIgnoreCase("default")) {
					ret = 1;
				} else {
					s1 = o1.getSecName();
					s2 = o2.getSecName();
					// Without a secondary name the sort key is city followed by street. For
					// example, a secondary name "Lager" sorts after a key starting "Berlin",
					// because compareToIgnoreCase puts b before l.
					if (Check.isEmpty(s1)) {
						s1 = Toolbox.nvl(o1.getCity())+Toolbox.nvl(o1.getStreet());
					}
					if (Check.isEmpty(s2)) {
						s2 = Toolbox.nvl(o2.getCity())+Toolbox.nvl(o2.getStreet());
					}
					ret = s1.compareToIgnoreCase(s2);
				}
				return ret;
			}
		};
		Collections.sort(list, myComparator);
  }
  

  /**
   * Child locations are added before devices, so sub-locations appear above a location's own
   * devices.
   */
  protected void addDeviceLocation(DeviceLocation deviceLocation) throws Exception {
    for (DeviceLocation child : deviceLocation.childs()) {
      if(child.containsDeviceType(deviceType)){
	        add(new DeviceNode(child, deviceType));
      }
    }
    for (Device device : deviceLocation.devices()) {
      if (deviceType == 0 || device.getType() == deviceType) {
        add(new DeviceNode(device, deviceType));
      }
    }

  }
	public int getDeviceType() {
		return deviceType;
	}
	/**
	 * Only the stored value changes; children already built keep the filter they were built with.
	 */
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
		
	}
}
