/*
 * Shows one device's identity fields and a table of its stored meter readings for a chosen time
 * span. The device constructor runs initTime, jbInit and init in that order: the pickers are
 * created, the controls are laid out, and then the device fields are filled and the first table
 * load runs. Each later load goes through createTable. It reads both picker dates, builds a fresh
 * WMZTableModel from the device and that range, and hands the model to the shared WMZTable. Loads
 * are triggered by the Reload button, by the pickers losing focus, and by a background thread at
 * start-up.
 */
package frontoffice.Gui.Communication.MBConfig;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.FODate;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class MBConfigPanel extends JPanel {
	private JLabel lText;
	/**
	 * Loaded once for the class and shared with WMZTableModel's bundle name; supplies the
	 * localized label texts.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	private static final long serialVersionUID = 1828917475458695146L;

	/**
	 * Stays null until init creates it, so createTable only works after init has run.
	 */
	WMZTable            table            = null;
	WMZTableModel       model            = null;
	private Device      device           = null;
	BorderLayout        borderLayout1    = new BorderLayout();
	JPanel              jPanel1          = new JPanel();
	/**
	 * Both pickers are replaced in initTime, which must run before jbInit so that the configured
	 * instances are the ones added to the panel.
	 */
	JXDateTimePicker    jFTFrom          = new JXDateTimePicker();
	JXDateTimePicker    jFTTill          = new JXDateTimePicker();
	JScrollPane         jSPTable         = new JScrollPane();
	JLabel              jLabel1          = new JLabel();
	JLabel              jLabel2          = new JLabel();
	JButton             jBRead           = new JButton();
	protected final JLabel lblRechenwerk = new JLabel(res.getString("rechenwerk_"));
	private JTextField jTFRechenwerk;
	private JLabel lblNewLabel;
	private JTextField jTFPrimaryAddress;
	private JLabel lblNewLabel_1;
	private JTextField jTFManufactor;


	/**
	 * Empty Constructor
	 */
	public MBConfigPanel() {
		try {
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Constructor
	 * @param frame the main Frame
	 * @param device the device whose data is shown
	 */
	public MBConfigPanel(JFrame frame, Device device) {
		this.device = device;
		try {
			// If init ran before jbInit, the text fields would still be null and init's first
			// statement would throw.
			initTime();
			jbInit();
			init();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public String getPanelName() {
		return "WMZ";	
	}


	/**
	 * Gives both pickers a day-month-year hour-minute format and a default range. The range runs
	 * from FODate.getDay(now, -30) to FODate.getDay(now, 1), both taken as epoch milliseconds.
	 */
	public void initTime() {
		long t    = System.currentTimeMillis();
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		this.invalidate();

		jFTFrom = new JXDateTimePicker();
		jFTFrom.setFormats(new DateFormat[]{format});

		jFTTill = new JXDateTimePicker();
		jFTTill.setFormats(new DateFormat[]{format});
	
		jFTFrom.setDate(new Date(FODate.getDay(t, -30)));
		jFTTill.setDate(new Date(FODate.getDay(t, 1)));

		// These listeners reload the table whenever a picker loses focus.
		jFTFrom.addFocusListener(new JFTFromFocusListener());
		jFTTill.addFocusListener(new JFTTillFocusListener());
		
		this.validate();
	}



	/**
	 * Create Table
	 */
	public void init() {
		// A null device makes the first statement throw, and the exception is only printed, so no
		// table or model is created.
		try {
			jTFManufactor.setText(device.getManufactor());
			jTFPrimaryAddress.setText(device.getPrimaryAddress() + "");
			jTFRechenwerk.setText(device.getRechenwerk());
			table = new WMZTable();
			jSPTable.setViewportView(table);
			// The first load runs off the calling thread, so the constructor returns before the
			// device data has been read.
			Thread t = new Thread() {
				public void run() {
					createTable();
				}
			};
			t.start();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void save() {
		
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for null or malformed text, and both cases
	 * yield 0. For example, "12" gives 12 and "x" gives 0.
	 */
	public int getInt(String s) {
		int ret = 0;
		try {
			ret = Integer.parseInt(s);	
		}
		catch (NumberFormatException e) {
			
		}
		
		return ret;
	}


	/**
	 *  loads the data of the selected time range into the table
	 */
	protected void createTable() {
		// Both dates are turned into epoch milliseconds, and these bound the query passed to the
		// device through WMZTableModel.
		Date d = null;
		
		d = jFTFrom.getDate();
		long from = d.getTime();
	
		d = jFTTill.getDate();
		long till = d.getTime();
		
		jSPTable.invalidate();

		// Each call discards the previous model and reads the data anew. Repeated reloads
		// therefore always show the current picker range.
		model = new WMZTableModel(device, from, till);
		table.setModel(model);
		jSPTable.validate();
	}

	/**
	 * Initialize Component
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		// Under BorderLayout.NORTH only the height of 70 takes effect, because the width is
		// stretched to the panel.
		jPanel1.setPreferredSize(new Dimension(10, 70));
		// With no layout manager, every child below needs explicit bounds or it stays invisible at
		// zero size.
		jPanel1.setLayout(null);
		jFTTill.setBounds(new Rectangle(286, 44, 162, 25));
		jFTFrom.setBounds(new Rectangle(60, 45, 162, 25));
		jLabel1.setText(res.getString("von_"));
		jLabel1.setBounds(new Rectangle(10, 47, 37, 20));
		jLabel2.setText(res.getString("bis_"));
		jLabel2.setBounds(new Rectangle(238, 47, 38, 20));
		jBRead.setBounds(new Rectangle(456, 45, 90, 25));
		jBRead.setText("Reload");
		jBRead.addActionListener(new WMZPanel_jBRead_actionAdapter(this));
		this.add(jPanel1, BorderLayout.NORTH);

		jPanel1.add(jLabel1, null);
		jPanel1.add(jFTFrom, null);
		jPanel1.add(jFTTill, null);
		jPanel1.add(jLabel2, null);
		jPanel1.add(jBRead, null);
		lText = new JLabel();
		lText.setBounds(7, 43, 344, 14);
		jPanel1.add(lText);
		lblRechenwerk.setBounds(6, 6, 90, 26);
		jPanel1.add(lblRechenwerk);
		jPanel1.add(getJTFRechenwerk());
		jPanel1.add(getLblNewLabel());
		jPanel1.add(getJTFPrimaryAddress());
		jPanel1.add(getLblNewLabel_1());
		jPanel1.add(getJTFManufactor());
		this.add(jSPTable,  BorderLayout.CENTER);
	}

	public void jBRead_actionPerformed(ActionEvent e) {
		createTable();
	}
	
	/**
	 * Waits one second on its own thread before reloading, instead of reloading at once as the
	 * Till listener does.
	 */
	private class JFTFromFocusListener extends FocusAdapter {
		public void focusLost(FocusEvent arg0) {
			Thread t = new Thread("MBusPanelFL") {
				public void run() {
					try   {sleep(1000);}
					catch (InterruptedException e) { e.printStackTrace();}
					createTable();	
				}
			};
			t.start();
		}
	}
	
	private class JFTTillFocusListener extends FocusAdapter {
		/**
		 * Reloads immediately on the thread that delivers the focus event.
		 */
		public void focusLost(FocusEvent e) {
			createTable();
		}
	}




	/**
	 * The accessors below create their component on first call and return the same instance
	 * afterwards, so jbInit and init share it.
	 */
	protected JTextField getJTFRechenwerk() {
		if (jTFRechenwerk == null) {
			jTFRechenwerk = new JTextField();
			// Of the three text fields, only this one is set read-only.
			jTFRechenwerk.setEditable(false);
			jTFRechenwerk.setBounds(104, 6, 122, 26);
			jTFRechenwerk.setColumns(10);
		}
		return jTFRechenwerk;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("primaeradresse_"));
			lblNewLabel.setBounds(248, 6, 101, 26);
		}
		return lblNewLabel;
	}
	protected JTextField getJTFPrimaryAddress() {
		if (jTFPrimaryAddress == null) {
			jTFPrimaryAddress = new JTextField();
			jTFPrimaryAddress.setBounds(341, 6, 37, 26);
			jTFPrimaryAddress.setColumns(10);
		}
		return jTFPrimaryAddress;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel(res.getString("hersteller_"));
			lblNewLabel_1.setBounds(388, 6, 90, 26);
		}
		return lblNewLabel_1;
	}
	protected JTextField getJTFManufactor() {
		if (jTFManufactor == null) {
			jTFManufactor = new JTextField();
			jTFManufactor.setBounds(477, 6, 69, 26);
			jTFManufactor.setColumns(10);
		}
		return jTFManufactor;
	}
}
