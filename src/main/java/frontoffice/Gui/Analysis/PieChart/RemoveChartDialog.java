/*
 * Lets the user pick a PieChart's data sources in a table and remove them. jbInit lays out a
 * scroll pane above a row of select-all, remove and cancel buttons, and init then swaps in a
 * RemoveChartTable built for the chart. Remove calls the table's store and closes the dialog;
 * cancel just closes it.
 */
package frontoffice.Gui.Analysis.PieChart;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class RemoveChartDialog extends JDialog {
  private static final long serialVersionUID = -588042360148904997L;
  
  /**
   * Button texts come from the Evaluation bundle, not the Analysis one.
   */
  static ResourceBundle res = ResourceBundle
  .getBundle("res.frontoffice.Gui.Evaluation.Res");
  
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JButton jBRemove = new JButton();
  JButton jBCancel = new JButton();
  /**
   * Placeholder until init replaces it with a RemoveChartTable.
   */
  JTable jTChart = new JTable();
  PieChart chart = null;
  JButton jBAll = new JButton();
  
  public RemoveChartDialog(Frame owner, String title, boolean modal,PieChart chart) {
    super(owner, title, modal);
    this.chart = chart;
    try {
      // The dialog is disposed rather than hidden on close; init runs after jbInit because it
      // needs the viewport set up there.
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      jbInit();
      pack();
      init();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Does not call init, so no chart table is set up.
   */
  public RemoveChartDialog() {
    super(new JFrame(), "", true);
    try {
      jbInit();
      pack();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    jBRemove.setText(res.getString("entfernen"));
    jBRemove.addActionListener(new RemoveChartDialog_jBRemove_actionAdapter(this));
    jBCancel.setText(res.getString("abbrechen"));
    jBCancel.addActionListener(new RemoveChartDialog_jBCancel_actionAdapter(this));
    jBAll.setText(res.getString("alle_waehlen"));
    jBAll.addActionListener(new RemoveChartDialog_jBAll_actionAdapter(this));
    getContentPane().add(panel1);
    jPanel1.add(jBAll);
    jPanel1.add(jBRemove);
    jPanel1.add(jBCancel);
    panel1.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTChart);
    panel1.add(jPanel1, BorderLayout.SOUTH);
  }
  
  /**
   * Puts a RemoveChartTable for the chart into the scroll pane's viewport in place of the
   * placeholder.
   */
  public void init(){
      jTChart = new RemoveChartTable(chart);
      jScrollPane1.getViewport().add(jTChart);
  }
  
  public void jBCancel_actionPerformed(ActionEvent e) {
    dispose();
  }
  
  public void jBRemove_actionPerformed(ActionEvent e) {
    ((RemoveChartTable) jTChart).store() ;
    dispose();
  }
  
  public void jBAll_actionPerformed(ActionEvent e) {
      ((RemoveChartTable) jTChart).selectAll();
  }
}
