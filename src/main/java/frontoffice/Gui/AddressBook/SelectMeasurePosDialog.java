/*
 * Lets the user collect MeasurePos entries in a table, picking them from a tabbed pane that holds
 * a structure tree and a measure tree, and choose a from/till date range. Double-clicking a
 * MeasurePos adds it directly, and double-clicking a StructureDataSource adds the MeasurePos that
 * node returns; both are added only once. The from date comes back from the InitPara stored for
 * the database user and this class, and OK writes it back in seconds before disposing. Cancel
 * empties the list, and callers then read values(), getValidFrom() and getValidTill().
 */
package frontoffice.Gui.AddressBook;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.NameInterface;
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
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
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

/**
 * This class allows the selection of MeasurePos objects
 *
 */
public class SelectMeasurePosDialog extends JDialog implements SimpleTreeListener, KeyListener {

	private static final long serialVersionUID = 21851504525780762L;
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
	DBObjectTableModel model = null;
	JScrollPane jScrollPane1 = new JScrollPane();
	JTable jTable1 = new JTable();

	MeasureTreePanel measureTreePanel1 = new MeasureTreePanel((DBFactory) null);
	StructureTreePanel structureTreePanel = new StructureTreePanel(null);
	Component component1;
	/**
	 * Per-user settings, looked up by the database user and this class's canonical name; only the
	 * factory constructor assigns them.
	 */
	InitPara initPara = null;
	/**
	 * The from date restored from the LASTFROM setting, in milliseconds.
	 */
	long lastFrom = 0;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Clearing.Res");

	public SelectMeasurePosDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public SelectMeasurePosDialog(Frame frame, String title, boolean modal, DBFactory factory) {
		super(frame, title, modal);
		this.factory = factory;
		try {
			initPara = InitPara.getInitPara(factory.getDBUser(), getClass().getCanonicalName());
			// LASTFROM is stored in seconds; multiplying by 1000L in long arithmetic turns it into
			// milliseconds without int overflow.
			lastFrom = initPara.getInt("LASTFROM")*1000L; 
			// Both tree panels are replaced, and register this dialog as listener, before jbInit
			// adds them to the tabbed pane.
			measureTreePanel1 = new MeasureTreePanel(factory);
			measureTreePanel1.addListener(this);
			structureTreePanel = new StructureTreePanel(factory, 3);
			structureTreePanel.addListener(this);
			model = new DBObjectTableModel();
			jTable1.setModel(model);
			jTable1.addKeyListener(this);
			jbInit();
			pack();
			// The fallback from date is midnight on 1 January of the year before the current one;
			// the same Calendar then gives the till date.
			Calendar d = Calendar.getInstance();
			d.set(Calendar.SECOND, 0);
			d.set(Calendar.MINUTE, 0);
			d.set(Calendar.DATE, 1);
			d.set(Calendar.HOUR_OF_DAY, 0);
			d.set(Calendar.MONTH, 0);
			d.add(Calendar.YEAR, -1);
			// A stored 0, as when no LASTFROM is present, gives lastFrom 0, which fails this test,
			// so the from picker gets the computed 1 January; only values above 1000 seconds are
			// restored.
			if (lastFrom > 1000000) {
				jFTFrom.setDate(new Date(lastFrom));
			}
			else {
				jFTFrom.setDate(d.getTime());
			}
			// Moves the same day and time to a fixed far year, so the till date is open-ended by
			// default.
			d.set(Calendar.YEAR, 2100);
			jFTTill.setDate(d.getTime());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Calls jbInit without pack, leaving factory, initPara and model unset.
	 */
	public SelectMeasurePosDialog() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		component1 = Box.createHorizontalStrut(8);
		component1.setBounds(new Rectangle(0, 0, 0, 0));
		panel1.setLayout(borderLayout1);
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setBounds(new Rectangle(10, 6, 47, 23));
		jLabel1.setText(res.getString("von"));
		jFTFrom.setPreferredSize(new Dimension(120, 25));
		jFTFrom.setBounds(new Rectangle(67, 6, 153, 23));
		jFTFrom.setMinimumSize(new Dimension(125, 20));
		jLabel2.setFont(MyFont.getDefault());
		jLabel2.setBounds(new Rectangle(252, 6, 30, 23));
		jLabel2.setText(res.getString("bis"));
		jFTTill.setBounds(new Rectangle(281, 6, 153, 23));
		jFTTill.setMinimumSize(new Dimension(125, 20));
		jFTTill.addActionListener(new SelectMeasurePosDialog_jFTTill_actionAdapter(this));
		jBOk.setPreferredSize(new Dimension(28, 25));
		jBOk.setBounds(new Rectangle(455, 6, 45, 23));
		jBOk.setText("Ok");
		jBOk.addActionListener(new SelectMeasurePosDialog_jBOk_actionAdapter(this));
		jBCancel.setBounds(new Rectangle(529, 6, 92, 23));
		jBCancel.setText(res.getString("abbrechen"));
		jBCancel.addActionListener(new SelectMeasurePosDialog_jBCancel_actionAdapter(this));
		getContentPane().add(panel1);
		// BorderLayout.SOUTH uses only this preferred height, and the null layout below places
		// each child by its setBounds rectangle.
		jPanel1.setPreferredSize(new Dimension(500, 38));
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
		// The structure tree is the first tab and the measure tree the second; both send
		// double-clicks to this dialog.
		JTabbedPane tab = new JTabbedPane();
		tab.add(structureTreePanel, "Objekte");
		tab.add(measureTreePanel1, "Messstellen");
		jSplitPane1.add(tab, JSplitPane.LEFT);
		jScrollPane1.setViewportView(jTable1);
		jSplitPane1.setDividerLocation(350);
	}

	@Override
	public void simpleTreeValueChanged(Object source) {
	}

	@Override
	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
		// contains relies on equals, so a MeasurePos already in the table is skipped.
		if (source instanceof MeasurePos && !model.values().contains((MeasurePos) source)) {
			model.addRow((DBObject)source);
		}
		// A structure node stands for its MeasurePos, so the entry added is that MeasurePos,
		// checked for duplicates the same way.
		if (source instanceof StructureDataSource) {
			MeasurePos measurePos = ((StructureDataSource)source).getMeasurePos();
			if (!model.values().contains(measurePos)) {
				model.addRow(measurePos);
			}
		}
	}

	@Override
	public void simpleTreeRightMouse(MouseEvent e, Object source) {
	}

	/**
	 * Clearing the model's list before disposing means a caller reading values() after Cancel
	 * finds no entries.
	 */
	void jBCancel_actionPerformed(ActionEvent e) {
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
		try {
			// Stores the from date in whole seconds for the next dialog: 90,061,500 ms is stored
			// as 90,061 and reloaded as 90,061,000 ms, dropping the sub-second part.
			initPara.setValue("LASTFROM", (int)(getValidFrom()/1000L));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Disposes even when saving fails, because the exception is caught and only printed.
		dispose();
	}

	@Override
	public void simpleTreeNameChanged(Object source) {
	}

	public void remove() {
		if (jTable1 != null) {
			// JTable returns the selected indices in ascending order.
			int[] s = jTable1.getSelectedRows();
			if (s != null) {
				// Removing from the highest index down keeps the remaining indices valid when a
				// removal shifts later rows up: with rows 2 and 5 selected, row 5 goes first.
				for (int i = s.length - 1; i >= 0; i--) {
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
		// Only this typed character removes the selected rows; other keys do nothing.
		if (k.getKeyChar() == KeyEvent.VK_DELETE) {
			remove();
		}
	}

	@Override
	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}

}
