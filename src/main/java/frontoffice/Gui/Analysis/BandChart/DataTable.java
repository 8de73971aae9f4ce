/*
 * Shows the rows of a DataTableModel built from a MyDataSource, with a date column and one numeric
 * column per series. Column widths are set once, from header and column-name widths. When a time
 * change is reported, the first row at or after that time is selected and scrolled toward the
 * middle of the viewport given by setViewPort.
 */
package frontoffice.Gui.Analysis.BandChart;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.TimeChangeListener;

import java.awt.Component;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class DataTable extends MyBasicTable implements TimeChangeListener
{
	private static final long serialVersionUID = 361645558380682351L;
    DataTableModel dataTableModel = null;
  JViewport viewport = null;
  public DataTable()
  {
    try
    {
      jbInit();
   }
    catch (Exception e)
    {
      ErrorHandler.getDefault().add(e);
    }
  }

  public DataTable(MyDataSource dataSource)
  {
    try
    {
     // If building the model fails, the stack trace is printed and the renderers and widths are
     // still set up on the table's current model.
     dataTableModel = new DataTableModel(dataSource);
      this.setModel(dataTableModel);

    }
    catch (Exception ex)
    {
      ex.printStackTrace(); ex.printStackTrace();
    }
    NumberFormat n = NumberFormat.getInstance();
    n.setGroupingUsed(false);
    this.setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
    // The model's columns are Double; JTable's own Double renderer throws on the column name that
    // initColumnSizes renders to measure the width.
    this.setDefaultRenderer(Double.class, new BDCellRenderer(n));
    // Dates are shown with weekday, date and time down to seconds.
    this.setDefaultRenderer(Date.class, new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));
    this.initColumnSizes();
  }


  public DataTableModel getTableModel()
  {
    return dataTableModel;
  }

  /**
   * Sets widths without auto-resizing, so that the table scrolls horizontally. Each width is the
   * larger of the header width and the rendered width of the column name; it is at least 50, and
   * date columns get at least 130. The minimum width is that value plus 10.
   */
  public void initColumnSizes()
  {
    this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    TableColumn column = null;
    Component comp = null;
    int headerWidth = 0;
    int cellWidth = 0;
    TableCellRenderer headerRenderer = this.getTableHeader().getDefaultRenderer();
    for (int i = 0; i < this.getColumnModel().getColumnCount(); i++)
    {
      column = this.getColumnModel().getColumn(i);
      comp = headerRenderer.getTableCellRendererComponent(
          null, column.getHeaderValue(), false, false, 0, 0);
      headerWidth = comp.getPreferredSize().width;

      Class columnClass = this.getModel().getColumnClass(i);
      // For a class whose name contains "blob", the component returned by the String renderer is
      // registered as that class's renderer, so the cast needs that component to be a
      // TableCellRenderer.
      if (columnClass.getName().toLowerCase().indexOf("blob") >= 0)
      {
        comp = this.getDefaultRenderer(String.class).
            getTableCellRendererComponent(this,
                                          this.getModel().getColumnName(i),
                                          false, false, 0, i);
        this.setDefaultRenderer(columnClass, (TableCellRenderer)comp);

      }
      else
      {
        comp = this.getDefaultRenderer(columnClass).
            getTableCellRendererComponent(this,
                                          this.getModel().getColumnName(i),
                                          false, false, 0, i);
      }
      cellWidth = comp.getPreferredSize().width;
      // The name is lowercased, so java.util.Date matches at position 10, which is greater than 0.
      if ( (this.getModel().getColumnClass(i).getName().toLowerCase().indexOf("date")) > 0)
      {
        if (cellWidth < 130)
        {
          cellWidth = 130;
        }
      }
      if (cellWidth < 50)
      {
        cellWidth = 50;
      }

      column.setPreferredWidth(Math.max(headerWidth, cellWidth));
      column.setMinWidth(Math.max(headerWidth, cellWidth) + 10);
    }

  }

  private void jbInit() throws Exception
  {
  }

  public void copyObjectsToClipboard()
  {
  }
  public void timeHasChanged(long time)
  {
    if(dataTableModel != null){
      // Nothing happens without a model or when every row lies before the given time (index -1).
      int index = dataTableModel.getIndexForTime(time);
      if(index >= 0){
        this.getSelectionModel().setSelectionInterval(index,index);
        scrollToCenter(index,0);
      }
    }
  }

  public void setViewPort(JViewport viewport)
  {
    this.viewport = viewport;
  }

  /**
   * Needs the viewport from setViewPort first; without it the call returns at once.
   */
  public void scrollToCenter(int rowIndex, int vColIndex)
  {
    if(viewport == null) return;
    viewport.invalidate();

    Rectangle rect = this.getCellRect(rowIndex, vColIndex, true);
    Rectangle viewRect = viewport.getViewRect();
    // Shifts the cell rectangle by the current view position, so that it is relative to the
    // visible area.
    rect.setLocation(rect.x - viewRect.x, rect.y - viewRect.y);

    // The offset puts the cell at the middle of the view: with a 400 px high view and a 16 px row,
    // centerY is 192. A row above that point is moved up by 192 and a row below it down by 192, so
    // scrolling just far enough to show the moved rectangle leaves the row near the middle.
    int centerX = (viewRect.width - rect.width) / 2;
    int centerY = (viewRect.height - rect.height) / 2;
    if (rect.x < centerX)
    {
      centerX = -centerX;
    }
    if (rect.y < centerY)
    {
      centerY = -centerY;
    }
    rect.translate(centerX, centerY);
    viewport.scrollRectToVisible(rect);
    viewport.validate();
  }
}
