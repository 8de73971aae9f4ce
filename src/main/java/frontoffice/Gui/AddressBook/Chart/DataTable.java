/*
 * Shows the merged values of the handler's chart sources as a read-only table, with a time column
 * and one number column per source. BigDecimal cells are rendered and edited with a number format
 * without grouping, and Date cells with a weekday date-time pattern. Whenever the shared
 * ChartSourceHandler reports a change, the table rebuilds its whole model from the handler's
 * current sources.
 */
package frontoffice.Gui.AddressBook.Chart;

import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Common.ChartSourceHandler;
import frontoffice.Gui.Common.IChartSourceHandler;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class DataTable extends MyBasicTable implements IChartSourceHandler {

  private static final long serialVersionUID = 361645558380682351L;
  DataTableModel dataTableModel = null;
  ChartSourceHandler chartSourceHandler = null;

  public DataTable() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public DataTable(ArrayList<ChartDataSource> dataSources) {
    try {
      dataTableModel = new DataTableModel(dataSources);
      this.setModel(dataTableModel);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    NumberFormat n = NumberFormat.getInstance();
    // Without grouping, 12345.5 is shown without a thousands separator, using the locale's decimal
    // separator.
    n.setGroupingUsed(false);
    setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
    setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
    this.setDefaultRenderer(Date.class, new DateCellRenderer(
        "EEE,dd.MM.yyyy HH:mm:ss"));
    this.setDefaultEditor(Date.class, new DateCellEditor(
        "EEE,dd.MM.yyyy HH:mm:ss"));

    this.initColumnSizes();
  }

  @Override
  public void copyObjectsToClipboard() {

  }

  public DataTableModel getTableModel() {
    return dataTableModel;
  }

  @Override
  public void initColumnSizes() {
    // Columns keep their set widths instead of being squeezed to fit the viewport, so the time
    // column gets its 140 pixels and a wide table scrolls sideways inside its scroll pane.
    this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    TableColumn column = null;

    column = this.getColumnModel().getColumn(0);
    column.setPreferredWidth(140);
    column.setMinWidth(10);
  }

  public void setChartSourceHandler(ChartSourceHandler chartSourceHandler) {
    this.chartSourceHandler = chartSourceHandler;
    chartSourceHandler.addListener(this);
  }

  public void chartSourceHandlerChanged() {
    try {
      // A new model is needed because the column count follows the number of sources; column
      // widths are applied again after the model swap.
      dataTableModel = new DataTableModel(
          chartSourceHandler.chartDataSources());
      this.setModel(dataTableModel);
      initColumnSizes();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    validate();
  }

  private void jbInit() throws Exception {
  }

}
