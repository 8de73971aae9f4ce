package frontoffice.Gui.SimpleTree;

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
 * Tree node for the channel tree: a root label, device locations, devices, channels and device
 * channels. Only a root node builds its children in the constructor; other nodes build them in
 * defineChildNodes.
 */
public class ChannelNode extends SimpleNode
{
	/**
	 * Shared by every ChannelNode. While it is true, the next addRoot reloads the location list
	 * instead of reusing the cached one, and then clears the flag for all nodes.
	 */
	private static boolean toReload = false;
	DBObjectList<DeviceLocation> rootList = null;
	DBObjectList<DeviceLocation> list = null;
	private static final long serialVersionUID = 423200215609639150L;
	boolean isDeviceChannelActive = false;
	boolean isShowCityActive = true;

	/**
	 * Konstruktor fuer den Root-Knoten
	 * @param dbFactory
	 * @param node - Root Knoten
	 * @param isRoot - true
	 */
	public ChannelNode( DBFactory dbFactory, String node, boolean isRoot  )
	{
		super( dbFactory, node, isRoot );
		if ( isRoot )
			this.defineChildNodes();
	}

	/**
	 * Konstruktor 
	 * @param dbFactory
	 * @param node - Root Knoten
	 * @param isRoot - true = Root-Knoten
	 * @param isDeviceChannelActive - true = Devicechannel-Knoten werden mit angezeigt
	 * @param isShowCityActive - true = der Ort wird mit angezeigt ( Gebaeude (Ort) )
	 */
	public ChannelNode( DBFactory dbFactory, String node, boolean isRoot, boolean isDeviceChannelActive, boolean isShowCityActive )
	{
		super( dbFactory, node, isRoot );
		this.isDeviceChannelActive = isDeviceChannelActive;
		this.isShowCityActive = isShowCityActive;
		if ( isRoot )
			this.defineChildNodes();
	}
	/**
	 * Konstruktor fuer den Root-Knoten
	 * @param rootList - die DeviceLocations unterhalb des Root-Knotens
	 * @param node - Root Knoten
	 * @param isRoot - true
	 */
	public ChannelNode( DBObjectList<DeviceLocation> rootList, String node, boolean isRoot  )
	{
		super( rootList, node, isRoot );
		this.rootList = rootList;
		// Kept next to rootList so that later root expansions can reuse it without reloading.
		list = new DBObjectList<DeviceLocation>( rootList );
		if ( isRoot )
			this.defineChildNodes();
	}
	/**
	 * Konstruktor 
	 * @param rootList - die DeviceLocations unterhalb des Root-Knotens
	 * @param node - Root Knoten
	 * @param isRoot - true = Root-Knoten
	 * @param isDeviceChannelActive - true = Devicechannel-Knoten werden mit angezeigt
	 * @param isShowCityActive - true = der Ort wird mit angezeigt ( Gebaeude (Ort) )
	 */
	public ChannelNode( DBObjectList<DeviceLocation> rootList, String node, boolean isRoot, boolean isDeviceChannelActive, boolean isShowCityActive )
	{
		super( rootList, node, isRoot );
		this.isDeviceChannelActive = isDeviceChannelActive;
		this.isShowCityActive = isShowCityActive;
		this.rootList = rootList;
		list = new DBObjectList<DeviceLocation>( rootList );
		
		if ( isRoot )
			this.defineChildNodes();
	}

	/**
	 * Konstruktor 
	 * @param dbObject
	 * @param isRoot - true = Root-Knoten
	 */
	public ChannelNode( DBObject dbObject, boolean isRoot )
	{
		super( dbObject, isRoot );
		if ( isRoot )
			this.defineChildNodes();
	}

	/**
	 * Konstruktor 
	 * @param dbObject
	 * @param isRoot - true = Root-Knoten
	 * @param isDeviceChannelActive - true = Devicechannel-Knoten werden mit angezeigt
	 * @param isShowCityActive - true = der Ort wird mit angezeigt ( Gebaeude (Ort) )
	 */
	public ChannelNode( DBObject dbObject, boolean isRoot, boolean isDeviceChannelActive, boolean isShowCityActive )
	{
		super( dbObject, isRoot );
		this.isDeviceChannelActive = isDeviceChannelActive;
		this.isShowCityActive = isShowCityActive;
		if ( isRoot )
			this.defineChildNodes();
	}

	/**
	 * leerer Konstruktor 
	 */
	public ChannelNode()
	{

	}

	/** 
	 * Liefert true zurueck wenn der Knoten keine Kindelemente besitzt. 
	 * Das Blatt eines Astes 
	 * @return true = das Node ist ein Blatt
	 */
	public boolean isLeaf()
	{
		// A Device counts as a leaf only when it has no channels. If reading its channels throws,
		// it is not a leaf. Channel and DeviceChannel nodes are always leaves. Any other user
		// object, such as the root String, is never a leaf.
		boolean ret = false;

		if ( node instanceof DeviceLocation )
		{
			DeviceLocation d = ( ( DeviceLocation )node );
			return d.isLeaf();
		}
		else if ( node instanceof Device )
			try
			{				
				ret = ( ( Device )node ).channels().size() == 0;
			}
		catch ( Exception e )
			{
				e.printStackTrace();
			}
		else if ( node instanceof Channel )
			ret = true;
		else if ( node instanceof DeviceChannel )
			ret = true;

		return ret;
	}

	int level = 0;
	


	/**
	 * Erzeugen der Kindelemente 
	 * fuellt dieses Knotenobject.
	 */	
	protected void defineChildNodes()
	{
		try
		{
			if ( node instanceof String )
			{				
				// The first expansion of the root forces a reload, so the root always starts from
				// a freshly built and sorted list.
				if ( !isExpanded )
					ChannelNode.setToReload( true );
				this.addRoot();
			}
			else if ( node instanceof DeviceLocation )
				this.addDeviceLocation( ( DeviceLocation )node );
			else if ( node instanceof Device )
			{				
				this.addDevice( ( Device )node );
			}
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}		
	
		// Set even when building the children threw.
		isExpanded = true;
	}	
	
	// <<<<<<<<<<<<<<<<<<<<<<<<<<  common >>>>>>>>>>>>>>>>>>>>>>>>

	/**
	 * Alle Gebaeude unterhalb des Root-Knotens
	 * @throws Exception
	 */
	protected void addRoot() throws Exception
	{
		// Cached path: the list was already sorted when it was loaded, so it is not sorted again
		// here.
		if ( list != null && !toReload )
		{
			for ( DeviceLocation d :  list )
			{
				ChannelNode channelNode = new ChannelNode( d, false, isDeviceChannelActive, isShowCityActive );
				this.add( channelNode );
			}				
			return;
		}

		// Cleared before loading. A reload started by any root node resets the flag for all of
		// them.
		toReload = false;
		if ( rootList != null )
			list = new DBObjectList<DeviceLocation>( rootList );
		else
			list = dbFactory.deviceLocations();
		// Sorted before the children are added, so the tree order follows the comparator.
		sortByDeviceLocation( list );
		
		for ( DeviceLocation d :  list )
		{
			ChannelNode channelNode = new ChannelNode( d, false, isDeviceChannelActive, isShowCityActive );
			this.add( channelNode );
		}				

	}	

	/**
	 * Sorts in place. A location named "default" (trimmed, any case) comes first. All others are
	 * ordered by their tree name, case-insensitively; that name includes the city when
	 * isShowCityActive is set. A null list is left alone.
	 */
	public synchronized void sortByDeviceLocation( ArrayList<DeviceLocation> list )
	{
		Comparator<DeviceLocation> myComparator = new Comparator<DeviceLocation>()
		{
			public int compare( DeviceLocation o1, DeviceLocation o2 )
			{
				int ret = 0;
				if(o1.getName() != null && o1.getName().trim().equalsIgnoreCase("default"))
					ret = -1;
				else if(o2.getName() != null && o2.getName().trim().equalsIgnoreCase("default"))
					ret = 1;
				else
				{
					String s1 = o1.getNameInTree( isShowCityActive );    							
					String s2 = o2.getNameInTree( isShowCityActive );    							
    				
					ret = s1.compareToIgnoreCase( s2 );
    			}
    			return ret;
			}
		};
		
		if ( list != null )
			Collections.sort( list, myComparator );
	}

	/**
	 * Static. It holds the CHANNEL_SORT value read by the most recent addDeviceLocation on any
	 * node, and addDevice uses it. It is false until a location has been expanded.
	 */
	static boolean sort = false;
	/**
	 * Alle Unterknoten des DeviceLocations ergänzen: 
	 * DeviceChannels oder untergeordnete DeviceLocations und Devices  
	 * @throws Exception
	 */
	protected void addDeviceLocation( DeviceLocation deviceLocation ) throws Exception
	{		
		sort = SysPara.getBooleanValue( deviceLocation.getDBFactory(), "CHANNEL_SORT" );
		// For an MSL4 location with device channels enabled, its device channels replace its child
		// locations and devices. A hidden channel is shown only if its device shows all channels.
		if ( deviceLocation.isMSL4DeviceLocation() && isDeviceChannelActive() )
		{
			for ( DeviceChannel deviceChannel : deviceLocation.deviceChannels() )
			{
				if ( deviceChannel.getChannel().getDevice().isShowAllChannels() || !deviceChannel.getChannel().isHidden() )
					this.add( new ChannelNode( deviceChannel, false, isDeviceChannelActive(), isShowCityActive() ) );
			}
		}
		else
		{
			for ( DeviceLocation child :  deviceLocation.childs() )
				this.add( new ChannelNode( child, false, isDeviceChannelActive(), isShowCityActive() ) );

			// Device nodes use the two-argument constructor, so they fall back to the field
			// defaults (device channels off, city shown).
			for ( Device device : deviceLocation.devices() )
				this.add( new ChannelNode( device, false ) );
		}
	}

	static int count = 0;
	
	/**
	 * Alle Kanaele des Devices als Unterknoten ergänzen  
	 * @throws Exception
	 */
	protected void addDevice( Device device ) throws Exception
	{
		DBObjectList<Channel> channelList = null;
		// Uses the CHANNEL_SORT value from the last location expansion, not a fresh read.
		if ( sort )
			channelList = device.channelSortByName();
		else 
			channelList = device.channels();
		
		for ( Channel channel : channelList )
		{
			// A hidden channel is skipped unless its device is set to show all channels.
			if ( channel.getDevice().isShowAllChannels() || !channel.isHidden() )
				this.add( new ChannelNode( channel, false ) );
		}
	}

	
	public static boolean isToReload()
	{
		return ChannelNode.toReload;
	}
	
	public static void setToReload( boolean toReload )
	{
		ChannelNode.toReload = toReload;
	}

	public boolean isDeviceChannelActive()
	{
		return isDeviceChannelActive;
	}

	public void setDeviceChannelActive( boolean isDeviceChannelActive )
	{
		this.isDeviceChannelActive = isDeviceChannelActive;
	}

	public boolean isShowCityActive()
	{
		return isShowCityActive;
	}

	public void setShowCityActive( boolean isShowCityActive )
	{
		this.isShowCityActive = isShowCityActive;
	}
}
