/*
 * Dialog for choosing or deleting one of the user's DBCharts. The constructor lays out the Delete,
 * OK and Cancel buttons with a GridBagLayout and packs. init then builds a DBChartTableModel from
 * the factory and a DBChartTable tied to this dialog, and puts the table into the scroll pane. The
 * table writes the selected chart into this dialog through setDBChart. OK closes and keeps that
 * chart, Cancel clears it before closing, and a double click in the table acts like OK. The caller
 * reads getDBChart after the dialog closes.
 */
package frontoffice.Gui.Evaluation.Config;

import frontoffice.Database.Common.DBChart;
import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SelectDBChartDialog extends JDialog {
    static ResourceBundle res = ResourceBundle
	    .getBundle("res.frontoffice.Gui.Evaluation.Res");
    private static final long serialVersionUID = 4904700095923035574L;
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout0 = new BorderLayout();
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Created only by init, and only when a factory was given. Otherwise it stays null.
     */
    DBChartTable jTable = null;
    JPanel jPanel1 = new JPanel();
    JButton jBDelete = new JButton();
    JButton jBCancel = new JButton();
    JButton jBOK = new JButton();
    DBChartTableModel model = null;
    /**
     * Set by the table on each selection change or double click. It is null until a row is chosen.
     */
    DBChart dbChart = null;
    DBFactory factory = null;
    JPanel jPanel2 = new JPanel();
    JScrollPane jSPTable = new JScrollPane();
    BorderLayout borderLayout2 = new BorderLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    public SelectDBChartDialog(final DBFactory factory, final Frame owner,
	    final String title, final boolean modal) {
	super(owner, title, modal);
	this.factory = factory;
	try {
	    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	    jbInit();
	    // pack runs before init adds the table, so the packed size comes from the empty scroll
	    // pane and the button row.
	    pack();
	    init();
	} catch (final Exception exception) {
	    exception.printStackTrace();
	}
    }

    public void init() {
	if (factory != null) {
	    try {
		model = new DBChartTableModel(factory);
	    } catch (final Exception ex) {
		ex.printStackTrace();
	    }
	    jTable = new DBChartTable(model, this);
	    jSPTable.invalidate();
	    // Clearing the viewport first means a repeated init call shows only the new table with its
	    // freshly loaded model.
	    jSPTable.getViewport().removeAll();
	    jSPTable.getViewport().add(jTable);
	    jSPTable.validate();
	}
    }

    public SelectDBChartDialog() {
	// Without a factory, init builds no model or table.
	this(null, new Frame(), "SelectDBChartDialog", false);
    }

    private void jbInit() throws Exception {
	// On a JDialog, setLayout applies to the content pane, which then receives panel1 in its
	// CENTER.
	setLayout(borderLayout0);
	panel1.setLayout(borderLayout1);
	jPanel1.setLayout(gridBagLayout1);
	jBDelete.setText(res.getString("loeschen"));
	jBDelete
		.addActionListener(new SelectDBChartDialog_jBDelete_actionAdapter(
			this));
	jBCancel.setText(res.getString("abbrechen"));
	jBCancel
		.addActionListener(new SelectDBChartDialog_jBCancel_actionAdapter(
			this));
	jBOK.setText("OK");
	jBOK.addActionListener(new SelectDBChartDialog_jBOK_actionAdapter(this));
	jPanel2.setLayout(borderLayout2);
	panel1.add(jPanel1, BorderLayout.SOUTH);
	panel1.add(jPanel2, BorderLayout.CENTER);
	jPanel2.add(jSPTable, BorderLayout.CENTER);
	// The gridx values, 2 here, 1 for OK and 0 for Delete, set the left-to-right order Delete, OK,
	// Cancel whatever the add order. ipadx makes each button wider.
	jPanel1
		.add(jBCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE,
			new Insets(15, 48, 12, 18), 17, 0));
	jPanel1.add(jBOK, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
		GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
			15, 42, 12, 0), 35, 0));
	jPanel1
		.add(jBDelete, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE,
			new Insets(15, 17, 12, 0), 20, 0));
	getContentPane().add(panel1, BorderLayout.CENTER);
    }

    public DBChart getDBChart() {
	return dbChart;
    }

    public void setDBChart(final DBChart dbChart) {
	this.dbChart = dbChart;
    }

    public void jBDelete_actionPerformed(final ActionEvent e) {
	try {
	    // Removes the selected row and deletes its chart. A failure is only printed and the dialog
	    // stays open.
	    jTable.delete();
	} catch (final Exception ex) {
	    ex.printStackTrace();
	}
    }

    public void jBOK_actionPerformed(final ActionEvent e) {
	// Closes the dialog and keeps whichever chart the table last set.
	dispose();
    }

    public void jBCancel_actionPerformed(final ActionEvent e) {
	// Clearing the chart tells the caller that nothing was chosen.
	dbChart = null;
	dispose();
    }
}
