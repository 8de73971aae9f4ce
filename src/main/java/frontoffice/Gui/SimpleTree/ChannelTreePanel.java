/*
 * Shows the channel tree of device locations, devices and channels, or device channels, in a
 * SimpleTreePanel and searches it. The static initNext and create methods keep one panel prebuilt
 * on a background thread, sharing nextChannelTreePanel and nextBuilding under the class lock, so
 * create can hand out a ready panel and start building the next. The constructors choose the root:
 * a named text node loading all device locations or a given list, a single location, or a device.
 * find turns a wildcard text into a regex, walks all nodes below the root, collects matches in
 * searchList and selects the first.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Communication.Channel;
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

public class ChannelTreePanel extends SimpleTreePanel
{
	private static final long serialVersionUID = 4470362681055972865L;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.SimpleTree.Res");

    
    /**
     * The prebuilt panel waiting to be handed out by create, or null; it is read and written only
     * while holding the ChannelTreePanel class lock.
     */
    static ChannelTreePanel nextChannelTreePanel = null;
    /** True while the background thread is building the next panel. */
    static boolean nextBuilding = false;
    /**
     * Erzeugt im Hintergrund einen ChannelTreePanel
     * @param dbFactory
     */ 
	public static synchronized void initNext( final DBFactory dbFactory )
	{
		// A new background build starts only when no panel is waiting or being built. If create()
		// runs before the thread has assigned the field, it builds its own panel.
		if ( ChannelTreePanel.nextChannelTreePanel == null && !nextBuilding )
		{
			// Set before the thread starts, so a second call made while the build is running does
			// not start another one.
			nextBuilding = true;
			Thread t = new Thread()
			{
				public void run()
				{
					ChannelTreePanel panel = null;
					try
					{
						panel = new ChannelTreePanel( dbFactory );
					}
					finally
					{
						// Uses the same lock as the static synchronized methods, so create never
						// sees a half-updated pair of fields. Running in finally resets
						// nextBuilding even when the constructor throws; the field then stays null
						// and a later initNext can try again.
						synchronized ( ChannelTreePanel.class )
						{
							ChannelTreePanel.nextChannelTreePanel = panel;
							nextBuilding = false;
						}
					}
				}
			};
			t.start();
		}
	}
	/**
	 * Erzeugt einen ChannelTreePanel
	 * Synchron !!!
	 * @param dbFactory
	 * @return
	 */
	public static synchronized ChannelTreePanel create( DBFactory dbFactory )
	{
		
		
		ChannelTreePanel ret = null; 
		// On the first call nothing is prebuilt, so the panel is built here on the caller's
		// thread; later calls usually take the waiting panel and clear the field so it is handed
		// out only once.
		if ( ChannelTreePanel.nextChannelTreePanel == null )
		{
			ret = new ChannelTreePanel( dbFactory );
		}
		else
		{
			ret = ChannelTreePanel.nextChannelTreePanel;
			ChannelTreePanel.nextChannelTreePanel = null;
			
		}
		
		// Starts building the panel for the next call; the lock is reentrant, so calling this
		// synchronized method from create does not block.
		ChannelTreePanel.initNext( dbFactory );
		return ret;
	}
	
	/**
	 * The argument must be a DBObject or the cast throws; the node is built as a non-root node, so
	 * it does not load its children here.
	 */
	public void addNode( Object node )
    {
		this.addNewTreeNode( new ChannelNode( ( DBObject )node, false ) );
    }

    /**
     * Konstruktor, in diesem Fall wird ein Root-Knoten
     * "Kanäle" gesetzt
     * @param dbFactory
     */ 	
	public ChannelTreePanel( DBFactory dbFactory )
	{
	  super( dbFactory );			  
	  // With a null factory no root node is set, which leaves an empty panel.
	  if ( dbFactory != null )
	  {
		  setRootTreeNode( new ChannelNode( dbFactory, 
		                                    res.getString("kanaele"), true  ) );
		  setMinimumSize( new Dimension( 20, 50 ) );
	  }
	}	

	/**
     * Konstruktor, in diesem Fall wird ein Root-Knoten
     * "Kanäle" gesetzt
     * @param dbFactory
     */ 	
	public ChannelTreePanel( DBFactory dbFactory, boolean isDeviceChannelActive, boolean isShowCityActive )
	{
	  super( dbFactory );
	  
  	  // The root node loads and sorts all device locations from the factory in its constructor,
  	  // and the two flags are copied into every child node it creates.
  	  ChannelNode channelNode = new ChannelNode( dbFactory, 
  	  											res.getString( "kanaele" ), true, isDeviceChannelActive, isShowCityActive  );

	  setRootTreeNode( channelNode );
	  setMinimumSize( new Dimension( 20, 50 ) );
	}
	
	/**
     * Konstruktor, in diesem Fall wird ein Root-Knoten
     * name sein. 
     * @param dbFactory
     * @param name
     */ 	
	public ChannelTreePanel( DBFactory dbFactory, String name )
	{
	  super( dbFactory );			  
	  setRootTreeNode( new ChannelNode( dbFactory, name, true ) );
	  setMinimumSize( new Dimension( 20, 50 ) );
	}
	
	/**
     * Konstruktor, in diesem Fall wird ein Root-Knoten
     * name sein. 
     * @param dbFactory
     * @param name
     */ 	
	public ChannelTreePanel( DBFactory dbFactory, String name, boolean isDeviceChannelActive, boolean isShowCityActive )
	{
	  super( dbFactory );			  
	  setRootTreeNode( new ChannelNode( dbFactory, name, true, isDeviceChannelActive, isShowCityActive  ) );
	  setMinimumSize( new Dimension( 20, 50 ) );
	}

	/**
	 * Only the root node's flag changes; each child got its own copy of the flag when it was
	 * created, so nodes already built keep the old value.
	 */
	public void setDeviceChannelActive( boolean isDeviceChannelActive )
	{
		( ( ChannelNode )rootNode ).setDeviceChannelActive( isDeviceChannelActive );
		
	}
	public void setShowCityActive( boolean isShowCityActive )
	{
		( ( ChannelNode )rootNode ).setShowCityActive( isShowCityActive );				
	}
	
	/**
     * Konstruktor, in diesem Fall wird ein Root-Knoten
     * name sein. 
     * @param dbFactory
     * @param list
     * @param name
     */ 	
	public ChannelTreePanel( DBFactory dbFactory, DBObjectList<DeviceLocation> list, String name )
	{
	  super( dbFactory );			  
	  // The given list replaces the database query for the root level; the root node keeps it and
	  // builds a copy for its children.
	  setRootTreeNode( new ChannelNode( list, name, true ) );
	  setMinimumSize( new Dimension( 20, 50 ) );
	}	
	/**
     * Konstruktor, in diesem Fall wird ein Root-Knoten
     * name sein. 
     * @param dbFactory
     * @param list
     * @param name
     * @param isDeviceChannelActive - true = Devicechannel-Knoten werden mit angezeigt
     * @param isShowCityActive - true = der Ort wird mit angezeigt
	 */ 	
	public ChannelTreePanel( DBFactory dbFactory, DBObjectList<DeviceLocation> list, String name, boolean isDeviceChannelActive, boolean isShowCityActive )
	{
	  super( dbFactory );
	  
  	  ChannelNode channelNode = new ChannelNode( list, name, true, isDeviceChannelActive, isShowCityActive  );

	  setRootTreeNode( channelNode );
	  setMinimumSize( new Dimension( 20, 50 ) );
	}
	
	/**
     * Konstruktor, in diesem Fall ist die DeviceLocation
     * der Root-Knoten. 
     * @param deviceLocation
     */ 	
	public ChannelTreePanel( DeviceLocation deviceLocation )
	{
		  // The root is the location itself, so the tree starts at its child locations and
		  // devices, or its device channels.
		  super( deviceLocation.getDBFactory() );
	  	  setRootTreeNode( new ChannelNode( deviceLocation, true ) );
	  	  setMinimumSize( new Dimension( 20, 50 ) );

	  	  setPreferredSize(new Dimension(300,250));
	  	  
	}	
	
	/**
     * Konstruktor, in diesem Fall ist das Device
     * der Root-Knoten. 
     * @param device
     */ 	
	public ChannelTreePanel( Device device )
	{
		  super( device.getDBFactory() );
	  	  this.setRootTreeNode( new ChannelNode( device, true ) );
	  	  this.setMinimumSize( new Dimension( 20, 50 ) );

	  	  this.setPreferredSize(new Dimension(300,250));
	}	

	/**
	 * Methode sucht alle passenden Kanalbezeichnungen (name, description),
	 * mit dem als Parameter uebergebenen Suchmuster
	 * @param name Suchmuster
	 * @return RetArray der gefundenen Nodes
	 */
	public ArrayList<SimpleNode> find( String name )
	{
	  // Each call replaces searchList, so results from an earlier search are dropped.
	  searchList = new ArrayList<SimpleNode>();

	  SimpleNode node = null;
	  Iterator it = rootNode.allChilds().iterator();
	  Object o = null;
	  
	  // Dots become underscores here and in every text that is searched, so a dot in the search
	  // text matches a literal dot. For example, "Pump*.1" becomes "pump.*_1" and then the pattern
	  // ".*pump.*_1.*", which matches "main pump 2.1" after its dot is also turned into an
	  // underscore.
	  String text = name.replaceAll("\\.","_").toLowerCase();
	  text = text.replaceAll("\\*",".*").toLowerCase();
	  text = text.replaceAll("\\?",".?");
	  
	  Pattern p;
	  try
	  {
		  p = Pattern.compile(".*" + text + ".*");
	  }
	  catch ( PatternSyntaxException e )
	  {
		  // Not a valid regex: search the text literally, keeping only the '*' and '?' wildcards.
		  String lit = Pattern.quote( name.replaceAll("\\.","_").toLowerCase() );
		  // Each wildcard closes the quoted part, adds its regex and reopens quoting; for "a(*"
		  // the quoted text becomes "\Qa(\E.*\Q\E", so the parenthesis is matched literally.
		  lit = lit.replace( "*", "\\E.*\\Q" ).replace( "?", "\\E.?\\Q" );
		  p = Pattern.compile(".*" + lit + ".*");
	  }
	  boolean first = true;
	  Device device = null;
	  DeviceLocation deviceLocation = null;
	  // The city setting for locations comes from the default tree settings, not from the root
	  // node's own flag.
	  boolean showCity = ( TreePara.getDefault( factory ) ).isShowCityActive();
	  while ( it.hasNext() )
	  {
		    node = ( SimpleNode )it.next();
		    o = node.getUserObject();

		    // A location matches if any one of its name, city, tree label, object number or
		    // description matches.
		    if ( o instanceof DeviceLocation )
		    {
		    	deviceLocation = ( ( DeviceLocation )o );	 
		    	ArrayList<String> list = new ArrayList<String>();
			    if ( deviceLocation.getName() != null && deviceLocation.getName().length() > 0 )
			    	list.add( deviceLocation.getName().toLowerCase() );
			    
			    if ( deviceLocation.getCity() != null && deviceLocation.getCity().length() > 0 )
			      	list.add( deviceLocation.getCity().toLowerCase() );
			    
			    if ( deviceLocation.getNameInTree( showCity ) != null && deviceLocation.getNameInTree( showCity).length() > 0 )
			      	list.add( deviceLocation.getNameInTree( showCity ).toLowerCase() );
			    
			    if ( deviceLocation.getObjectNo() != null && deviceLocation.getObjectNo().length() > 0 )
			      	list.add( deviceLocation.getObjectNo().toLowerCase() );
			    
			    if ( deviceLocation.getDescription() != null && deviceLocation.getDescription().length() > 0 )
			      	list.add( deviceLocation.getDescription().toLowerCase() );
		    			    
	    	      // The loop stops at the first matching text, so a node is added at most once.
	    	      for ( String m : list )
	    	      {
	    	    	  // Line breaks become underscores because "." in the pattern does not match
	    	    	  // line terminators by default, so matches() would fail on a text that spans
	    	    	  // lines.
	    	    	  m = m.replaceAll("\\.","_");
	    	    	  m = m.replaceAll("\\r","_");
	    	    	  m = m.replaceAll("\\n","_");
	    	    	    	  
	    	    	  if ( p.matcher( m.toLowerCase() ).matches() )
	    	    	  {
	    	    		FODebug.p("find: " + deviceLocation.getName());	  
	    	    		searchList.add( node );
	    	    		// Only the first match found in the walk is selected, and the search
	    	    		// position is reset to it.
	    	    		if ( first )
	    	    		{
	    	    			selectNode( node );
	    	    			first = false;
	    	    			searchIndex = 0;	    	    			
	    	    		}
	    	    		break;
	    	    	  }		    	    	  
	    	      }	    	    
		    }		   
		    else if (o instanceof  Device )
		    {
		    	device = ( ( Device )o );	 
		    	ArrayList<String> list = new ArrayList<String>();
			    if ( device.getName() != null && device.getName().length() > 0 )
			    	list.add( device.getName().toLowerCase() );
			    
			    if ( device.getShortName() != null && device.getShortName().length() > 0 )
			      	list.add( device.getShortName().toLowerCase() );
			    
			    if ( device.getMeterName() != null && device.getMeterName().length() > 0 )
			      	list.add( device.getMeterName().toLowerCase() );
			    
			    if ( device.getDescription() != null && device.getDescription().length() > 0 )
			      	list.add( device.getDescription().toLowerCase() );
		    			    
	    	      for ( String m : list )
	    	      {
	    	    	  m = m.replaceAll("\\.","_");
	    	    	  m = m.replaceAll("\\r","_");
	    	    	  m = m.replaceAll("\\n","_");
	    	    	    	  
	    	    	  if ( p.matcher( m.toLowerCase() ).matches() )
	    	    	  {
	    	    		FODebug.p("find: " + device.getName() );	  
	    	    		searchList.add( node );
	    	    		if ( first )
	    	    		{
	    	    			selectNode( node );
	    	    			first = false;
	    	    			searchIndex = 0;	    	    			
	    	    		}
	    	    		break;
	    	    	  }
	    	      }
		    }
		    else if ( o instanceof  Channel )  
		    {
		      String m = null;
		      boolean ok = false;
		      Channel channel = ( ( Channel )o );
		      // Name and description are joined with no separator, so a pattern can match across
		      // the boundary; for example, "Temp" plus "Outside" gives "tempoutside", which
		      // "temp*side" matches. A channel with neither is skipped.
		      m = channel.getName();
		      if ( m == null )
		    	  m = channel.getDescription();
		      else if ( channel.getDescription() != null )
		    	  m += channel.getDescription();
		      
		      if ( m != null)
		      {
		    	  m = m.replaceAll("\\.","_");
		    	  m = m.replaceAll("\\r","_");
		    	  m = m.replaceAll("\\n","_");
		      }
		      
		      if ( m != null && p.matcher( m.toLowerCase() ).matches() )
		    	  ok = true;
		      
		      if ( ok )
		      {
					 searchList.add( node );
					 if ( first )
					 {
						 selectNode( node );
						 first = false;
						 searchIndex = 0;
					 }
		      }
		    }
		    else if ( o instanceof  DeviceChannel )  
		    {
		      boolean ok = false;
		      String m = null;
		      DeviceChannel deviceChannel = ( ( DeviceChannel )o );
		      
		      // Device channels are matched in the same way as channels, on name followed by
		      // description.
		      m = deviceChannel.getName();
		      if ( m == null )
		    	  m = deviceChannel.getDescription();
		      else if ( deviceChannel.getDescription() != null )
		    	  m += deviceChannel.getDescription();
		      
		      if ( m != null)
		      {
		    	  m = m.replaceAll("\\.","_");
		    	  m = m.replaceAll("\\r","_");
		    	  m = m.replaceAll("\\n","_");
		      }
		      
		      if ( m != null && p.matcher( m.toLowerCase() ).matches() )
		    	  ok = true;
		      
		      if ( ok )
		      {
					 searchList.add( node );
					 if ( first )
					 {
						 selectNode( node );
						 first = false;
						 searchIndex = 0;
					 }
		      }
			}
	  }

	  // The list is empty when nothing matched, and in that case the selection is left unchanged.
	  return searchList;
	}
}
