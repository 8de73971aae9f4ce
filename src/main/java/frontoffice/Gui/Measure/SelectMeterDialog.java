/*
 * A dialog for picking meters and a from/till range. The user double-clicks meters in the tree on
 * the left, which adds them to the table on the right, and sets the range with the two date
 * pickers at the bottom. After the dialog closes, the caller reads the meters through values() and
 * the range through getValidFrom() and getValidTill(). OK saves the from date, in seconds, under
 * LASTFROM for the database user, so the next dialog opened with a factory starts from it. Cancel
 * clears the list the model returns from values().
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.InitPara;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.NameInterface;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.MeterTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.DBObjectTableModel;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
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

public class SelectMeterDialog extends JDialog implements SimpleTreeListener {

	private static final long serialVersionUID = 6656383493232640420L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res"); //$NON-NLS-1$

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

	/**
	 * This panel has no factory; the factory constructor swaps in one bound to the factory and
	 * registers the dialog as its listener before jbInit puts it into the split pane.
	 */
	MeterTreePanel meterTreePanel1 = new MeterTreePanel(null);

	Component component1;

	InitPara initPara = null;

	/**
	 * The saved start of the range in milliseconds; it stays 0 when no factory is given or nothing
	 * has been saved.
	 */
	long lastFrom = 0;

	/**
	 * Without a factory, model and initPara stay null and the date pickers keep their own
	 * defaults.
	 */
	public SelectMeterDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public SelectMeterDialog(Frame frame, String title, boolean modal,
			DBFactory factory) {
		super(frame, title, modal);
		this.factory = factory;
		try {
			initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass()
					.getCanonicalName());
			// The setting holds seconds, and multiplying by 1000L in long arithmetic avoids int
			// overflow: 1600000000 becomes 1600000000000 ms.
			lastFrom = initPara.getInt("LASTFROM") * 1000L;

			// The tree and the table model must exist before jbInit, which adds meterTreePanel1 to
			// the split pane.
			meterTreePanel1 = new MeterTreePanel(factory);
			meterTreePanel1.addListener(this);
			model = new DBObjectTableModel();
			jTable1.setModel(model);

			jbInit();
			pack();
			// The default start is midnight on the first of January of the year before the current
			// one.
			Calendar d = Calendar.getInstance();
			d.set(Calendar.SECOND, 0);
			d.set(Calendar.MINUTE, 0);
			d.set(Calendar.HOUR_OF_DAY, 0);
			d.set(Calendar.DAY_OF_MONTH, 1);
			d.set(Calendar.MONTH, 0);
			d.add(Calendar.YEAR, -1);
			// A value up to 1000000 ms, including the 0 of an unsaved setting, counts as unset and
			// falls back to the default.
			if (lastFrom>1000000) {
				jFTFrom.setDate(new Date(lastFrom));
			} else {
				jFTFrom.setDate(d.getTime());
			}

			// The till date reuses the same calendar, so it is midnight on the first of January of
			// the year 2100.
			d.set(Calendar.YEAR, 2100);
			jFTTill.setDate(d.getTime());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Lays out the components only, with no pack(), factory, model or saved settings.
	 */
	public SelectMeterDialog() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Places the labels, pickers and buttons at fixed pixel bounds in a null-layout panel at the
	 * bottom. The center is split between the meter tree on the left and the table on the right,
	 * with the divider at 350 pixels.
	 */
	private void jbInit() throws Exception {
		component1 = Box.createHorizontalStrut(8);
		component1.setBounds(0, 0, 0, 0);
		panel1.setLayout(borderLayout1);
		jLabel1.setBounds(10, 9, 85, 18);
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(res.getString("von_")); //$NON-NLS-1$
		jFTFrom.setBounds(105, 6, 160, 24);
		jFTFrom.setFont(new java.awt.Font("Dialog", 0, 13));
		jFTFrom.setMinimumSize(new Dimension(120, 25));
		jLabel2.setBounds(270, 9, 38, 18);
		jLabel2.setFont(MyFont.getDefault());
		jLabel2.setText(res.getString("bis_")); //$NON-NLS-1$
		jFTTill.setBounds(308, 6, 160, 24);
		jFTTill.setFont(new java.awt.Font("Dialog", 0, 13)); //$NON-NLS-1$
		jFTTill.setMinimumSize(new Dimension(120, 25));
		jFTTill
				.addActionListener(new SelectMeterDialog_jFTTill_actionAdapter(
						this));
		jBOk.setFont(MyFont.getDefault());
		jBOk.setBounds(502, 7, 45, 23);
		jBOk.setMinimumSize(new Dimension(33, 30));
		jBOk.setText(res.getString("ok"));
		jBOk.addActionListener(new SelectMeterDialog_jBOk_actionAdapter(this));
		jBCancel.setFont(MyFont.getDefault());
		jBCancel.setBounds(557, 7, 102, 23);
		jBCancel.setMinimumSize(new Dimension(33, 30));
		jBCancel.setText(res.getString("abbrechen")); //$NON-NLS-1$
		jBCancel
				.addActionListener(new SelectMeterDialog_jBCancel_actionAdapter(
						this));
		getContentPane().add(panel1);
		jPanel1.setPreferredSize(new Dimension(500, 35));
		panel1.add(jPanel1, java.awt.BorderLayout.SOUTH);
		jPanel1.setLayout(null);
		jPanel1.add(jLabel1);
		jPanel1.add(jFTFrom);
		jPanel1.add(jLabel2);
		jPanel1.add(jFTTill);
		jPanel1.add(jBOk);
		jPanel1.add(jBCancel);
		jPanel1.add(component1);
		panel1.add(jSplitPane1, java.awt.BorderLayout.CENTER);
		jSplitPane1.add(jScrollPane1, JSplitPane.RIGHT);
		jSplitPane1.add(meterTreePanel1, JSplitPane.LEFT);
		jScrollPane1.setViewportView(jTable1);
		jSplitPane1.setDividerLocation(350);
	}

	/**
	 * A value change in the model
	 */
	public void simpleTreeValueChanged(Object source) {

	}

	/**
	 * A double click in the model
	 */
	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
		// Only Meter nodes are taken, and a meter already in the model's values is not added a
		// second time.
		if (source instanceof Meter) {
			if (!model.values().contains(source)) {
				model.addRow((DBObject) source);
			}
		}
	}

	/**
	 * A name change in the model
	 */
	public void simpleTreeNameChanged(Object source) {

	}

	/**
	 * A single click in the model
	 */
	public void simpleTreeOneClick(MouseEvent e, Object source) {

	}

	/**
	 * A right mouse click in the model
	 */
	public void simpleTreeRightMouse(MouseEvent e, Object source) {

	}

	void jBCancel_actionPerformed(ActionEvent e) {
		// Clears the gathered list so that a caller reading values() after Cancel finds no meters.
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
		if (initPara != null) {
			try {
				// Saved as whole seconds cast to int, to match the multiplication by 1000 on load:
				// 1600000000123 ms is saved as 1600000000. If saving fails, the error is only
				// printed and the dialog still closes.
				initPara.setValue("LASTFROM", (int)(getValidFrom()/1000));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		dispose();
	}

}
