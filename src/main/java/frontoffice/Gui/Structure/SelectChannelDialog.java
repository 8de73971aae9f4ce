/*
 * Collects a set of channels, a validity range and an optional medium with a scaling factor in one
 * dialog. Channels reach the table in two ways: by double-clicking in the channel tree, or through
 * the search panel, which calls addChannel via AddChannelInterface. Ok stores the chosen factor
 * for the medium and the from date in the user's InitPara and then closes. Cancel empties the
 * table and closes. After the dialog closes, the caller reads the result through values(),
 * getValidFrom/getValidTill, getFactor, getMedium and getDeviceLocation. When isSelectObject is
 * set, a right-click on a DeviceLocation offers a menu that ends the dialog with that location
 * instead of channels.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Loader;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.NameInterface;
import frontoffice.Gui.Communication.SearchChannel.AddChannelInterface;
import frontoffice.Gui.Communication.SearchChannel.SmallChannelSearchPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.DeviceChannel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.TreePara;
import frontoffice.Gui.Tools.DBObjectTableModel;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Gui.Tools.RTDoubleField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

public class SelectChannelDialog extends JDialog implements SimpleTreeListener, KeyListener, AddChannelInterface {

	private static final long serialVersionUID = 8459001150073436894L;

	/**
	 * Supplies every visible label text, looked up by key.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JXDateTimePicker jFTFrom = new JXDateTimePicker();
	JLabel jLabel2 = new JLabel();
	JXDateTimePicker jFTTill = new JXDateTimePicker();
	JButton jBOk = new JButton();
	JButton jBCancel = new JButton();
	/**
	 * Created inside jbInit, so setValue and factorVisible may only be called after jbInit has
	 * run.
	 */
	RTDoubleField rtFactor = null; 
	DBFactory factory = null;
	JSplitPane jSplitPane1 = new JSplitPane();

	DBObjectTableModel model = null;
	JScrollPane jScrollPane1 = new JScrollPane();
	JTable jTable1 = new JTable();
	/// channelTreePanel
	ChannelTreePanel channelTreePanel1 = new ChannelTreePanel((DBFactory)null);
	SmallChannelSearchPanel smallChannelSearchPanel = null;
	Component component1;
	JPopupMenu jPMTree = null;
	/**
	 * Set only by a right-click on a DeviceLocation, and cleared by any other tree selection or
	 * double-click, so it survives only when the popup menu item is chosen straight away.
	 */
	DeviceLocation deviceLocation = null;
	boolean isSelectObject = false;
	SelectMedium selectMedium = null;
	Medium medium = null;
	JLabel lblFaktor = null;
	double factor = 1;

	InitPara initPara = null;
	/**
	 * Persisted from date in milliseconds, restored from the seconds value stored under LASTFROM.
	 */
	long lastFrom = 0;
	private JLabel bRemove = null;

	public SelectChannelDialog(JFrame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			// Must exist before jbInit, because jbInit configures selectMedium and adds it to the
			// bottom bar.
			selectMedium = new SelectMedium();
			jbInit();
			rtFactor.setValue(1.0);
			factorVisible(false);
			selectMedium.setVisible(false);
			pack();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public SelectChannelDialog(JFrame frame, String title, boolean modal,
			DBFactory factory, boolean isSelectObject) {
		super(frame, title, modal);
		this.factory = factory;
		this.isSelectObject = isSelectObject;
		try {
			initPara = InitPara.getInitPara(factory.getDBUser(), getClass().getCanonicalName());
			// The long literal makes the product a long, so a stored seconds value such as
			// 1700000000 becomes 1700000000000 ms without int overflow.
			lastFrom = initPara.getInt("LASTFROM") * 1000l;
			channelTreePanel1 = new ChannelTreePanel(factory, 
					TreePara.getDefault(factory).isMSL4DeviceChannelActiveMessorte(),
					TreePara.getDefault(factory).isShowCityActive()
			);
			channelTreePanel1.addListener(this);
			smallChannelSearchPanel = new SmallChannelSearchPanel(frame, factory);
			smallChannelSearchPanel.setAddChannelInterface(this);
			model = new DBObjectTableModel();
			
			jTable1.setModel(model);
			jTable1.addKeyListener(this);
			
			jPMTree = new JPopupMenu();
			JMenuItem jMIMessort = new JMenuItem();
			jMIMessort.setText(res.getString("messort_hinzufuegen"));
			jPMTree.add(jMIMessort);
			jMIMessort.addActionListener(new Channel_jMIMessort_actionAdapter(this));

			selectMedium = new SelectMedium(factory, true);
			jbInit();
			factorVisible(false);
			rtFactor.setValue(1.0);
			pack();

			// Default start is midnight at the start of the previous calendar year; seconds,
			// minutes, hours, day and month are cleared before one year is subtracted.
			Calendar d = Calendar.getInstance();
			d.set(Calendar.SECOND, 0);
			d.set(Calendar.MINUTE, 0);
			d.set(Calendar.HOUR_OF_DAY, 0);
			d.set(Calendar.DAY_OF_MONTH, 1);
			d.set(Calendar.MONTH, 0);
			d.add(Calendar.YEAR, -1);
			// A stored value of zero or below 1000000 ms falls back to the computed default.
			if (lastFrom > 1000000)
				jFTFrom.setDate(new Date(lastFrom));
			else
				jFTFrom.setDate(d.getTime());
			// The end date reuses the same calendar with only the year replaced, which gives an
			// open-ended range far in the future.
			d.set(Calendar.YEAR, 2100);
			jFTTill.setDate(d.getTime());
			selectMedium.setVisible(false);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public SelectChannelDialog(Frame frame, String title, boolean modal, DBFactory factory) {
		super(frame, title, modal);
		this.factory = factory;
		try {
			initPara = InitPara.getInitPara(factory.getDBUser(), getClass().getCanonicalName());
			lastFrom = initPara.getInt("LASTFROM") * 1000l;
			channelTreePanel1 = new ChannelTreePanel(factory);
			channelTreePanel1.addListener(this);
			model = new DBObjectTableModel();
			jTable1.setModel(model);

			selectMedium = new SelectMedium(factory, true);
			jbInit();
			factorVisible(false);
			rtFactor.setValue(1.0);
			pack();

			Calendar d = Calendar.getInstance();
			d.set(Calendar.SECOND, 0);
			d.set(Calendar.MINUTE, 0);
			d.set(Calendar.HOUR_OF_DAY, 0);
			d.set(Calendar.DAY_OF_MONTH, 1);
			d.set(Calendar.MONTH, 0);
			d.add(Calendar.YEAR, -1);
			if (lastFrom > 1000000)
				jFTFrom.setDate(new Date(lastFrom));
			else
				jFTFrom.setDate(d.getTime());
			d.set(Calendar.YEAR, 2100);
			jFTTill.setDate(d.getTime());
			selectMedium.setVisible(false);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
		
	

	public SelectChannelDialog() {
		setPreferredSize(new Dimension(750, 500));
		try {
			selectMedium = new SelectMedium();
			jbInit();
			rtFactor.setValue(1.0);
			selectMedium.setVisible(false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public double getFactor() {
		// Reads the current field value and caches it, so any value set through setFactor is
		// overwritten on the next call.
		factor = rtFactor.getValue();
		return factor;
	}

	public void setFactor(double factor) {
		this.factor = factor;
	}

	public Medium getMedium() {
		return medium;
	}

	public void setMedium(Medium medium) {
		this.medium = medium;
	}

	/**
	 * Builds the layout: a split pane with the tree and search tabs on the left and the channel
	 * table on the right, above a bottom bar of date pickers, buttons, medium selector, factor
	 * field and remove icon.
	 */
	private void jbInit() throws Exception {
		component1 = Box.createHorizontalStrut(8);
		component1.setBounds(new Rectangle(0, 0, 0, 0));
		panel1.setLayout(borderLayout1);
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setBounds(new Rectangle(10, 11, 38, 14));
		jLabel1.setText(res.getString("von_"));

		jFTFrom.setBounds(new Rectangle(50, 6, 160, 25));
		jFTFrom.setMinimumSize(new Dimension(125, 20));

		jLabel2.setFont(MyFont.getDefault());
		jLabel2.setBounds(new Rectangle(223, 11, 38, 14));
		jLabel2.setText(res.getString("bis_"));

		jFTTill.setBounds(new Rectangle(263, 6, 160, 25));
		jFTTill.setMinimumSize(new Dimension(125, 20));
		jFTTill.addActionListener(new SelectChannelDialog_jFTTill_actionAdapter(
				this));

		jBOk.setFont(MyFont.getDefault());
		jBOk.setBounds(new Rectangle(433, 7, 68, 23));
		jBOk.setText("Ok");
		jBOk.addActionListener(new SelectChannelDialog_jBOk_actionAdapter(this));
		jBCancel.setFont(MyFont.getDefault());
		jBCancel.setBounds(new Rectangle(511, 7, 92, 23));
		jBCancel.setText(res.getString("abbrechen"));
		jBCancel.addActionListener(new SelectChannelDialog_jBCancel_actionAdapter(
				this));
		getContentPane().add(panel1);
		jPanel1.setPreferredSize(new Dimension(500, 35));
		panel1.add(jPanel1, BorderLayout.SOUTH);
		// A null layout means each child in the bottom bar is placed only by its setBounds
		// rectangle, so the x positions must not overlap.
		jPanel1.setLayout(null);
		jPanel1.add(jLabel1);
		jPanel1.add(jFTFrom);
		jPanel1.add(jLabel2);
		jPanel1.add(jFTTill);
		jPanel1.add(jBOk);
		jPanel1.add(jBCancel);
		jPanel1.add(component1);

		selectMedium.setToolTipText(res.getString("erzeugt_eine_messstelle"));
		selectMedium.setBounds(new Rectangle(613, 8, 78, 20));
		selectMedium.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent arg0) {
				// Combo boxes also fire a DESELECTED event for the old item; filtering on SELECTED
				// runs changeMedium once per change.
				if (arg0.getStateChange() == ItemEvent.SELECTED)
					changeMedium();
			}
		});
		jPanel1.add(selectMedium);

		rtFactor = new RTDoubleField();
		rtFactor.setBounds(743, 9, 30, 20);
		jPanel1.add(rtFactor);

		lblFaktor = new JLabel(res.getString("faktor_"));
		lblFaktor.setBounds(701, 12, 45, 14);
		jPanel1.add(lblFaktor);
		
		jPanel1.add(getBRemove());

		panel1.add(jSplitPane1, BorderLayout.CENTER);
		jSplitPane1.add(jScrollPane1, JSplitPane.RIGHT);
		JTabbedPane tab = new JTabbedPane();
		tab.add(channelTreePanel1, res.getString("kanaele"));
		tab.add(smallChannelSearchPanel, res.getString("suche"));
		jSplitPane1.add(tab, JSplitPane.LEFT);

		jScrollPane1.setViewportView(jTable1);
		jSplitPane1.setDividerLocation(450);
		
		// Stays hidden until addChannel adds the first channel.
		getBRemove().setVisible(false);
	}

	public void simpleTreeValueChanged(Object source) {
		deviceLocation = null;
	}

	/**
	 * A Device adds all of its channels, a Channel is added directly, and a DeviceChannel is
	 * unwrapped to its Channel; other node types are ignored.
	 */
	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
		deviceLocation = null;
		if(source instanceof Device) {
			Device d = (Device)source;
			try {
				for(Channel channel: d.channels()) {
					addChannel(channel);
				}
			} catch(Exception ex) {
				// If channels() fails partway, the channels already added stay in the table.
				ex.printStackTrace();
			}
		} else if (source instanceof Channel) {
			addChannel((Channel)source);
		} else if (source instanceof DeviceChannel) {
			addChannel(((DeviceChannel)source).getChannel());
		}
	}
	
	
	/**
	 * addChannel
	 *
	 * @param channel Channel
	 */
	public void addChannel(Channel channel) {
		// Membership is checked with contains, so adding a channel that is already listed does
		// nothing; the remove icon is still shown.
		if (!model.values().contains(channel)) {
			model.addRow(channel);
		}
		getBRemove().setVisible(true);
	}

	public void factorVisible(boolean show) {
		rtFactor.setVisible(show);
		lblFaktor.setVisible(show);
	}

	public void simpleTreeRightMouse(MouseEvent e, Object source) {
		if (isSelectObject) {
			if (source instanceof DeviceLocation) {
				deviceLocation = (DeviceLocation)source;
				// The table is emptied so that a dialog ended through the menu returns no
				// channels, only the location.
				model.values().clear();
				jPMTree.show( (Component) e.getSource(), e.getX(), e.getY());
			}
		}
	}

	public void jMIMessort_actionPerformed(ActionEvent e) {
		// Closes only if a location was captured by the preceding right-click.
		if (deviceLocation != null) {
			dispose();
		}
	}

	void jBCancel_actionPerformed(ActionEvent e) {
		// Emptying the list is how the caller detects cancellation through values().
		model.values().clear();
		dispose();
	}

	void jFTTill_actionPerformed(ActionEvent e) {

	}

	public ArrayList<NameInterface> values() {
		return model.values();
	}

	public long getValidFrom() {
		// Milliseconds since the epoch, as read from the picker.
		return jFTFrom.getDate().getTime();
	}

	public long getValidTill() {
		return jFTTill.getDate().getTime();
	}

	void jBOk_actionPerformed(ActionEvent e) {
		try {
			// The factor is stored per medium under "FACTOR_" plus the medium name, which
			// changeMedium reads back.
			if (initPara != null && medium != null)
				initPara.setValue("FACTOR_"+medium.getName(), rtFactor.getValue());
			if (initPara != null)
				initPara.setValue("LASTFROM", (int)(getValidFrom()/1000));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Runs even if saving failed; the exception is only printed.
		dispose();	
	}

	public DeviceLocation getDeviceLocation() {
		return deviceLocation;
	}

	public void setDeviceLocation(DeviceLocation deviceLocation) {
		this.deviceLocation = deviceLocation;
	}

	public void simpleTreeNameChanged(Object source) {
	}
	

	/**
	 * changeMedium
	 */
	public void changeMedium() {
		medium = selectMedium.getMedium();
		if (medium != null) {
			// Stored factors at or below 0.00001, including an absent or zero entry, leave the
			// field at its previous value, which starts at 1.0.
			double f = initPara.getDouble("FACTOR_"+medium.getName());
			FODebug.println("f:"+f);
			if (f > 0.00001)
				rtFactor.setValue(f);
			factorVisible(true);
		} 
		else {
			factorVisible(false);
		}
		// Refreshed on both branches, so factor always matches the visible field after a medium
		// change.
		factor = rtFactor.getValue();
	}
	
	/**
	 * Removes the selected table rows, or every row if none is selected; the remove icon stays
	 * visible either way.
	 */
	public void remove() {
		if (jTable1 != null) {
			int[] s = jTable1.getSelectedRows();
			if (s != null && s.length > 0) {
				// Rows are deleted from the highest index down. For selected rows 1 and 3, row 3
				// goes first and row 1 keeps its index; in ascending order, removing row 1 would
				// shift the old row 4 into index 3.
				for(int i=s.length-1; i>=0; i--) {
					FODebug.println(i+" "+model.getRow(s[i]));
					model.removeRow(s[i]);
				}
			}
			else {
				for (int i=model.getRowCount()-1; i>=0; i--) {
					FODebug.println(i+" "+model.getRow(i));
					model.removeRow(i);
				}
			}
		}
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent arg0) {
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent arg0) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent k) {
		// 127 = Entf-Taste
		if (k.getKeyChar() == 127)
			remove();
		
	}

	/* (non-Javadoc)
	 * @see frontoffice.Gui.SimpleTree.SimpleTreeListener#simpleTreeOneClick(java.awt.event.MouseEvent, java.lang.Object)
	 */
	public void simpleTreeOneClick(MouseEvent e, Object source) {
		
	}
	/**
	 * Getter des Attributs bRemove.
	 *
	 * @return bRemove
	 */
	protected JLabel getBRemove() {
		// Created on first call; jbInit and addChannel both reach the same instance through this
		// getter.
		if (bRemove == null) {
			bRemove = new JLabel("");
			bRemove.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent arg0) {
					remove();
				}
			});
			bRemove.setIcon(Loader.getDefault().loadIcon("remove"));
			// Placed to the right of the factor field at x 743.
			bRemove.setBounds(783, 4, 38, 27);
			bRemove.setToolTipText("Entfernen");
		}
		return bRemove;
	}
	
	
} // end of class SelectChannelDialog
