/*
 * Shows a DataTableModel's time and value rows, with date and BigDecimal renderers and editors set
 * to four fraction digits and no grouping. As a TimeChangeListener, it selects the first row at or
 * after a given time and scrolls it to the middle of the viewport. setViewPort has to be called
 * first, or the scrolling is skipped.
 */
package frontoffice.Gui.Curve.Chart;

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

public class DataTable extends MyBasicTable implements TimeChangeListener
{
    private static final long serialVersionUID = 311645558380682351L;
    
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
            e.printStackTrace();
        }
    }

    /**
     *
     * @param title
     * @param valueList
     */
    public DataTable(String title, ArrayList<TimeValue> valueList)
    {
        try
        {
            // If building the model throws, the exception is printed and dataTableModel stays
            // null, so timeHasChanged does nothing.
            dataTableModel = new DataTableModel(title, valueList);
            setModel(dataTableModel);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Formate
        NumberFormat n = NumberFormat.getInstance();
        n.setGroupingUsed(false);
        n.setMaximumFractionDigits(4);     
        setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
        setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
        setDefaultRenderer(Date.class, new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));
        setDefaultEditor(Date.class, new DateCellEditor("EEE,dd.MM.yyyy HH:mm:ss"));
        initColumnSizes();
    }
    
    public void copyObjectsToClipboard()
    {    
    }
    
    /**
     * Returns the table model.
     */
    public DataTableModel getTableModel()
    {
        return dataTableModel;
    }

    public void initColumnSizes()
    { 
        // With auto resize off, the preferred widths hold and the table scrolls sideways instead
        // of shrinking columns; column 0 is the time and column 1 is the value.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumn column = null;

            column = getColumnModel().getColumn(0);
            column.setPreferredWidth(140);
            column.setMinWidth(10);
            
            column = getColumnModel().getColumn(1);
            column.setPreferredWidth(120);
            column.setMinWidth(10);     

        
    }

    private void jbInit() throws Exception {
    }

    @Override
    public void timeHasChanged(long time)
    {
        if (dataTableModel != null)
        {
            // -1 means the list is empty or every row lies before the time; the selection is then
            // left as it is.
            int index = dataTableModel.getIndexForTime(time);
            if (index >= 0)
            {
                getSelectionModel().setSelectionInterval(index, index);
                scrollToCenter(index, 0);
            }
        }
    }
    
    public void setViewPort(JViewport viewport)
    {
        this.viewport = viewport;
    }
    
    public void scrollToCenter(int rowIndex, int vColIndex)
    {
    	if (viewport == null)
    	{
    		return;
    	}
        viewport.invalidate();
        Rectangle rect =
          getCellRect(rowIndex, vColIndex, true);
        Rectangle viewRect = viewport.getViewRect();
        // The cell rectangle is shifted into viewport coordinates, which scrollRectToVisible on a
        // JViewport expects.
        rect.setLocation(rect.x-viewRect.x,rect.y-viewRect.y);

        // With a 400-pixel-high view and a 16-pixel row, centerY is 192. A cell above that offset
        // is moved 192 up and one below it 192 down, so scrolling until the moved rectangle shows
        // leaves the cell near the middle.
        int centerX = (viewRect.width-rect.width)/2;
        int centerY = (viewRect.height-rect.height)/2;
        if(rect.x<centerX) { centerX = -centerX; }
        if(rect.y<centerY) { centerY = -centerY; }
        rect.translate(centerX, centerY);
        viewport.scrollRectToVisible(rect);
        viewport.validate();
    }

}
