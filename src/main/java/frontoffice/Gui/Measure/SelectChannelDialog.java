/*
 * Lets the user gather Channels into a table and choose a from/till time window. Channels arrive
 * from three tabs: double clicks in the channel tree and the structure tree, and the search panel,
 * which calls back through addChannel. OK stores the chosen start, in seconds, under LASTFROM in
 * the per-user, per-class InitPara and closes the dialog; Cancel empties the list and closes it.
 * The result is read through values(), getValidFrom and getValidTill. Only the constructors that
 * take a factory build the trees, the search panel and the table model; they must do so before
 * jbInit, which places these components.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.NameInterface;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Communication.SearchChannel.AddChannelInterface;
import frontoffice.Gui.Communication.SearchChannel.SmallChannelSearchPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.DeviceChannel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;
import frontoffice.Gui.SimpleTree.TreePara;
import frontoffice.Gui.Tools.DBObjectTableModel;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

/**
 * Dieser Dialog erlaubt es Channel auszuwählen.
 */
public class SelectChannelDialog extends JDialog implements SimpleTreeListener, KeyListener, AddChannelInterface {
	private static final long serialVersionUID = 5079739774120741095L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JLabel jLabel1 = new JLabel();
	
	JXDateTimePicker jFTFrom = new JXDateTimePicker();
	JLabel jLabel2 = new JLabel();
	
	JXDateTimePicker jFTTill = new JXDateTimePicker();
	
	JButton jBOk = new JButton();
	JButton jBCancel = new JButton();

	DBFactory factory=null;
	
	JSplitPane jSplitPane1 = new JSplitPane();
	DBObjectTableModel model = null;
	JScrollPane jScrollPane1 = new JScrollPane();
	JTable jTable1 = new JTable();
	/**
	 * Placeholder tree without a factory; the factory constructors replace it with a tree that has
	 * listeners attached.
	 */
	ChannelTreePanel channelTreePanel1 = new ChannelTreePanel((DBFactory)null);
	StructureTreePanel structureTreePanel1 = null;
	SmallChannelSearchPanel smallChannelSearchPanel = null;

	Component component1;
	
	InitPara initPara = null;
	/**
	 * The last stored start time in milliseconds, taken from the seconds kept under LASTFROM.
	 */
	long lastFrom = 0;
	
	JFrame frame = null;
	
	public SelectChannelDialog(JFrame frame, String title, boolean modal) {
		
		super(frame, title, modal);
		this.frame = frame;
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public SelectChannelDialog(JFrame frame, String title, boolean modal, DBFactory factory){
		super(frame, title, modal);
		this.frame = frame;
		this.factory = factory;
		try {
			// The tree options come from the user's default TreePara for this factory.
			channelTreePanel1 = new ChannelTreePanel(factory, TreePara.getDefault(factory).isMSL4DeviceChannelActiveMessorte(), TreePara.getDefault(factory).isShowCityActive());
			channelTreePanel1.addListener( this );
			
			structureTreePanel1 = new StructureTreePanel(factory, 6);
			structureTreePanel1.addListener( this );
			
			smallChannelSearchPanel = new SmallChannelSearchPanel(frame, factory);
			smallChannelSearchPanel.setAddChannelInterface( this );
			
			model = new DBObjectTableModel();
			jTable1.setModel( model );
			jTable1.addKeyListener(this);
			
			initPara = InitPara.getInitPara( factory.getDBUser() , getClass().getCanonicalName());
			// The 1000L makes the multiplication long; for example 1,700,000,000 seconds times
			// 1000 would overflow an int, whose maximum is 2,147,483,647.
			lastFrom = initPara.getInt( "LASTFROM" ) * 1000L;


			jbInit();
			pack();
			
			// The calendar is moved to midnight at the start of the current year; this is the
			// default start when nothing usable is stored.
			Calendar d = Calendar.getInstance();
			d.set(Calendar.SECOND, 0);
			d.set(Calendar.MINUTE, 0);
			d.set(Calendar.HOUR_OF_DAY, 0);
			d.set(Calendar.DAY_OF_MONTH, 1);
			d.set(Calendar.MONTH, 0);
			DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
			jFTFrom.setFormats( new DateFormat[]{format});
			// A stored start is used only above 1,000,000 ms, that is more than 1000 seconds; a
			// stored 0 gives 0 and falls back to the start of the year.
			if(lastFrom > 10000*100)jFTFrom.setDate( new Date(lastFrom) );
			else jFTFrom.setDate( d.getTime() );
			
			// The end defaults to the start of year 2100, reusing the same calendar with only the
			// year changed.
			d.set(Calendar.YEAR, 2100);
			jFTTill.setDate( d.getTime());
			jFTTill.setFormats( new DateFormat[]{format});
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public SelectChannelDialog(JFrame frame, String title, boolean modal, DBFactory factory, DBObjectList<DeviceLocation> list){
		super(frame, title, modal);
		this.factory = factory;
		this.frame = frame;
		
		try {
			// This tree is built from the given DeviceLocation list under a root named "Root"
			// instead of the whole factory.
			channelTreePanel1 = new ChannelTreePanel(factory, list, "Root");
			channelTreePanel1.addListener( this );

			structureTreePanel1 = new StructureTreePanel(factory, 6);
			structureTreePanel1.addListener( this );
			
			smallChannelSearchPanel = new SmallChannelSearchPanel(frame, factory);
			smallChannelSearchPanel.setAddChannelInterface( this );

			model = new DBObjectTableModel();
			jTable1.setModel( model );
			jTable1.addKeyListener(this);

			initPara = InitPara.getInitPara( factory.getDBUser() , getClass().getCanonicalName());
			lastFrom = initPara.getInt( "LASTFROM" ) * 1000L;

			
			
			jbInit();
			pack();
			
			Calendar d = Calendar.getInstance();
			d.set(Calendar.SECOND, 0);
			d.set(Calendar.MINUTE, 0);
			d.set(Calendar.HOUR_OF_DAY, 0);
			d.set(Calendar.DAY_OF_MONTH, 1);
			d.set(Calendar.MONTH, 0);
			// Unlike the other factory constructor, the default start here is the beginning of the
			// previous year.
			d.add(Calendar.YEAR, -1);
			
			if(lastFrom > 10000*100)jFTFrom.setDate( new Date(lastFrom) );
			else jFTFrom.setDate( d.getTime() );
			d.set(Calendar.YEAR, 2100);
			jFTTill.setDate( d.getTime());
			
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public SelectChannelDialog() {
		this(null, "", false);
	}

	private void jbInit() throws Exception {
		component1 = Box.createHorizontalStrut(8);
		component1.setBounds(new Rectangle(0, 0, 0, 0));
		panel1.setLayout(borderLayout1);
		
		jLabel1.setBounds(new Rectangle(10, 7, 73, 18));
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText( res.getString("von_"));
		
		
		jFTFrom.setBounds(new Rectangle(93, 5, 160, 25));
		jFTFrom.setMinimumSize(new Dimension(125, 25));
		jLabel2.setBounds(new Rectangle(265, 7, 39, 18));
		jLabel2.setFont(MyFont.getDefault());
		jLabel2.setText( res.getString("bis_"));
		
		jFTTill.setBounds(new Rectangle(302, 5, 160, 25));
		jFTTill.setMinimumSize(new Dimension(125, 25));
		jFTTill.addActionListener(new SelectChannelDialog_jFTTill_actionAdapter(this));
		jBOk.setFont(MyFont.getDefault());
		jBOk.setBounds(new Rectangle(472, 6, 58, 23));
		jBOk.setMinimumSize(new Dimension(50, 30));
		jBOk.setMaximumSize(new Dimension(100, 25));
		jBOk.setText("Ok");
		jBOk.addActionListener(new SelectChannelDialog_jBOk_actionAdapter(this));
		jBCancel.setFont(MyFont.getDefault());
		jBCancel.setBounds(new Rectangle(540, 6, 100, 23));
		jBCancel.setMinimumSize(new Dimension(70, 30));
		jBCancel.setText( res.getString("abbrechen"));
		jBCancel.addActionListener(new SelectChannelDialog_jBCancel_actionAdapter(this));
		getContentPane().add(panel1);
		// jPanel1 uses absolute positioning, so it has no computed size; this preferred size keeps
		// the bottom bar visible in the BorderLayout.
		jPanel1.setPreferredSize(new Dimension(650, 35));
		panel1.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.setLayout(null);
		jPanel1.add(jLabel1);
		jPanel1.add(jFTFrom);
		jPanel1.add(jLabel2);
		jPanel1.add(jFTTill);
		jPanel1.add(jBOk);
		jPanel1.add(jBCancel);
		jPanel1.add(component1);
		panel1.add(jSplitPane1, BorderLayout.CENTER);
		
		jSplitPane1.add(jScrollPane1, JSplitPane.RIGHT);
		
		JTabbedPane tab = new JTabbedPane();
		
		tab.add(channelTreePanel1, res.getString("kanaele"));
		tab.add(structureTreePanel1, res.getString("objekte"));
		tab.add(smallChannelSearchPanel, res.getString("suche"));
		
		jSplitPane1.add(tab, JSplitPane.LEFT);
		
		jScrollPane1.setViewportView(jTable1);
		// Places the divider 600 pixels from the left edge, leaving most of the width to the
		// channel tabs.
		jSplitPane1.setDividerLocation(600);
		
	}


	public void simpleTreeValueChanged(Object source) {
	}


	public void simpleTreeNameChanged(Object source) {
	}


	/**
	 * Three kinds of tree node lead to a channel; a StructureDataSource may have no channel, and
	 * that case is ignored.
	 */
	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
		if(source instanceof Channel) addChannel( (Channel)source );
		else if(source instanceof DeviceChannel) addChannel( ((DeviceChannel)source).getChannel() );
		else if(source instanceof StructureDataSource) {
			Channel c = ((StructureDataSource)source).getChannel();
			if(c!= null) addChannel(c);
		}
	}

	public void addChannel( Channel channel ) {
		// Duplicates are skipped by testing whether the model already contains the channel, so
		// each channel appears only once however often it is added.
		if( ! model.values().contains( channel )) {
			model.addRow( channel );
		}
	}

	
	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}


	public void simpleTreeRightMouse(MouseEvent e, Object source){
	}


	void jBCancel_actionPerformed(ActionEvent e) {
		// Clearing the list makes values() empty after Cancel, so the caller receives no channels.
		model.values().clear();
		
		dispose();
	}

	void jFTTill_actionPerformed(ActionEvent e) {
	}

	public ArrayList<NameInterface> values() {
		return model.values();
	}

	public long getValidFrom() {
		return jFTFrom.getDate().getTime();
	}

	public long getValidTill() {
		return jFTTill.getDate().getTime();
	}


	void jBOk_actionPerformed(ActionEvent e) {
		if(initPara!= null) {
			try {
				// The start is stored in whole seconds so that it fits the int value; the
				// constructors multiply it back by 1000.
				initPara.setValue( "LASTFROM", (int)(getValidFrom()/1000));
			} catch (Exception e1) {
				e1.printStackTrace();
			}	
		}
		dispose();
	}

	
	public void remove(){
		if(jTable1 != null) {
			int []s = jTable1.getSelectedRows();
			if(s!= null){
				// JTable returns the selected rows in ascending order, and removing them from last
				// to first keeps the remaining indices valid; for a selection of rows 1 and 3,
				// removing row 1 first would shift the old row 3 to row 2.
				for(int i=s.length-1 ; i>= 0 ; i--) {
					FODebug.println(i+" "+model.getRow( s[i]));
					model.removeRow( s[i] );
				}
			}
		}
	}
	
	public void keyPressed(KeyEvent key) {
		
	}

	
	public void keyReleased(KeyEvent arg0) {
		
	}

	
	public void keyTyped(KeyEvent k) {
		// Typing Delete in the table removes the selected rows; the listener is attached only in
		// the factory constructors.
		if(k.getKeyChar() == KeyEvent.VK_DELETE) remove();
	}

	

	public void select(Structure structure) {
		if(structure != null) {
			// Selects the given structure in the structure tree; a null structure is ignored.
			structureTreePanel1.find(structure);
		}
		
	}

}
