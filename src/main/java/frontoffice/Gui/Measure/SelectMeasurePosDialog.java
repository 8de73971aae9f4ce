/*
 * Dialog for picking measuring positions plus a From/Till range. A tabbed area on the left holds a
 * measure-position tree and, when the database has structures, a structure tree. Both report
 * double-clicks through SimpleTreeListener, and each resulting MeasurePos becomes a row in the
 * table on the right; a structure node contributes the MeasurePos it holds. The constructors
 * differ in how the measure tree is scoped (factory, medium, address or structure) and in which
 * trees receive the hide list. The From value is remembered per user in InitPara under LASTFROM,
 * and values(), getValidFrom() and getValidTill() give the result after closing.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.NameInterface;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.MeasureTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;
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
import javax.swing.JTabbedPane;
import javax.swing.JTable;

public class SelectMeasurePosDialog extends JDialog implements
		SimpleTreeListener {
	
	private static final long serialVersionUID = -3841045151264117765L;
	/**
	 * Besides the von_, bis_, ok and abbrechen labels, the keys objekte and messstellen name the
	 * two tabs.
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
	 * Holds the chosen measuring positions; it stays null in the three-argument constructor.
	 */
	DBObjectTableModel model = null;
	JScrollPane jScrollPane1 = new JScrollPane();
	JTable jTable1 = new JTable();
	/**
	 * Placeholder, replaced by every factory or Medium constructor before jbInit adds it as the
	 * messstellen tab.
	 */
	MeasureTreePanel measureTreePanel1 = new MeasureTreePanel((DBFactory) null);
	/**
	 * Placeholder built with null. The three-argument constructor keeps it, so jbInit shows it as
	 * a tab without a listener; the other constructors replace it or set it to null.
	 */
	StructureTreePanel structureTreePanel = new StructureTreePanel(null);
	Component component1;
	/**
	 * Per-user settings for this class; when it is null, OK skips saving LASTFROM.
	 */
	InitPara initPara = null;
	/**
	 * Restored From value in milliseconds; the setting itself holds seconds.
	 */
	long lastFrom = 0;
	
	/**
	 * creates a dialog
	 * @param frame parent
	 * @param title title
	 * @param modal modal
	 */
	public SelectMeasurePosDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		// Layout only: no model, no tree listeners and no InitPara, and the null-argument
		// structure placeholder still becomes a tab.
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
	public SelectMeasurePosDialog(Frame frame, String title, boolean modal, DBFactory factory) {
		super(frame, title, modal);
		this.factory = factory;
		try {
			// Both tree panels must be set before jbInit, which reads the fields when filling the
			// tab pane.
			this.measureTreePanel1 = new MeasureTreePanel(factory);
			this.measureTreePanel1.addListener(this);
			initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass().getCanonicalName());
			// The 1000L factor keeps the seconds-to-milliseconds product in long arithmetic.
			lastFrom = initPara.getInt("LASTFROM")*1000L;
			// With no structures the field is set to null, and jbInit reads that to leave out the
			// objekte tab.
			if(factory.structures().size() > 0) {
				this.structureTreePanel = new StructureTreePanel(factory,3);
				this.structureTreePanel.addListener(this);
			}
			else {
				this.structureTreePanel = null; // no structures -> no structurePanel
			}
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
			// Stored values up to 1000 seconds (1,000,000 ms), including zero, fall back to the
			// computed default.
			if(lastFrom > 1000000) jFTFrom.setDate(new Date(lastFrom));
			else jFTFrom.setDate(d.getTime());
			
			// Only the year of the prepared calendar is replaced, so Till is far ahead regardless
			// of the restored From.
			d.set(Calendar.YEAR,2100);
			jFTTill.setDate(d.getTime());
			
		}
		catch (Exception ex) {
			// Any failure is printed and the dialog keeps whatever was set before it.
			ex.printStackTrace();
		}
	}
	
	/**
	 * creates a dialog
	 * @param frame parent
	 * @param title title
	 * @param modal modal
	 * @param medium medium within the measurepositions will be displayed
	 */
	public SelectMeasurePosDialog(Frame frame, String title, boolean modal, Medium medium, DBObjectList<DBObject> hideList) {
		super(frame, title, modal);
		// Here the factory for InitPara and structures comes from the medium.
		this.factory = medium.getDBFactory();
		try {
			// The hide list goes to the measure tree only; the structure tree below is built
			// without it, unlike in the address and structure constructors.
			this.measureTreePanel1 = new MeasureTreePanel(medium,hideList);
			this.measureTreePanel1.addListener(this);
			initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass().getCanonicalName());
			lastFrom = initPara.getInt("LASTFROM")*1000L;
			if(factory.structures().size() > 0) {
				this.structureTreePanel = new StructureTreePanel(factory,3);
				this.structureTreePanel.addListener(this);
			}
			else {
				this.structureTreePanel = null; // no structures -> no structurePanel
			}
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
	 * @param frame parent
	 * @param title title
	 * @param modal modal
	 * @param medium medium within the measurepositions will be displayed
	 */
	public SelectMeasurePosDialog(Frame frame, String title, boolean modal, Medium medium, Address address, DBObjectList<DBObject> hideList) {
		super(frame, title, modal);
		this.factory = medium.getDBFactory();
		try {
			// The measure tree is scoped by both the medium and the address, with the hide list.
			this.measureTreePanel1 = new MeasureTreePanel(medium,address,hideList);
			this.measureTreePanel1.addListener(this);
			initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass().getCanonicalName());
			lastFrom = initPara.getInt("LASTFROM")*1000L;
			if(factory.structures().size() > 0) {
				// In this constructor the structure tree also receives the hide list.
				this.structureTreePanel = new StructureTreePanel(factory,3,hideList);
				this.structureTreePanel.addListener(this);
			}
			else {
				this.structureTreePanel = null; // no structures -> no structurePanel
			}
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
	 * @param frame parent
	 * @param title title
	 * @param modal modal
	 * @param medium medium within the measurepositions will be displayed
	 */
	public SelectMeasurePosDialog(Frame frame, String title, boolean modal, Medium medium, Structure structure, DBObjectList<DBObject> hideList) {
		super(frame, title, modal);
		this.factory = medium.getDBFactory();
		try {
			// The measure tree is scoped by medium and structure; the structure tree again gets
			// the hide list.
			this.measureTreePanel1 = new MeasureTreePanel(medium,structure,hideList);
			this.measureTreePanel1.addListener(this);
			initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass().getCanonicalName());
			lastFrom = initPara.getInt("LASTFROM")*1000L;
			if(factory.structures().size() > 0) {
				this.structureTreePanel = new StructureTreePanel(factory,3,hideList);
				this.structureTreePanel.addListener(this);
			}
			else {
				this.structureTreePanel = null; // no structures -> no structurePanel
			}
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
	public SelectMeasurePosDialog() {
		// Delegates with no parent, an empty title and non-modal, giving the layout-only variant.
		this(null,"",false);
	}
	
	/**
	 * panel1 gets no preferred size here, so pack() sizes the dialog from the 650 by 35 bottom
	 * strip and the split pane contents.
	 */
	private void jbInit() throws Exception {
		component1 = Box.createHorizontalStrut(8);
		component1.setBounds(0, 0, 0, 0);
		panel1.setLayout(borderLayout1);
		jLabel1.setBounds(10, 6, 67, 18);
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(res.getString("von_"));
		jFTFrom.setBounds(79, 4, 160, 25);
		jFTFrom.setMinimumSize(new Dimension(125, 25));
		jLabel2.setBounds(251, 6, 46, 18);
		jLabel2.setFont(MyFont.getDefault());
		jLabel2.setText(res.getString("bis_"));
		jFTTill.setBounds(297, 4, 160, 25);
		jFTTill.setMinimumSize(new Dimension(125, 25));
		jFTTill
				.addActionListener(new
						SelectMeasurePosDialog_jFTTill_actionAdapter(this));
		jBOk.setFont(MyFont.getDefault());
		jBOk.setBounds(485, 5, 45, 23);
		jBOk.setMinimumSize(new Dimension(33, 30));
		jBOk.setText(res.getString("ok"));
		jBOk
				.addActionListener(new
						SelectMeasurePosDialog_jBOk_actionAdapter(this));
		jBCancel.setFont(MyFont.getDefault());
		jBCancel.setBounds(540, 5, 100, 23);
		jBCancel.setMinimumSize(new Dimension(33, 30));
		jBCancel.setText(res.getString("abbrechen"));
		jBCancel
				.addActionListener(new
						SelectMeasurePosDialog_jBCancel_actionAdapter(this));
		getContentPane().add(panel1);
		jPanel1.setPreferredSize(new Dimension(650, 35));
		panel1.add(jPanel1, BorderLayout.SOUTH);
		// With a null layout, the setBounds calls above place each child absolutely inside the
		// strip.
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
		
		
		// When the structure tree is present it is the first tab; without it the measure tree is
		// the only tab.
		JTabbedPane jTab = new JTabbedPane();
		if(structureTreePanel != null) {
			jTab.add(structureTreePanel,res.getString("objekte"));
		}
		jTab.add(measureTreePanel1, res.getString("messstellen"));
		jSplitPane1.add(jTab, JSplitPane.LEFT);
		
		jScrollPane1.setViewportView(jTable1);
		// The divider starts 350 pixels from the left, giving the tabs that width.
		jSplitPane1.setDividerLocation(350);
	}
	
	public void simpleTreeValueChanged(Object source) {
	}
	
	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
		// A MeasurePos node is added directly; the contains check skips one already in the table.
		if(source instanceof MeasurePos) {
			if(!model.values().contains(source)) model.addRow((DBObject) source);
		}
		else if(source instanceof StructureDataSource) {
			StructureDataSource s = (StructureDataSource)source;
			if(s.getMeasurePos() != null){
				if(!model.values().contains(s.getMeasurePos())) model.addRow(s.getMeasurePos());
			}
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
	
	/**
	 * Returns the model's list of chosen rows, the same list Cancel clears.
	 */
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
	 * Stores From in whole seconds for the next opening of this dialog class by this user; a save
	 * failure is printed and the dialog still closes.
	 */
	void jBOk_actionPerformed(ActionEvent e) {
		if(initPara != null)
			try {
				// For example, 9,876,543 ms is stored as 9876 and later restored as 9,876,000 ms.
				initPara.setValue("LASTFROM",(int)(getValidFrom()/1000));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		dispose();
	}
	
	
	/**
	 * Renames and single clicks in either tree are ignored.
	 */
	public void simpleTreeNameChanged(Object source) {
	}
	
	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}
	
	
	
}
