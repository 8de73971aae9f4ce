/*
 * Edits the name and description of a DBChart, or fills in a new one. The constructor stores the
 * factory and chart, builds the absolutely positioned widgets, packs, and then init copies the
 * chart's fields into the text fields, or hides the New button when there is no chart. Save uses
 * the chart it has, or gets a new one from the factory when there is none, writes the two texts
 * into it and closes the dialog. It does not call store. Cancel clears the chart before closing.
 * The caller reads getDBChart after the dialog closes: a null result means Cancel was pressed.
 */
package frontoffice.Gui.Evaluation.Config;

import frontoffice.Database.Common.DBChart;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CreateDBChartDialog extends JDialog {
    static ResourceBundle res = ResourceBundle
	    .getBundle("res.frontoffice.Gui.Evaluation.Res");
    private static final long serialVersionUID = -7720050985478626503L;
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JLabel jLabel1 = new JLabel();
    MyTextField jTFName = new MyTextField();
    MyTextArea jTADescription = new MyTextArea();
    JButton jBSave = new JButton();
    JButton jBCancel = new JButton();
    /**
     * The chart being edited. When it is null, Save asks the factory for a new one. Closing the
     * window, rather than pressing a button, leaves this value as it was.
     */
    DBChart dbChart = null;
    JLabel jLabel2 = new JLabel();
    /**
     * Only read by Save, and only when dbChart is null.
     */
    DBFactory factory = null;
    JButton jBNew = new JButton();

    public CreateDBChartDialog(final DBFactory factory,
	    final DBChart dbChart, final Frame owner, final String title,
	    final boolean modal) {
	super(owner, title, modal);
	try {
	    this.factory = factory;
	    this.dbChart = dbChart;
	    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	    // jbInit must run before pack so the preferred sizes it sets decide the packed size. init
	    // runs last because it hides a button that jbInit created.
	    jbInit();
	    pack();
	    init();
	} catch (final Exception exception) {
	    // A failure here is only printed, so the caller still gets the dialog, possibly half
	    // built.
	    exception.printStackTrace();
	}
    }

    public CreateDBChartDialog() {
	// Builds a non-modal dialog with a throwaway Frame as owner and no factory or chart, so init
	// hides the New button.
	this(null, null, new Frame(), "CreateDBChartDialog", false);
    }

    public void init() {
	if (dbChart != null) {
	    jTFName.setText(dbChart.getName());
	    jTADescription.setText(dbChart.getDescription());
	} else {
	    // Without a chart the dialog already creates a new one, so New would change nothing.
	    jBNew.setVisible(false);
	}
    }

    private void jbInit() throws Exception {
	panel1.setLayout(borderLayout1);
	jPanel1.setPreferredSize(new Dimension(10, 100));
	// A null layout makes the setBounds calls below the only positioning. In the SOUTH region
	// BorderLayout uses only the 100-pixel height of this panel.
	jPanel1.setLayout(null);
	// As the CENTER panel, its 300x100 preferred size adds to the size that pack computes.
	jPanel2.setPreferredSize(new Dimension(300, 100));
	jPanel2.setLayout(null);
	jLabel1.setText(res.getString("name_"));
	jLabel1.setBounds(new Rectangle(32, 18, 116, 14));
	jTFName.setBounds(new Rectangle(33, 37, 336, 21));
	jTADescription.setBorder(BorderFactory.createEtchedBorder());
	jTADescription.setBounds(new Rectangle(33, 112, 336, 47));
	jBSave.setBounds(new Rectangle(17, 41, 114, 25));
	jBSave.setText(res.getString("speichern"));
	jBSave
		.addActionListener(new CreateDBChartDialog_jBSave_actionAdapter(
			this));
	jBCancel.setBounds(new Rectangle(245, 42, 144, 23));
	jBCancel.setText(res.getString("abbrechen"));
	jBCancel
		.addActionListener(new CreateDBChartDialog_jBCancel_actionAdapter(
			this));
	jLabel2.setText(res.getString("beschreibung_"));
	jLabel2.setBounds(new Rectangle(33, 91, 201, 17));
	jBNew.setBounds(new Rectangle(141, 41, 84, 24));
	jBNew.setText(res.getString("neu"));
	jBNew
		.addActionListener(new CreateDBChartDialog_jBNew_actionAdapter(
			this));
	getContentPane().add(panel1);
	panel1.add(jPanel1, BorderLayout.SOUTH);
	jPanel1.add(jBSave);
	jPanel1.add(jBNew);
	jPanel1.add(jBCancel);
	panel1.add(jPanel2, BorderLayout.CENTER);
	jPanel2.add(jLabel1);
	jPanel2.add(jTFName);
	jPanel2.add(jTADescription);
	jPanel2.add(jLabel2);
    }

    public void jBCancel_actionPerformed(final ActionEvent e) {
	// Clearing the chart is how the caller tells Cancel from Save.
	dbChart = null;
	dispose();
    }

    /**
     * Returns the chart that Save wrote into, or null after Cancel. It also returns null when the
     * dialog was opened without a chart and never saved.
     */
    public DBChart getDBChart() {
	return dbChart;
    }

    public void jBSave_actionPerformed(final ActionEvent e) {
	try {
	    if (dbChart == null) {
		// An existing chart is changed in place, so every holder of that object sees the new name
		// and description.
		dbChart = factory.createDBChart();
	    }
	    dbChart.setName(jTFName.getText());
	    dbChart.setDescription(jTADescription.getText());

	    // This line is reached only if no exception was thrown. If one was, the trace is printed
	    // and the dialog stays open.
	    dispose();
	} catch (final Exception ex) {
	    ex.printStackTrace();
	}
    }

    public void jBNew_actionPerformed(final ActionEvent e) {
	jTFName.setText("");
	jTADescription.setText("");
	// Dropping the reference makes the next Save build a fresh chart instead of overwriting the
	// chart passed in. That chart keeps its stored values because only Save writes to it.
	dbChart = null;
    }

}
