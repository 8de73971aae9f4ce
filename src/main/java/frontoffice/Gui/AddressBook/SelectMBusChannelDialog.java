/*
 * Lets the user pick MBus channels from a tree on the left and collect them in a table on the
 * right, along with a from/till date range. Double-clicking a channel in MBusChannelTreePanel adds
 * it once to the DBObjectTableModel, and typing Delete in the table removes the selected rows.
 * After the dialog closes, callers read values(), getValidFrom() and getValidTill(). Cancel
 * empties the collected list before disposing, while OK leaves it as it is. The factory
 * constructor has to build the tree panel and the model before jbInit places them, and set the
 * default dates after pack.
 */
package frontoffice.Gui.AddressBook;

import frontoffice.Database.Communication.MBusChannel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.NameInterface;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.MBusChannelTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.DBObjectTableModel;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

public class SelectMBusChannelDialog extends JDialog implements SimpleTreeListener, KeyListener{
	private static final long serialVersionUID = 8459011150073436894L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.AddressBook.Res");
	

	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JXDateTimePicker jFTFrom = new JXDateTimePicker();
	JLabel jLabel2 = new JLabel();
	JXDateTimePicker jFTTill = new JXDateTimePicker();
	JButton jBOk = new JButton();
	JButton jBCancel = new JButton();
	DBFactory factory = null;
	JSplitPane jSplitPane1 = new JSplitPane();
	/**
	 * Created only by the factory constructor, so values(), remove(), Cancel and the double-click
	 * handler need a dialog built that way.
	 */
	DBObjectTableModel model = null;
	JScrollPane jScrollPane1 = new JScrollPane();
	JTable jTable1 = new JTable();

	/**
	 * Built without a factory; the factory constructor assigns a new panel before jbInit runs, so
	 * the panel placed in the split pane is the one using the factory and reporting to this
	 * dialog.
	 */
	MBusChannelTreePanel channelTreePanel1 = new MBusChannelTreePanel((DBFactory)null);
	Component component1;
	/**
	 * Lays out the components only: no factory, no tree listener and no table model are set up.
	 */
	public SelectMBusChannelDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			pack();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public SelectMBusChannelDialog(Frame frame, String title, boolean modal, DBFactory factory) {
		super(frame, title, modal);
		this.factory = factory;
		try {
			// These steps must come before jbInit, which adds channelTreePanel1 and jTable1 to the
			// split pane by their current references.
			channelTreePanel1 = new MBusChannelTreePanel(factory);
			channelTreePanel1.addListener(this);
			model = new DBObjectTableModel();
			jTable1.setModel(model);
			jTable1.addKeyListener(this);
			jbInit();
			pack();
			// Clears seconds, minutes and hour, moves to 1 January, then goes back one year: a
			// dialog opened at any time in year Y starts at midnight on 1 January of Y-1.
			Calendar d = Calendar.getInstance();
			d.set(Calendar.SECOND, 0);
			d.set(Calendar.MINUTE, 0);
			d.set(Calendar.HOUR_OF_DAY, 0);
			d.set(Calendar.DATE, 1);
			d.set(Calendar.MONTH, 0);
			d.add(Calendar.YEAR, -1);
			jFTFrom.setDate(d.getTime());
			// Keeps the same day and time but jumps to a fixed far year, so the till date is
			// open-ended by default.
			d.set(Calendar.YEAR, 2100);
			jFTTill.setDate(d.getTime());
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public SelectMBusChannelDialog() {
		this(null, "", false);
	}

	/**
	 * Builds a border layout with the tree/table split pane in the centre and a strip of date
	 * pickers and buttons along the bottom, with the tree on the left and the table's scroll pane
	 * on the right.
	 */
	private void jbInit() throws Exception {
		component1 = Box.createHorizontalStrut(8);
		component1.setBounds(new Rectangle(0, 0, 0, 0));
		panel1.setLayout(borderLayout1);
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setBounds(new Rectangle(10, 9, 45, 17));
		jLabel1.setText(res.getString("von_"));
		jFTFrom.setBounds(new Rectangle(54, 5, 160, 25));
		jFTFrom.setMinimumSize(new Dimension(125, 20));
		jLabel2.setFont(MyFont.getDefault());
		jLabel2.setBounds(new Rectangle(224, 8, 37, 18));
		jLabel2.setText(res.getString("bis_"));
		jFTTill.setBounds(new Rectangle(271, 5, 160, 25));
		jFTTill.setMinimumSize(new Dimension(125, 20));
		jFTTill.addActionListener(new SelectMBusChannelDialog_jFTTill_actionAdapter(this));
		jBOk.setFont(MyFont.getDefault());
		jBOk.setBounds(new Rectangle(441, 6, 56, 23));
		jBOk.setText("Ok");
		jBOk.addActionListener(new SelectMBusChannelDialog_jBOk_actionAdapter(this));
		jBCancel.setFont(MyFont.getDefault());
		jBCancel.setBounds(new Rectangle(507, 6, 98, 23));
		jBCancel.setText(res.getString("abbrechen"));
		jBCancel.addActionListener(new SelectMBusChannelDialog_jBCancel_actionAdapter(this));
		getContentPane().add(panel1);
		// BorderLayout.SOUTH uses only this preferred height, so the strip is 35 pixels tall and
		// as wide as the dialog.
		jPanel1.setPreferredSize(new Dimension(650, 35));
		panel1.add(jPanel1, BorderLayout.SOUTH);
		// With a null layout, each child sits exactly at its setBounds rectangle and is not
		// resized with the dialog.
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
		jSplitPane1.add(channelTreePanel1, JSplitPane.LEFT);
		jScrollPane1.setViewportView(jTable1);
		jSplitPane1.setDividerLocation(350);
	}

	@Override
	public void simpleTreeValueChanged(Object source) {
	}

	@Override
	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
		// contains relies on equals, so a channel double-clicked again is not added twice; any
		// other node type is ignored.
		if (source instanceof MBusChannel && !model.values().contains((MBusChannel)source)) {
			model.addRow((MBusChannel)source);
		}
	}

	@Override
	public void simpleTreeRightMouse(MouseEvent e, Object source) {
	}
	/**
	 * Clearing the model's list before disposing means a caller reading values() after Cancel
	 * finds no channels.
	 */
	void jBCancel_actionPerformed(ActionEvent e) {
		model.values().clear();
		dispose();
	}

	void jFTTill_actionPerformed(ActionEvent e) {
	}

	/**
	 * Returns the model's list of channels picked so far, in the order they were added.
	 */
	public ArrayList<NameInterface> values() {
		return model.values();
	}
	
	/**
	 * Milliseconds since the epoch of the date in the from picker.
	 */
	public long getValidFrom() {
		return jFTFrom.getDate().getTime();
	}
	
	public long getValidTill() {
		return jFTTill.getDate().getTime();
	}
	void jBOk_actionPerformed(ActionEvent e) {
		dispose();
	}

	
	@Override
	public void simpleTreeNameChanged(Object source) {
	}
	
	public void remove() {
		if (jTable1 != null) {
			// JTable returns the selected indices in ascending order.
			int [] s = jTable1.getSelectedRows();
			if (s != null) {
				// Walking from the highest index down keeps the remaining indices valid when a
				// removal shifts later rows up: with rows 1 and 3 selected, row 3 goes first, so
				// row 1 is still row 1.
				for (int i = s.length-1; i >= 0;i--) {
					FODebug.println(i + " " + model.getRow(s[i]));
					model.removeRow(s[i]);
				}
			}
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent k) {
		// Only this typed character triggers removal; all other keys are ignored.
		if (k.getKeyChar() == KeyEvent.VK_DELETE) {
			remove();
		}
	}

	@Override
	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}

}
