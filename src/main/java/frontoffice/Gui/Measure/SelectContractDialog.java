/*
 * Dialog for picking contracts and a validity range. The contract tree on the left reports
 * double-clicks back through SimpleTreeListener, and each new Contract becomes a row in the table
 * on the right. The two pickers at the bottom give the From and Till bounds, which values(),
 * getValidFrom() and getValidTill() expose once the dialog has closed. The From value is
 * remembered per database user and dialog class in InitPara under LASTFROM. It is read in the
 * constructors and written back in whole seconds on OK. The buttons and the Till picker reach
 * package-private handlers through three small adapter classes.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.NameInterface;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.ContractTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.DBObjectTableModel;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

public class SelectContractDialog extends JDialog implements
		SimpleTreeListener {
	
	private static final long serialVersionUID = 7210247374365226688L;
	/**
	 * Label texts are looked up here in jbInit by the keys von_, bis_, ok and abbrechen.
	 */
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
	DBFactory factory = null;
	JSplitPane jSplitPane1 = new JSplitPane();
	/**
	 * Holds the chosen contracts shown in jTable1; it stays null when the three-argument
	 * constructor is used.
	 */
	DBObjectTableModel model = null;
	JScrollPane jScrollPane1 = new JScrollPane();
	JTable jTable1 = new JTable();
	/**
	 * Placeholder with no factory; the factory and Medium constructors replace it before jbInit
	 * puts it into the split pane.
	 */
	ContractTreePanel contractTreePanel1 = new ContractTreePanel((DBFactory)null);
	Component component1;
	/**
	 * Per-user settings for this dialog class; it stays null unless a factory or Medium
	 * constructor obtained it, and then OK skips saving.
	 */
	InitPara initPara = null;
	/**
	 * Last From value in milliseconds, taken from the LASTFROM setting, which is stored in
	 * seconds.
	 */
	long lastFrom = 0;
	
	/**
	 * creates a dialog
	 * @param frame parent
	 * @param title title
	 * @param modal modal
	 */
	public SelectContractDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		// Builds the layout only: no table model, no tree listener and no InitPara, so the tree's
		// events never reach this dialog and OK saves nothing.
		try {
			jbInit();
			pack();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * creates a dialog
	 * @param frame parent
	 * @param title title
	 * @param modal modal
	 * @param factory factory for database access
	 */
	public SelectContractDialog(Frame frame, String title, boolean modal, DBFactory factory) {
		super(frame, title, modal);
		this.factory = factory;
		try {
			// The tree panel must exist before jbInit adds contractTreePanel1 to the split pane;
			// building it later would leave the null-factory placeholder on screen.
			contractTreePanel1 = new ContractTreePanel(factory);
			contractTreePanel1.addListener(this);
			this.model = new DBObjectTableModel();
			jTable1.setModel(model);
			// Settings are keyed by the database user and this class's canonical name, so each
			// user keeps a separate LASTFROM.
			initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass().getCanonicalName());
			// The 1000L factor makes the product a long, so 2,000,000,000 seconds become
			// 2,000,000,000,000 ms without int overflow.
			lastFrom = initPara.getInt("LASTFROM")*1000L;
			jbInit();
			pack();
			Calendar d = Calendar.getInstance();
			/* default start: January 1st of the previous year */
			d.set(Calendar.SECOND,0);
			d.set(Calendar.MINUTE,0);
			d.set(Calendar.DAY_OF_MONTH,1);
			d.set(Calendar.HOUR_OF_DAY,0);
			d.set(Calendar.MONTH,0);
			d.add(Calendar.YEAR,-1);
			// Values up to 1,000,000 ms, including an unset or zero setting, fall back to the
			// default; a stored 1000 seconds gives exactly 1,000,000 and is not used.
			if(lastFrom > 1000000) jFTFrom.setDate(new Date(lastFrom));
			else jFTFrom.setDate(d.getTime());
			
			// Reuses the calendar already moved to midnight on January 1st and replaces only the
			// year, so Till lies far ahead whatever From was restored.
			d.set(Calendar.YEAR,2100);
			jFTTill.setDate(d.getTime());
			
		}
		catch (Exception ex) {
			// A failure is only printed, leaving the dialog with whatever fields were set before
			// it.
			ex.printStackTrace();
		}
	}
	/**
	 * creates a dialog
	 * @param frame parent
	 * @param title title
	 * @param modal modal
	 * @param medium medium within the contracts will be displayed
	 */
	public SelectContractDialog(Frame frame, String title, boolean modal, Medium medium) {
		super(frame, title, modal);
		// The factory used for InitPara is taken from the medium.
		this.factory = medium.getDBFactory();
		try {
			initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass().getCanonicalName());
			lastFrom = initPara.getInt("LASTFROM")*1000L;
			// As in the factory constructor, the panel is replaced before jbInit, so the layout
			// picks up this one.
			contractTreePanel1 = new ContractTreePanel(medium);
			contractTreePanel1.addListener(this);
			this.model = new DBObjectTableModel();
			jTable1.setModel(model);
			jbInit();
			pack();
			Calendar d = Calendar.getInstance();
			/* default start: January 1st of the previous year */
			d.set(Calendar.SECOND,0);
			d.set(Calendar.MINUTE,0);
			d.set(Calendar.DAY_OF_MONTH,1);
			d.set(Calendar.HOUR_OF_DAY,0);
			d.set(Calendar.MONTH,0);
			d.add(Calendar.YEAR,-1);
			if(lastFrom > 1000000) jFTFrom.setDate(new Date(lastFrom));
			else jFTFrom.setDate(d.getTime());
			
			d.set(Calendar.YEAR,2100);
			jFTTill.setDate(d.getTime());
			
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * creates a dialog
	 */
	public SelectContractDialog() {
		// Delegates with no parent, an empty title and non-modal, giving the layout-only variant.
		this(null,"",false);
	}
	
	/**
	 * Contract tree on the left and table on the right, with the divider at 350 pixels; panel1's
	 * preferred 600 by 500 drives pack().
	 */
	private void jbInit() throws Exception {
		component1 = Box.createHorizontalStrut(8);
		component1.setBounds(0, 0, 0, 0);
		panel1.setPreferredSize(new Dimension(600, 500));
		panel1.setLayout(borderLayout1);
		jLabel1.setBounds(10, 8, 75, 18);
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(res.getString("von_"));
		jFTFrom.setBounds(84, 6, 146, 25);
		jFTFrom.setMinimumSize(new Dimension(120, 25));
		jLabel2.setBounds(240, 8, 35, 18);
		jLabel2.setFont(MyFont.getDefault());
		jLabel2.setText(res.getString("bis_"));
		jFTTill.setBounds(285, 6, 146, 25);
		jFTTill.setMinimumSize(new Dimension(120, 25));
		jFTTill
				.addActionListener(new
						SelectContractDialog_jFTTill_actionAdapter(this));
		jBOk.setFont(MyFont.getDefault());
		jBOk.setPreferredSize(new Dimension(33, 22));
		jBOk.setBounds(441, 7, 54, 23);
		jBOk.setMinimumSize(new Dimension(33, 30));
		jBOk.setText(res.getString("ok"));
		jBOk.addActionListener(new SelectContractDialog_jBOk_actionAdapter(this));
		jBCancel.setFont(MyFont.getDefault());
		jBCancel.setPreferredSize(new Dimension(33, 22));
		jBCancel.setBounds(505, 7, 95, 23);
		jBCancel.setMinimumSize(new Dimension(33, 30));
		jBCancel.setText(res.getString("abbrechen"));
		jBCancel
				.addActionListener(new
						SelectContractDialog_jBCancel_actionAdapter(this));
		getContentPane().add(panel1);
		jPanel1.setPreferredSize(new Dimension(500, 32));
		panel1.add(jPanel1, BorderLayout.SOUTH);
		// With a null layout, the setBounds calls above place each child absolutely; the 32-pixel
		// preferred height reserves the strip in the SOUTH area.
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
		jSplitPane1.add(contractTreePanel1, JSplitPane.LEFT);
		jScrollPane1.setViewportView(jTable1);
		jSplitPane1.setDividerLocation(350);
	}
	
	/**
	 * Selection changes are ignored; only a double-click adds a row.
	 */
	public void simpleTreeValueChanged(Object source) {
	}
	
	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
		// Only Contract nodes are taken, and the contains check means double-clicking the same
		// contract twice adds one row.
		if(source instanceof Contract) {
			if(!model.values().contains(source)) model.addRow((DBObject) source);
		}
	}
	
	public void simpleTreeRightMouse(MouseEvent e, Object source) {
	}
	
	void jBCancel_actionPerformed(ActionEvent e) {
		// Unlike OK, cancel does not store LASTFROM.
		model.values().clear();
		dispose();
	}
	
	/**
	 * Receives the Till picker's action events through its adapter and does nothing with them.
	 */
	void jFTTill_actionPerformed(ActionEvent e) {
		
	}
	
	public ArrayList<NameInterface> values() {
		return model.values();
	}
	
	/**
	 * Milliseconds since the epoch, read from the From picker.
	 */
	public long getValidFrom() {
		return jFTFrom.getDate().getTime();
	}
	
	public long getValidTill() {
		return jFTTill.getDate().getTime();
	}
	
	/**
	 * Stores From in whole seconds for the next opening; a save failure is printed and the dialog
	 * still closes.
	 */
	void jBOk_actionPerformed(ActionEvent e) {
		if(initPara != null)
			try {
				// For example, 1,234,567 ms is stored as 1234 and later restored as 1,234,000 ms.
				initPara.setValue("LASTFROM",(int)(getValidFrom()/1000));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		dispose();
	}
	
	
	/**
	 * Renames and single clicks in the tree are ignored.
	 */
	public void simpleTreeNameChanged(Object source) {
	}
	
	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}
	
	
	
}
