/*
 * Tree node for analyses: a root node labelled by a String loads every analysis from the factory
 * as a child node. Nodes for other objects get no children through defineChildNodes, and Channel
 * nodes are the only leaves. Helpers build child nodes from a location's devices and a device's
 * channels, and a static helper orders device locations.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Common.Analyses;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.SysPara;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Knoten fuer Analysen
 */
public class AnalysisNode extends SimpleNode
{
	DBObjectList<Analyses> list = null;
	private static final long serialVersionUID = 423200215609639150L;

	/**
	 * Knoten mit der angegebenen Bezeichnung. isRoot fuer Root-Node
	 *
	 */
	public AnalysisNode(DBFactory dbFactory, String node, boolean isRoot)
	{
		super(dbFactory, node, isRoot);
		// Only root nodes build children on construction; addRoot passes true for each analysis
		// node, so those also run defineChildNodes but add nothing because their object is not a
		// String.
		if (isRoot)
			defineChildNodes();
	}

	/**
	 * Knoten fuer DBObject. isRoot fuer Root-Node
	 */
	public AnalysisNode(DBObject dbObject, boolean isRoot)
	{
		super(dbObject, isRoot);
		if (isRoot)
			defineChildNodes();
	}

	/**
	 * Eintrag ohne Childs
	 */
	@Override
	public boolean isLeaf()
	{
		if (node instanceof frontoffice.Database.Communication.Channel)
			return true;
		else
			return false;
	}

	int level = 0;
	/** Testet welcher Knoten vorliegt und erzeugt dann die entsprechenden
	 * Child nodes. */
	@Override
	protected void defineChildNodes()
	{
		try 
		{
			if (node instanceof String)
				addRoot();
		}
		catch (Exception ex) {ex.printStackTrace();}
	}

	protected void addRoot() throws Exception
	{
		list = dbFactory.analyses();
		for (Analyses a: list)
			add(new AnalysisNode(a, true));
	}
	
	/**
	 * Sortiert eine ArrayList von DeviceLocations
	 */
	public synchronized static void sortByDeviceLocation(
			ArrayList<DeviceLocation> list)
	{
		Comparator<DeviceLocation> myComparator = new Comparator<DeviceLocation>()
		{
			public int compare(DeviceLocation o1, DeviceLocation o2)
			{
				int ret = 0;
				// A location named default, ignoring case and surrounding blanks, sorts first;
				// otherwise city decides and street breaks ties, both ignoring case. A null value
				// makes that step count as equal, so two locations with a null city compare by
				// street alone.
				if (o1.getName() != null && o1.getName().trim().equalsIgnoreCase("default"))
					ret = -1;
				else if (o2.getName() != null && o2.getName().trim().equalsIgnoreCase("default"))
					ret = 1;
				else
				{
					if (o1.getCity() != null && o2.getCity() != null)
						ret = o1.getCity().compareToIgnoreCase(o2.getCity());
					if (ret==0 && o1.getStreet() != null && o2.getStreet() != null)
						ret = o1.getStreet().compareToIgnoreCase(o2.getStreet());
				}
				return  ret;
			}
		};
		Collections.sort(list, myComparator);
	}

	/**
	 * Shared by all nodes: set by addDeviceLocation and read by addDevice, so channel order
	 * follows the CHANNEL_SORT value read most recently, or channels() if none has been read yet.
	 */
	static boolean sort = false;
	/**
	 * Erzeugt die child nodes unter der DeviceLocation aus ihren Devices
	 */
	protected void addDeviceLocation(DeviceLocation deviceLocation) throws Exception
	{
		sort = SysPara.getBooleanValue(deviceLocation.getDBFactory(), "CHANNEL_SORT");
		for (Device device: deviceLocation.devices())
			add(new AnalysisNode(device, false));
	}

	/**
	 * Erzeugt die child nodes unter dem Device aus seinen Channels
	 */
	protected void addDevice(Device device) throws Exception
	{
		DBObjectList<Channel> channelList = null;
		if (sort)
			channelList = device.channelSortByName();
		else
			channelList = device.channels();
		for (Channel channel: channelList)
			add(new AnalysisNode(channel, false));
	}
}
