/*
 * Swing table that shows one row per pie chart data source through a DataTableModel. The list
 * constructor builds the model, installs it, sets a renderer and editor that share one
 * NumberFormat for BigDecimal columns, and then fixes the widths of the three columns the model
 * defines. Any exception while building the model is printed, and the constructor carries on.
 */
package frontoffice.Gui.Analysis.PieChart;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JTable;

public class DataTable extends MyBasicTable {
  private static final long serialVersionUID = 361645558380682351L;

  DataTableModel dataTableModel = null;

  int period = 0;

  public DataTable() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public DataTable(ArrayList<PieChartDataSource> list, int period) {
    this.period = period;

    try {
      dataTableModel = new DataTableModel(list);
      setModel(dataTableModel);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // Grouping is off and at most three fraction digits are kept, so a value such as 1234.5 is
    // shown as 1234.5 with no thousands separator.
    NumberFormat n = NumberFormat.getInstance();
    n.setGroupingUsed(false);
    n.setMaximumFractionDigits(3);
    setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
    setDefaultEditor(BigDecimal.class, new BDCellEditor(n));

    initColumnSizes();

  }

  public void copyObjectsToClipboard() {

  }

  public DataTableModel getTableModel() {
    return dataTableModel;
  }

  /**
   * The model's three columns must already be installed. Auto-resize is turned off so the
   * preferred widths of 140, 70 and 100 hold, and a narrow view scrolls horizontally instead of
   * squeezing the columns.
   */
  public void initColumnSizes() {

    this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    this.getColumnModel().getColumn(0).setPreferredWidth(140);
    this.getColumnModel().getColumn(0).setMinWidth(10);
    this.getColumnModel().getColumn(1).setPreferredWidth(70);
    this.getColumnModel().getColumn(1).setMinWidth(10);
    this.getColumnModel().getColumn(2).setPreferredWidth(100);
    this.getColumnModel().getColumn(2).setMinWidth(10);
  }

  private void jbInit() throws Exception {

  }
}
