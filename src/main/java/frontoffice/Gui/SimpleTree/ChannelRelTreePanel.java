/*
 * Panel that shows where one channel is used, rooted at a ChannelRelNode that builds the structure
 * and medium/net paths containing that channel.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;

import java.awt.Dimension;
import java.util.ResourceBundle;

public class ChannelRelTreePanel extends SimpleTreePanel
{
	private static final long serialVersionUID = -437323592819198011L;	
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.SimpleTree.Res");


    public ChannelRelTreePanel( DBFactory dbFactory )
    {
  	  super( dbFactory );
    }

    public void addNode( Object node )
    {
    	Thread.dumpStack();
    }

    /**
     * Takes the database factory from the channel and builds the whole root level at once, because
     * the root node expands in its constructor.
     */
    public ChannelRelTreePanel( Channel channel )
    {
  	  super( channel.getDBFactory() );  			  
  	  setRootTreeNode( new ChannelRelNode( channel, true ) );
  	  setMinimumSize( new Dimension( 20, 50 ) );

  	  setPreferredSize(new Dimension(300,250));  	  
	} 

	
}
