/*
 * Table view over a RemoveChartTableModel built from a BasicChart, used by the removal dialog. The
 * model holds RemoveChartRow objects; selectAll checks all of them and store asks the model to
 * remove the checked ones, and both then fire a data-changed event and revalidate so the view
 * redraws. dataHasChanged reports whether any row was edited since creation.
 */
package frontoffice.Gui.Evaluation;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyBasicTable;

import java.sql.SQLException;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class RemoveChartTable
    extends MyBasicTable
{
  private static final long serialVersionUID = 3996972027285226186L;
  protected BasicChart chart;
  protected DBFactory factory = null;
  RemoveChartTableModel removeChartTableModel = null;
  static ResourceBundle res = ResourceBundle.getBundle(
      "res.frontoffice.Gui.Evaluation.Res");

  public RemoveChartTable()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }



  @SuppressWarnings("unchecked")
  public RemoveChartTable(BasicChart chart)
  {
    this.chart = chart;
    try
    {
      // If building the model throws, the exception is printed and the table keeps whatever model
      // it had before.
      removeChartTableModel = new RemoveChartTableModel(chart);
      setModel(removeChartTableModel);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

    initColumnSizes();
    getColumnModel().setColumnSelectionAllowed(false);
  }



  public void copyObjectsToClipboard()
  {
  }



  /**
   * Initiert die Größe der Spalten der JTable
   */
  public void initColumnSizes()
  {
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    TableColumn column = null;
    int headerWidth = 0;
    // Only the second column is sized: preferred width max(0, 220) = 220 pixels, minimum 100; with
    // auto-resize off these widths hold instead of stretching to the viewport.
    column = getColumnModel().getColumn(1);
    column.setPreferredWidth(Math.max(headerWidth, 220));
    column.setMinWidth(100);
  }



  public RemoveChartTableModel getTableModel()
  {
    return removeChartTableModel;
  }



  public void store()
  {
    // Removal runs on the model first; the change event then makes the JTable reread row count and
    // cell values.
    getTableModel().removeSelected();
    getTableModel().fireTableDataChanged();
    revalidate();
  }



  public void selectAll()
  {
    for (RemoveChartRow r : getTableModel().values())
      r.setSelected(true);

    getTableModel().fireTableDataChanged();
    revalidate();
  }



  public boolean dataHasChanged()
  {
    // Scans every row without stopping at the first change; an empty model yields false.
    boolean ret = false;

    for (RemoveChartRow s : ( (RemoveChartTableModel) getModel()).values())
      if (s.hasChanged())
        ret = true;

    return ret;
  }



  private void jbInit()
      throws Exception
  {
  }



  /**
   * Daten aktualisieren
   */
  public void init()
  {
    try
    {
      getTableModel().init();
    }
    catch (SQLException ex)
    {
      ex.printStackTrace();
    }
    revalidate();
  }
}
