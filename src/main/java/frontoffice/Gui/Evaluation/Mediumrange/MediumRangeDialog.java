/*
 * Shows the table of per-medium Min/Max ranges in a dialog whose single OK button disposes it. The
 * constructor builds the layout in jbInit and calls pack. It then calls init, which creates a
 * MediumRangeTableModel from the factory and puts a new MediumRangeTable into the scroll pane's
 * viewport. Because pack runs before init adds the table, the packed size does not account for the
 * table's contents. Without a factory, init does nothing and the scroll pane stays empty. The
 * dbChart field is only read and written through its getter and setter here.
 */
package frontoffice.Gui.Evaluation.Mediumrange;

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

public class MediumRangeDialog
    extends JDialog {
	static ResourceBundle res = ResourceBundle.getBundle (
            "res.frontoffice.Gui.Evaluation.Res");
	private static final long serialVersionUID = 4904700095923035574L;

  JPanel panel1 = new JPanel();
  BorderLayout borderLayout0 = new BorderLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  MediumRangeTable jTable = null;
  JPanel jPanel1 = new JPanel();
  JButton jBOK = new JButton();
  MediumRangeTableModel model = null;
  DBChart dbChart = null;
  DBFactory factory = null;
  JPanel jPanel2 = new JPanel();
  JScrollPane jSPTable = new JScrollPane();
  BorderLayout borderLayout2 = new BorderLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  public MediumRangeDialog(DBFactory factory,Frame owner,String title,boolean modal) {
    super(owner, title, modal);
    this.factory = factory;
    // Keeps the dialog above other windows so it cannot get lost behind its owner frame.
    this.setAlwaysOnTop(true);
    try {
    	// Closing the window disposes the dialog, which is the same thing the OK button does.
    	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      jbInit();
      pack();
      this.init();
    }
    catch (Exception exception) {
      // Any layout or model failure is printed and the dialog is still returned to the caller,
      // possibly without a table.
      exception.printStackTrace();
    }
  }

  public void init(){
  	if (factory!=null){
  		try {
				model = new MediumRangeTableModel(factory);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
  		jTable = new MediumRangeTable(model,this);
  		// The viewport is emptied before the table is added, so calling init again replaces the
  		// previous table instead of stacking a second one; validate then lays out the new content.
  		jSPTable.invalidate();
  		jSPTable.getViewport().removeAll();
			jSPTable.getViewport().add(jTable);
			jSPTable.validate();
  	}
  }
  public MediumRangeDialog() {
    // Passes a null factory, so init adds no table; a fresh Frame serves as owner.
    this(null, new Frame(), "SelectDBChartDialog", false);
    this.setAlwaysOnTop(true);
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout0);
    panel1.setLayout(borderLayout1);
   
    jPanel1.setLayout(gridBagLayout1);
    jBOK.setText("OK");
    jBOK.addActionListener(new SelectDBChartDialog_jBOK_actionAdapter(this));
    jPanel2.setLayout(borderLayout2);
   
    panel1.add(jPanel1, BorderLayout.SOUTH);
    panel1.add(jPanel2, BorderLayout.CENTER);
    
    jPanel2.add(jSPTable, BorderLayout.CENTER);
    // Places OK in grid cell (1,0) with fixed insets; the internal x padding of 35 widens the
    // button beyond its text.
    jPanel1.add(jBOK, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 42, 12, 0), 35, 0));
    this.getContentPane().add(panel1, BorderLayout.CENTER);
  }

  public DBChart getDBChart() {
		return dbChart;
	}

	public void setDBChart(DBChart dbChart) {
		this.dbChart = dbChart;
	}

	/**
	 * Only disposes the dialog, because the model has already saved each Min/Max edit as it
	 * happened.
	 */
	public void jBOK_actionPerformed(ActionEvent e) {
  	this.dispose();
  }

 

}
