/*
 * Builds the channel tree. The root text node holds the sorted device locations, and each location
 * node fills in its sub-locations and devices, or its device channels for MSL4 locations when the
 * tree parameter allows it. Device nodes list their channels. Two flags copied from TreePara at
 * construction decide the mode and how names are sorted; they are set before defineChildNodes
 * runs, because the add methods and the comparator read them. Loading errors are only printed,
 * leaving a node with whatever children were added so far.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.SimpleTree.DeviceChannel;
import frontoffice.Gui.SimpleTree.TreePara;
import frontoffice.Util.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Knotenklasse für Kanalbaum
 * 
 */
public class ChannelNode extends MarkNode {

    private static final long serialVersionUID = 1881183054838251576L;
    /**
     * When true, MSL4 locations get DeviceChannel children instead of sub-locations and devices.
     */
    boolean isDeviceChannelActive = false;
    /**
     * Passed to getNameInTree when the root locations are sorted.
     */
    boolean isShowCityActive = true;

    /**
     * 
     * @param dbFactory
     *            Fabrik zur Erzeugung der Knoten
     * @param node
     *            Text des Wurzelknotens
     */
    public ChannelNode(DBFactory dbFactory, String node) {
        super(dbFactory, node);
        isDeviceChannelActive = TreePara.getDefault(factory).isMSL4DeviceChannelActiveMessorte();
        isShowCityActive = TreePara.getDefault(factory).isShowCityActive();
        defineChildNodes();
    }

    public ChannelNode(DBObject dbObject) {
        super(dbObject);
        isDeviceChannelActive = TreePara.getDefault(factory).isMSL4DeviceChannelActiveMessorte();
        isShowCityActive = TreePara.getDefault(factory).isShowCityActive();
        // Only location nodes fill their children at once. Each child location is built through
        // this constructor again, so the whole location hierarchy is created eagerly, while device
        // nodes get their channels only when defineChildNodes is later called on them.
        if (dbObject instanceof DeviceLocation) {
            defineChildNodes();
        }
    }

    public ChannelNode() {
        super();
    }

    /**
     * Liefert ob der Knoten ein Blatt ist
     * 
     * @return true, wenn Knoten ein Blatt ist, sonst false
     */
    @Override
    public boolean isLeaf() {
        // Anything not matched below, such as the root text or a DeviceChannel, counts as
        // non-leaf.
        boolean ret = false;
        if (node instanceof DeviceLocation) {
            DeviceLocation deviceLocation = (DeviceLocation) node;
            return deviceLocation.isLeaf();
        } else if (node instanceof Device) {
            try {
                // A device with no channels is a leaf; if loading the channels throws, ret stays
                // false and the device still looks expandable.
                ret = ((Device) node).channels().size() == 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (node instanceof Channel) {
            ret = true;
        }
        return ret;
    }

    /**
     * Nachladen von Knoten
     */
    @Override
    protected void defineChildNodes() {
        // The node is marked as expanded with children not yet defined before it is filled; a
        // failure in any add method is only printed.
        areChildrenDefined = false;
        isExpanded = true;
        try {
            if (node instanceof String) {
                addRoot();
            } else if (node instanceof DeviceLocation)
                addDeviceLocation((DeviceLocation) node);
            else if (node instanceof Device)
                addDevice((Device) node);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sorts in place. A location whose trimmed name equals "default", ignoring case, goes first;
     * all others are ordered by getNameInTree, compared ignoring case. A null list is left alone.
     */
    public synchronized void sortByDeviceLocation(ArrayList<DeviceLocation> list) {
        Comparator<DeviceLocation> myComparator = new Comparator<DeviceLocation>() {

            @Override
            public int compare(DeviceLocation o1, DeviceLocation o2) {
                int ret = 0;
                if ((o1.getName() != null) && o1.getName().trim().equalsIgnoreCase("default"))
                    ret = -1;
                else if ((o2.getName() != null) && o2.getName().trim().equalsIgnoreCase("default"))
                    ret = 1;
                else {
                    String s1 = o1.getNameInTree(isShowCityActive);
                    String s2 = o2.getNameInTree(isShowCityActive);
                    ret = s1.compareToIgnoreCase(s2);
                }
                return ret;
            }

        };
        if (list != null)
            Collections.sort(list, myComparator);
    }

    /**
     * Compares the secondary name, and falls back to the city directly followed by the street when
     * that name is empty. For example, an empty secondary name with city Bonn and street Markt
     * gives the key BonnMarkt.
     */
    public static synchronized void sortByDeviceLocationAlt(ArrayList<DeviceLocation> list) {
        Comparator<DeviceLocation> myComparator = new Comparator<DeviceLocation>() {

            @Override
            public int compare(DeviceLocation o1, DeviceLocation o2) {
                int ret = 0;
                if ((o1.getName() != null) && o1.getName().trim().equalsIgnoreCase("default"))
                    ret = -1;
                else if ((o2.getName() != null) && o2.getName().trim().equalsIgnoreCase("default"))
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

    /**
     * Erzeugung des Root-Knoten sowie Befüllung des ersten Ebene
     * 
     * @throws Exception
     */
    protected void addRoot() throws Exception {
        // Root level: fetches all device locations, sorts them and adds one node per location, and
        // each of these builds its own subtree while it is constructed.
        DBObjectList<DeviceLocation> list = factory.deviceLocations();
        sortByDeviceLocation(list);
        for (DeviceLocation deviceLocation : list) {
            add(new ChannelNode(deviceLocation));
        }
    }

    /**
     * Shared by all nodes and overwritten from the CHANNEL_SORT system parameter each time a
     * location node is filled.
     */
    static boolean sort = false;

    /**
     * Befüllung eines DeviceLocation-Knoten
     * 
     * @param deviceLocation
     *            DeviceLocation
     * @throws Exception
     */
    protected void addDeviceLocation(DeviceLocation deviceLocation) throws Exception {
        sort = SysPara.getBooleanValue(deviceLocation.getDBFactory(), "CHANNEL_SORT");
        if (deviceLocation.isMSL4DeviceLocation() && isDeviceChannelActive) {
            for (DeviceChannel deviceChannel : deviceLocation.deviceChannels()) {
                // A channel is shown when its device shows all channels or the channel is not
                // hidden; a hidden channel on a device without show-all is left out, here as in
                // addDevice.
                if (deviceChannel.getChannel().getDevice().isShowAllChannels() || !deviceChannel.getChannel().isHidden()) {
                    add(new ChannelNode(deviceChannel));
                }
            }
        } else {
            // Sub-locations are added before devices, so they appear above them under the
            // location.
            for (DeviceLocation child : deviceLocation.childs()) {
                add(new ChannelNode(child));
            }
            for (Device device : deviceLocation.devices()) {
                add(new ChannelNode(device));
            }
        }
    }

    /**
     * Befüllung eines DeviceLocation-Knoten
     * 
     * @param deviceLocation
     *            DeviceLocation
     * @throws Exception
     */
    protected void addDeviceLocationAlt(DeviceLocation deviceLocation) throws Exception {
        for (DeviceLocation child : deviceLocation.childs()) {
            add(new ChannelNode(child));
        }
        for (Device device : deviceLocation.devices()) {
            add(new ChannelNode(device));
        }
    }

    /**
     * Befüllung eines Device-Knoten
     * 
     * @param device
     *            Device
     * @throws Exception
     */
    protected void addDevice(Device device) throws Exception {
        for (Channel channel : device.channels()) {
            if (!channel.getDevice().isShowAllChannels() && channel.isHidden()) {
                continue;
            }
            add(new ChannelNode(channel));
        }
    }
}
