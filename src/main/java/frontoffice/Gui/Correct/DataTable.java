/*
 * Displays a DataTableModel built from time values, with BigDecimal cells shown and edited
 * ungrouped to at most four decimals and Date cells in a weekday, date and time pattern. As a
 * TimeChangeListener it selects the row the model gives for a time and scrolls the viewport passed
 * to setViewPort so that this row is centered.
 */
package frontoffice.Gui.Correct;

import frontoffice.Database.Measure.Medium;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.TimeValue;

import java.awt.Rectangle;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableColumn;

public class DataTable extends MyBasicTable implements TimeChangeListener {
  private static final long serialVersionUID = 311645558380682351L;
  DataTableModel dataTableModel = null;
  JViewport viewport = null;

  public DataTable() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * If building the model fails, the error is only printed and dataTableModel stays null, so
   * timeHasChanged then does nothing.
   */
  public DataTable(String title, Medium medium, ArrayList<TimeValue> valueList) {
    try {
      dataTableModel = new DataTableModel(title, medium, valueList);
      setModel(dataTableModel);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    NumberFormat n = NumberFormat.getInstance();
    n.setGroupingUsed(false);
    n.setMaximumFractionDigits(4);
    this.setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
    this.setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
    this.setDefaultRenderer(Date.class, new DateCellRenderer(
        "EEE,dd.MM.yyyy HH:mm:ss"));
    this.setDefaultEditor(Date.class, new DateCellEditor(
        "EEE,dd.MM.yyyy HH:mm:ss"));
    initColumnSizes();
  }

  public DataTableModel getTableModel() {
    return dataTableModel;
  }

  /**
   * Auto-resize is switched off so the fixed widths of the first two columns hold; the code
   * expects the model to have at least two columns.
   */
  public void initColumnSizes() {
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    TableColumn column = null;
    column = getColumnModel().getColumn(0);
    column.setPreferredWidth(150);
    column.setMinWidth(10);
    column = getColumnModel().getColumn(1);
    column.setPreferredWidth(120);
    column.setMinWidth(10);
  }

  private void jbInit() throws Exception {
  }

  public void timeHasChanged(long time) {
    int index = 0;
    if (dataTableModel != null) {
      index = dataTableModel.getIndexForTime(time);
      // A negative index from the model means no row matches, and the selection is left as it is.
      if (index >= 0) {
        getSelectionModel().setSelectionInterval(index, index);
        scrollToCenter(index, 0);
      }
    }
  }

  public void setViewPort(JViewport viewport) {
    this.viewport = viewport;
  }

  /**
   * Moves the cell rectangle into viewport coordinates, then shifts it by half the free space,
   * negated when the cell lies before the centre. With a view height of 400, a row height of 16
   * and the row at y 300, the shift is +192, so the view scrolls by 108 and the row lands at y
   * 192, the centre.
   */
  public void scrollToCenter(int rowIndex, int vColIndex) {
    if (viewport == null)
      return;
    viewport.invalidate();
    Rectangle rect = getCellRect(rowIndex, vColIndex, true);
    Rectangle viewRect = viewport.getViewRect();
    rect.setLocation(rect.x - viewRect.x, rect.y - viewRect.y);
    int centerX = (viewRect.width - rect.width) / 2;
    int centerY = (viewRect.height - rect.height) / 2;
    if (rect.x < centerX)
      centerX = -centerX;
    if (rect.y < centerY)
      centerY = -centerY;
    rect.translate(centerX, centerY);
    viewport.scrollRectToVisible(rect);
    viewport.validate();
  }

  public void copyObjectsToClipboard() {
  }
}
