/*
 * Dialog that lists the series of a BasicChart in a RemoveChartTable, with buttons to check all
 * rows, remove the checked ones, or cancel. Each chart constructor runs jbInit to lay out the
 * panel and wire the button adapters, then pack, then init, which puts a RemoveChartTable built
 * from chart into the scroll pane in place of the placeholder JTable. The remove and select-all
 * handlers cast jTChart to RemoveChartTable, so they need init to have run first.
 */
package frontoffice.Gui.Evaluation;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class RemoveChartDialog
    extends JDialog
{
  private static final long serialVersionUID = -588042360148904997L;
  /**
   * Shared by all instances; jbInit reads the three button labels from it by key.
   */
  static ResourceBundle res = ResourceBundle.getBundle(
      "res.frontoffice.Gui.Evaluation.Res");

  JPanel panel1 = new JPanel();

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JButton jBRemove = new JButton();
  JButton jBCancel = new JButton();
  JTable jTChart = new JTable();
  BasicChart chart = null;
  JButton jBAll = new JButton();

  /**
   * Entfernt Messdatenreihen aus einem vorhandenen Chart
   *
   * @param owner   JDialog
   * @param title   String
   * @param modal   boolean
   * @param chart   BasicChart
   */
  public RemoveChartDialog(JDialog owner, String title, boolean modal,
                           BasicChart chart)
  {
    super(owner, title, modal);
    this.chart = chart;
    try
    {
      // Closing the window disposes the dialog, the same end state as the cancel button.
      setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

      jbInit();
      // pack runs before init, so the window is sized around the empty placeholder table rather
      // than the chart rows.
      pack();
      init();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }



  /**
   * Entfernt Messdatenreihen aus einem vorhandenen Chart
   *
   * @param owner   JFrame
   * @param title   String
   * @param modal   boolean
   * @param chart   BasicChart
   */
  public RemoveChartDialog(JFrame owner, String title, boolean modal,
                           BasicChart chart)
  {
    super(owner, title, modal);
    this.chart = chart;
    try
    {
      setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      jbInit();
      pack();
      init();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }



  public RemoveChartDialog()
  {
    // Builds the layout only, owned by a new hidden JFrame with an empty title; chart stays null
    // and init is not called.
    super(new JFrame(), "", true);
    try
    {
      jbInit();
      pack();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }



  private void jbInit()
      throws Exception
  {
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
    // Placeholder view, replaced once init adds the chart table to the same viewport.
    jScrollPane1.getViewport().add(jTChart);
    panel1.add(jPanel1, BorderLayout.SOUTH);
  }



  public void init()
  {
    // The new table reads its rows from chart; adding it to the viewport replaces the previous
    // view, since a JViewport shows a single child.
    jTChart = new RemoveChartTable(chart);
    jScrollPane1.getViewport().add(jTChart);
  }



  public void jBCancel_actionPerformed(ActionEvent e)
  {
    dispose();
  }



  /**
   * Removes the series of every checked row through the table, then closes the dialog.
   */
  public void jBRemove_actionPerformed(ActionEvent e)
  {
    ( (RemoveChartTable) jTChart).store();
    dispose();
  }



  /**
   * Checks every row but keeps the dialog open, so the user can still cancel or uncheck rows.
   */
  public void jBAll_actionPerformed(ActionEvent e)
  {
    ( (RemoveChartTable) jTChart).selectAll();
  }
}
