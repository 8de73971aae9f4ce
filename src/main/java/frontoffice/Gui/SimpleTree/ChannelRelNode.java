/*
 * Builds a tree of every place a single channel is used, with a root node holding that channel and
 * every descendant carrying the same rootChannel for filtering. Expanding the root lists each
 * structure that contains the channel and each medium whose net contains it. Expanding a structure
 * shows its matching child structures and structure data sources, a structure data source shows
 * its measuring position, a net shows matching sub-nets and measuring positions, and a measuring
 * position shows the MPDataSources bound to the channel. Only root nodes build their children in
 * the constructor.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;

public class ChannelRelNode extends SimpleNode
{

	/**
	 * The channel whose usages are shown; every child built below is passed this same value so all
	 * levels filter by it.
	 */
	Channel rootChannel = null;
	private static final long serialVersionUID = 3159681242857704972L;

	/**
	 * Konstruktor fuer den Root-Knoten
	 * @param channel - Root Kanal
	 * @param isRoot - true
	 */
	public ChannelRelNode( Channel channel, boolean isRoot  )
	{
		// Only a root node expands at construction, so defineChildNodes runs here with rootChannel
		// not yet set when it comes from the superclass.
		super( channel, isRoot );
		this.rootChannel = channel;
		if ( isRoot )
			this.defineChildNodes();
	}

	/**
	 * Creates a node for a structure, net, measuring position or data source while keeping the
	 * channel being traced.
	 */
	public ChannelRelNode( Channel channel, DBObject dbObject, boolean isRoot )
	{
		super( dbObject, isRoot );
		this.rootChannel = channel;		
		if ( isRoot )
			this.defineChildNodes();
	}

// <<<<<<<<<<<<<<<<<<<<<<<<<<  common >>>>>>>>>>>>>>>>>>>>>>>>
	
   /** 
	* Liefert true zurueck wenn der Knoten keine Kindelemente besitzt. 
	* Das Blatt eines Astes 
	* @return true = das Node ist ein Blatt
	*/
	public boolean isLeaf()
	{
	   // A Channel node is a leaf unless it is the traced channel itself, which is the only
	   // Channel node that expands, into its usages.
	   if ( node instanceof Channel )
	   {
			 if ( rootChannel.getid() != ( ( Channel )node ).getid() )
				return true;
			 else
				 return false;
	   }
	   else if ( node instanceof StructureDataSource )
	   {
			// A structure data source bound to a channel has nothing below it; one without a
			// channel may still lead to a measuring position.
			StructureDataSource s = ( ( StructureDataSource )node );
			if ( s.getChannel() != null )
				return true;
			else
				return false;
	   }
	   else if ( node instanceof MPDataSource )
	   {
		 MPDataSource s = ( ( MPDataSource )node );
		 if ( s.getChannel() != null )
			return true;
		 else
			return false;
	   }
	   
	   // Structures, media, nets and measuring positions are never reported as leaves, even when
	   // expansion finds no matching child.
	   return false;
	}

	
/**
 * Erzeugen der Kindelemente 
 * fuellt dieses Knotenobject.
 */	
	protected void defineChildNodes()
	{
		// Marked expanded before loading, so an exception during loading still leaves the node
		// expanded.
		isExpanded = true;
		try
		{
			// A Channel node is only expanded as the root; any other node type not listed here
			// gets no children.
			if ( node instanceof Channel && rootChannel != null )
				  this.addRoot();
			else if ( node instanceof Structure )
			{
				this.addStructure( ( Structure )node );
			}
			else if ( node instanceof Net )
			{
				this.addNet( ( Net )node );
			}
			else if ( node instanceof MeasurePos )
			{
				this.addMeasurePos( ( MeasurePos )node );
			}
			else if ( node instanceof StructureDataSource )
			{
				this.addStructureDataSource( ( StructureDataSource )node );
			}
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
	}	

/**
 * Alle Structures und Medien/Netze unterhalb des Root-Knotens, die den Root-Kanal enthalten
 * @throws Exception
 */
protected void addRoot() throws Exception
{
	// Structures are scanned from the database factory, and only those whose containsChannel is
	// true get a node.
	for ( Structure structure :  dbFactory.structures() )	
	{
		if ( structure.containsChannel( this.rootChannel ) )
		{
			FODebug.p("22:" + structure.getName() );
			this.add( new ChannelRelNode( rootChannel, structure, false ) );
			continue;			
		}
	}				

	ChannelRelNode nodeMedium = null;
	ChannelRelNode node = null;
	// Each matching net gets its own new medium node, so a medium with two nets that contain the
	// channel appears twice, each time with one net below it.
	for ( Medium medium :  dbFactory.mediums() )	
	{
		for ( Net net :  medium.nets() )	
		{
			if ( net.containsChannel( rootChannel ) )
			{
				nodeMedium = new ChannelRelNode( rootChannel, medium, false );
				node = new ChannelRelNode( rootChannel, net, false );
				nodeMedium.add( node );
				this.add( nodeMedium );
			}		
		}				
	}				
}	
// <<<<<<<<<<<<<<< structure >>>>>>>>>>>>>>>>>>>>
/**
 * Alle Kind-Structures und StructureDataSources, die den Root-Kanal enthalten 
 * @param structure
 * @throws Exception
 */
protected void addStructure( Structure structure ) throws Exception
{
	ChannelRelNode child = null;
	for ( Structure g :  structure.childs() )
	{		
		if ( g.containsChannel( rootChannel ) )
		{
			this.add( new ChannelRelNode( rootChannel, g, false ) );
			continue;
		}	 
	}
	
	// Data sources are added after the child structures, so in the tree sub-structures come before
	// data sources.
	for ( StructureDataSource g :  structure.structureDataSources() )
	{
		if ( g.containsChannel( rootChannel ) )
		{
			child = new ChannelRelNode( rootChannel, g, false );
			this.add( child );
		}  
	}
	
}

/**
 * Shows the measuring position behind a structure data source, and only when that position
 * contains the traced channel.
 */
protected void addStructureDataSource( StructureDataSource structureDataSource ) throws Exception
{
	if ( structureDataSource.getMeasurePos() != null )
	{
		if ( structureDataSource.getMeasurePos().containsChannel( rootChannel ) )
			this.add( new ChannelRelNode( rootChannel, structureDataSource.getMeasurePos(), false ) );
	}  
}
/**
 * Alle Unternetze und Messstellen des Netzes, die den Root-Kanal enthalten 
 * @param net
 * @throws Exception
 */
protected void addNet( Net net ) throws Exception
{
	ChannelRelNode child = null;
	// Sub-nets come first, then measuring positions, each filtered by containsChannel.
	for ( Net n :  net.nets() )
	{		
		if ( n.containsChannel( rootChannel ) )
		{
			child = new ChannelRelNode( rootChannel, n, false );
			this.add( child );
		}	 
	}
	
	for ( MeasurePos m :  net.measurePoss() )
	{
		if ( m.containsChannel( rootChannel ) )
		{
			child = new ChannelRelNode( rootChannel, m, false );
			this.add( child );
		}  
	}
}

// <<<<<<<<<<<<<<< measurepos >>>>>>>>>>>>>>>>>>>>
/**
 * Alle MPDataSources der Messstelle, die den Root-Kanal verwenden 
 * @param measurePos
 * @throws Exception
 */
protected void addMeasurePos( MeasurePos measurePos ) throws Exception
{
	ChannelRelNode child = null;
	// Unlike the other levels, matching here compares channel ids directly, and data sources
	// without a channel are skipped.
	for ( MPDataSource n :  measurePos.mpDataSources() )
	{		
		if ( n.getChannel() != null && n.getChannel().getid() == rootChannel.getid() )
		{
			child = new ChannelRelNode( rootChannel, n, false );
			this.add( child );
		}	 
	}
}
}
