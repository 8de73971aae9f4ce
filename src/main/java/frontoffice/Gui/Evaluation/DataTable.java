/*
 * Table that shows a DataTableModel built from chart data sources. Numbers are rendered and edited
 * without grouping, and times use a fixed day-date-time pattern. Column widths are measured from
 * the header and the renderers. On timeHasChanged the table selects the first row at or after the
 * given time and scrolls it toward the middle of the viewport set through setViewPort.
 */
package frontoffice.Gui.Evaluation;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.TimeChangeListener;

import java.awt.Component;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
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
	    this.jbInit();
	}
	catch (Exception e)
	{
	    ErrorHandler.getDefault().add(e);
	}
    }

    /**
     * If the model cannot be built, the exception is printed and the table keeps its default
     * model, but the renderers and editors are still installed.
     */
    public DataTable(ArrayList<ChartDataSource> dataSources)
    {
	try
	{
	    this.dataTableModel = new DataTableModel(dataSources);
	    this.setModel(this.dataTableModel);
	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	}
	NumberFormat n = NumberFormat.getInstance();
	// With grouping off, 1234.5 is shown without a thousands separator.
	n.setGroupingUsed(false);
	this.setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
	this.setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
	this.setDefaultRenderer(Date.class, new DateCellRenderer(
		"EEE,dd.MM.yyyy HH:mm:ss"));
	this.setDefaultEditor(Date.class, new DateCellEditor(
		"EEE,dd.MM.yyyy HH:mm:ss"));
	// Called last, because the widths are measured with the model and renderers installed above.
	this.initColumnSizes();
    }

    public DataTableModel getTableModel()
    {
	return this.dataTableModel;
    }

    @Override
    public void initColumnSizes()
    {
	this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	TableColumn column = null;
	Component comp = null;
	int headerWidth = 0;
	int cellWidth = 0;
	TableCellRenderer headerRenderer = this.getTableHeader()
		.getDefaultRenderer();

	for (int i = 0; i < this.getColumnModel().getColumnCount(); i++)
	{
	    column = this.getColumnModel().getColumn(i);

	    comp = headerRenderer.getTableCellRendererComponent(null,
		    column.getHeaderValue(), false, false, 0, 0);
	    headerWidth = comp.getPreferredSize().width;

	    Class columnClass = this.getModel().getColumnClass(i);

	    if (columnClass.getName().toLowerCase().indexOf("blob") >= 0)
	    {
		comp = this
			.getDefaultRenderer(String.class)
			.getTableCellRendererComponent(this,
				this.getModel().getColumnName(i), false,
				false, 0, i);
		this.setDefaultRenderer(columnClass, (TableCellRenderer) comp);
	    }
	    else
	    {
		comp = this
			.getDefaultRenderer(columnClass)
			.getTableCellRendererComponent(this,
				this.getModel().getColumnName(i), false,
				false, 0, i);
	    }

	    cellWidth = comp.getPreferredSize().width;

	    if (this.getModel().getColumnClass(i).getName().toLowerCase()
		    .indexOf("date") > 0)
	    {
		if (cellWidth < 145)
		{
		    cellWidth = 145;
		}
	    }

	    if (cellWidth < 50)
	    {
		cellWidth = 50;
	    }

	    column.setPreferredWidth(Math.max(headerWidth, cellWidth));
	    // The minimum width is 10 above the measured width, so the user cannot shrink a column
	    // below its content.
	    column.setMinWidth(Math.max(headerWidth, cellWidth) + 10);

	}
    }

    private void jbInit() throws Exception
    {
    }

    /**
     * getIndexForTime returns -1 when no row is at or after the time, and then the selection stays
     * unchanged.
     */
    @Override
    public void timeHasChanged(long time)
    {
	if (this.dataTableModel != null)
	{
	    int index = this.dataTableModel.getIndexForTime(time);
	    if (index >= 0)
	    {
		this.getSelectionModel().setSelectionInterval(index, index);
		this.scrollToCenter(index, 0);
	    }
	}
    }

    public void setViewPort(JViewport viewport)
    {
	this.viewport = viewport;
    }

    /**
     * Does nothing until a viewport is set. The cell rectangle is first made relative to the
     * visible area, then shifted by half the free space. For example, a viewport 400 high with
     * 16-pixel rows gives centerY 192; a cell at relative y 100 lies above that, so it is moved up
     * to -92 before scrollRectToVisible.
     */
    public void scrollToCenter(int rowIndex, int vColIndex)
    {
	if (this.viewport == null)
	{
	    return;
	}
	this.viewport.invalidate();
	Rectangle rect = this.getCellRect(rowIndex, vColIndex, true);
	Rectangle viewRect = this.viewport.getViewRect();
	rect.setLocation(rect.x - viewRect.x, rect.y - viewRect.y);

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
	this.viewport.scrollRectToVisible(rect);
	this.viewport.validate();
    }

    @Override
    public void copyObjectsToClipboard()
    {
    }

}
