/*
 * Builds the online-configuration screen. A channel tree sits on the left, and the right holds one
 * tab per chart-type online group, each tab a GroupPanel that wraps a SourceTable. Double-clicking
 * a channel in the tree adds a source row to the selected tab's table. The toolbar buttons and the
 * Delete and Ctrl+S keystrokes also act on that selected table through getSourceTable. Saving
 * stores the table's rows and then restarts the service, while the group buttons open a modal
 * GroupDialog and then add, rebuild or remove tabs.
 */
package frontoffice.Gui.Online;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Online.OnlineGroup;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.SaveDialog;
import frontoffice.Service.ServiceControl;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;

public class OnlinePanel extends JPanel implements ActionListener, SimpleTreeListener
{
	private static final long	serialVersionUID	= -2982731353649159778L;
	BorderLayout				borderLayout1		= new BorderLayout();
	DBFactory					factory				= null;
	JSplitPane					jSplitPane1			= new JSplitPane();
	JTabbedPane					jTabbedPane1		= new JTabbedPane();
	JScrollPane					jSPDevice			= new JScrollPane();
	/**
	 * This tree is built without a factory; the constructor replaces it with one bound to the real
	 * factory and registers this panel as its listener.
	 */
	ChannelTreePanel			channelTree			= new ChannelTreePanel((DBFactory)null);
	JButton						jBSave				= new JButton();
	JButton						jBDel				= new JButton();
	JToolBar					jToolBar			= new JToolBar();
	/**
	 * jBEnd disposes this dialog when it is non-null, and startGroupDialog places the group dialog
	 * 10 pixels right of and below its top-left corner.
	 */
	OnlineConfigDialog			parent				= null;
	JButton						jBEnd				= new JButton();
	JScrollPane					jSPMeasure			= new JScrollPane();
	JTree						measureTree			= new JTree();
	JTabbedPane					jTPGroup			= new JTabbedPane();
	JButton						jBNewGroup			= new JButton();
	JButton						jBEditGroup			= new JButton();
	JButton						jBDelete			= new JButton();

	public OnlinePanel( OnlineConfigDialog parent, DBFactory factory )
	{
		this.factory = factory;
		try
		{
			this.parent = parent;
			// The factory buttons replace the field defaults before jbInit attaches listeners, so
			// the listeners land on the buttons that are actually placed in the toolbar.
			jBSave = ButtonFactory.getButton( ButtonFactory.SAVE );
			jBDel = ButtonFactory.getButton( ButtonFactory.DELETE );
			jBEnd = ButtonFactory.getButton( ButtonFactory.END );

			KeyStroke del = KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 );
			KeyStroke save = KeyStroke.getKeyStroke( KeyEvent.VK_S, KeyEvent.CTRL_MASK );

			// With WHEN_IN_FOCUSED_WINDOW the keystroke fires from anywhere in the window, not
			// only from the button. It calls this panel's actionPerformed with the command
			// "Delete" or "Save".
			jBDel.registerKeyboardAction( this, "Delete", del, WHEN_IN_FOCUSED_WINDOW );
			jBSave.registerKeyboardAction( this, "Save", save, WHEN_IN_FOCUSED_WINDOW );

			channelTree = new ChannelTreePanel( factory );
			channelTree.addListener( this );

			// jbInit lays out the components and must run before init, which fills jTPGroup with
			// tabs. An exception in either one is printed and leaves the panel partly built.
			jbInit();
			init();
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}

	}

	void jBDel_actionPerformed( ActionEvent e )
	{
		delete();
	}

	void jbInit() throws Exception
	{

		jBSave.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				jBSave_actionPerformed( e );
			}
		} );
		jBDel.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				jBDel_actionPerformed( e );
			}
		} );
		jSplitPane1.setLastDividerLocation( 250 );
		jBEnd.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				jBEnd_actionPerformed( e );
			}
		} );
		jBNewGroup.setText( "Neue Gruppe" );
		jBNewGroup.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				jBNewGroup_actionPerformed( e );
			}
		} );
		jBEditGroup.setText( "Gruppe bearbeiten" );
		jBEditGroup.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				jBEditGroup_actionPerformed( e );
			}
		} );
		jBDelete.setText( "Gruppe l\u00f6schen" );
		jBDelete.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				jBDelete_actionPerformed( e );
			}
		} );
		jToolBar.add( jBEnd, null );
		jToolBar.add( jBSave );
		jToolBar.add( jBDel, null );
		jToolBar.add( jBNewGroup, null );
		jToolBar.add( jBEditGroup, null );
		jToolBar.add( jBDelete, null );
		jToolBar.add( jBEnd, null );
		this.setLayout( borderLayout1 );
		this.add( jSplitPane1, BorderLayout.CENTER );
		// These string constraints are the values of JSplitPane.LEFT and RIGHT, so the device tree
		// goes on the left and the group tabs on the right.
		jSplitPane1.add( jTabbedPane1, "left" );
		jTabbedPane1.add( jSPDevice, "Ger\u00e4te" );
		jSplitPane1.add( jTPGroup, "right" );
		jSPDevice.getViewport().add( channelTree, null );
		this.add( jToolBar, BorderLayout.NORTH );
		jSplitPane1.setDividerLocation( 170 );
	}

	public void init()
	{
		try
		{
			// Only groups of OnlineGroup.TYPE_CHART get a tab, added in the order the factory
			// returns them. Each tab holds a new SourceTable that loads that group's sources. A
			// failure ends the loop and keeps the tabs already added.
			Iterator it = factory.onlineGroups( OnlineGroup.TYPE_CHART ).iterator();
			GroupPanel p = null;
			OnlineGroup group = null;
			while ( it.hasNext() )
			{
				group = (OnlineGroup)it.next();
				p = new GroupPanel( new SourceTable( group ) );
				jTPGroup.addTab( group.getName(), p );
			}
			jTPGroup.validate();
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	public void delete()
	{
		// With no tab open this does nothing; otherwise the selected table removes its selected
		// row.
		SourceTable s = getSourceTable();
		if ( s != null )
			s.delOnlineSource();
	}

	void jBSave_actionPerformed( ActionEvent e )
	{
		save();
	}

	/**
	 * Stores only the selected tab's table, then restarts the service. It returns false if either
	 * step throws; with no tab open, the null table throws and is caught here.
	 */
	public boolean save()
	{
		try
		{
			getSourceTable().storeOnlineSources();
			// The restart runs only after storing returned without throwing.
			ServiceControl.restart( "START_NOTVISUAL" );
		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	public void actionPerformed( ActionEvent e )
	{
		// This receives the keystroke commands registered in the constructor, while button clicks
		// go to the anonymous listeners from jbInit. A disabled button makes its shortcut do
		// nothing.
		if ( jBDel.isEnabled() && e.getActionCommand().compareTo( "Delete" ) == 0 )
		{
			delete();
		}
		else
		if ( jBSave.isEnabled() && e.getActionCommand().compareTo( "Save" ) == 0 )
		{
			save();
		}
	}

	void jBEnd_actionPerformed( ActionEvent e )
	{

		// Only the selected tab is checked for unsaved rows. The parent is disposed whether or not
		// the user chooses to save, unless the chosen save fails.
		if ( getSourceTable() != null && getSourceTable().dataHasChanged() )
		{

			// speichern ?
			SaveDialog s = new SaveDialog( null, "Speichern", true );
			s.setVisible( true );
			if ( s.isOK() )
			{
				if ( !save() )
					return;
			}
		}

		if ( parent != null )
			parent.dispose();
	}

	void jBNewGroup_actionPerformed( ActionEvent e )
	{
		createGroup();
	}

	protected void createGroup()
	{
		// A tab is added only when the dialog returns a group that exists, so a null or unstored
		// result changes nothing. The new tab is selected so that later tree double-clicks fill
		// its table.
		OnlineGroup group = startGroupDialog( null );
		if ( group != null && group.exists() )
		{
			GroupPanel p = new GroupPanel( new SourceTable( group ) );
			jTPGroup.addTab( group.getName(), p );
			jTPGroup.validate();
			jTPGroup.setSelectedComponent( p );
		}
	}

	public OnlineGroup startGroupDialog( OnlineGroup group )
	{
		// createGroup passes null and jBEditGroup passes the selected table's group. The call
		// blocks until the modal dialog closes and then returns the group the dialog holds.
		GroupDialog dialog = new GroupDialog( null, "Gruppe", true, factory, group );
		dialog.pack();
		dialog.setLocation( parent.getX() + 10, parent.getY() + 10 );
		dialog.setModal( true );
		dialog.setVisible( true );
		return dialog.getOnlineGroup();
	}

	public GroupPanel getCurrentGroupPanel()
	{
		GroupPanel g = null;
		// This returns null when there are no tabs. The cast holds because this class only ever
		// adds GroupPanel tabs.
		if ( jTPGroup.getComponentCount() > 0 )
			g = (GroupPanel)jTPGroup.getSelectedComponent();
		return g;
	}

	private SourceTable getSourceTable()
	{
		SourceTable s = null;
		GroupPanel g = getCurrentGroupPanel();
		if ( g != null )
			s = g.getSourceTable();
		return s;
	}

	void jBEditGroup_actionPerformed( ActionEvent e )
	{
		SourceTable s = getSourceTable();
		if ( s != null )
		{
			// The edited group gets a new table reloaded from the group, so unsaved rows in the
			// old table are dropped. addTab appends the new tab at the end, not at the old
			// position.
			OnlineGroup group = startGroupDialog( s.getOnlineGroup() );
			GroupPanel p = new GroupPanel( new SourceTable( group ) );
			jTPGroup.remove( jTPGroup.getSelectedComponent() );
			jTPGroup.addTab( group.getName(), p );
			jTPGroup.validate();
		}
	}

	void jBDelete_actionPerformed( ActionEvent e )
	{
		GroupPanel gp = getCurrentGroupPanel();
		if ( gp != null )
		{
			try
			{
				// The tab is removed only after forceDelete returns. If the deletion throws, the
				// tab stays and the trace is printed.
				gp.getSourceTable().getOnlineGroup().forceDelete();
				jTPGroup.remove( jTPGroup.getSelectedComponent() );
			}
			catch ( Exception ex )
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Of the tree events, only double-clicks are handled.
	 */
	public void simpleTreeValueChanged( Object source )

	{
	}

	public void simpleTreeNameChanged( Object source )

	{
	}

	public void simpleTreeOneClick( MouseEvent e, Object source )

	{
	}

	public void simpleTreeDoubleClick( MouseEvent e, Object source )

	{
		// Only Channel nodes add a row, and only when a tab is open. The model skips a channel
		// that the table already contains.
		if ( source instanceof Channel )
		{
			Channel c = (Channel)source;
			if ( c != null && getSourceTable() != null )
				getSourceTable().createNewOnlineSource( c );
		}
	}

	public void simpleTreeRightMouse( MouseEvent e, Object source )

	{
	}
}
