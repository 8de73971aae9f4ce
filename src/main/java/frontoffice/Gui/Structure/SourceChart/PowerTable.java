/*
 * Shows power data as a Swing table over PowerTableModel, set up the same way as the plain data
 * table. The four-argument constructor builds the model, installs BigDecimal and Date renderers
 * and editors, and sizes the columns. timeHasChanged selects the first row at or after a given
 * time and centres it in the viewport passed to setViewPort. getSum and getAvg pass through to the
 * model.
 */
package frontoffice.Gui.Structure.SourceChart;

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

public class PowerTable extends MyBasicTable implements TimeChangeListener
{   
    private static final long serialVersionUID = 311645558380682351L;
    PowerTableModel dataTableModel = null;
    JViewport viewport = null;
    
    /**
     * Creates no model, so the model-backed methods need the four-argument constructor.
     */
    public PowerTable() 
    {
        try
        {
            jbInit();
            
        }
        catch(Exception e)
        {
            e.printStackTrace(); 
        }
    }
    
    public PowerTable(String title, Medium medium, boolean meterCount, ArrayList<TimeValue> valueList) 
    {
        try
        {
            dataTableModel = new PowerTableModel(title, medium, meterCount, valueList);
            this.setModel(dataTableModel);  
        }
        catch(Exception ex)
        {
            ex.printStackTrace(); 
        }
        
        // Numbers show at most four fraction digits without grouping, and dates use one pattern
        // for both display and editing.
        NumberFormat n = NumberFormat.getInstance();
        n.setGroupingUsed(false);
        n.setMaximumFractionDigits(4);
        this.setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
        this.setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
        this.setDefaultRenderer(Date.class,new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));
        this.setDefaultEditor(Date.class,new DateCellEditor("EEE,dd.MM.yyyy HH:mm:ss"));
        
        initColumnSizes();
    }
    
    public double getSum()
    {
        return dataTableModel.getSum();
    }
    
    public double getAvg()
    {
        return dataTableModel.getAvg();
    }
    
    public PowerTableModel getTableModel()
    {
        return dataTableModel;
    }    
    
    /**
     * The first four columns are sized without checks, since every PowerTableModel layout has at
     * least four columns (four, five or six).
     */
    public void initColumnSizes()
    {
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumn column = null;                
                
        column = this.getColumnModel().getColumn(0);
        column.setPreferredWidth(140);
        column.setMinWidth(10);
                
        column = this.getColumnModel().getColumn(1);
        column.setPreferredWidth(120);
        column.setMinWidth(10);
        
        column = this.getColumnModel().getColumn(2);
        column.setPreferredWidth(120);
        column.setMinWidth(10);        
                   
        column = this.getColumnModel().getColumn(3);
        column.setPreferredWidth(120);
        column.setMinWidth(10);          
    }
    
    private void jbInit() throws Exception 
    {
           
    }
    
    /**
     * Leaves the selection unchanged when the model is missing or no row is at or after the time.
     */
    public void timeHasChanged(long time)
    {
        if (dataTableModel != null)
        {
            int index = dataTableModel.getIndexForTime(time);
            if (index >= 0)
            {
                this.getSelectionModel().setSelectionInterval(index, index);
                scrollToCenter(index, 0);
            }
        }
    }
    
    public void setViewPort(JViewport viewport)
    {
        this.viewport = viewport;
    }

    /**
     * Returns at once until setViewPort has been called. Otherwise it shifts the row's
     * viewport-relative rectangle by half the free space, up or down, so scrolling it into view
     * centres the row. For example, a 300-pixel view and a 20-pixel row give an offset of 140.
     */
    public void scrollToCenter(int rowIndex, int vColIndex) 
    {
        if (this.viewport == null)
            return;        
        viewport.invalidate();
        Rectangle rect = getCellRect(rowIndex, vColIndex, true);
        Rectangle viewRect = viewport.getViewRect();
        rect.setLocation(rect.x-viewRect.x,rect.y-viewRect.y);

        int centerX = (viewRect.width-rect.width)/2;
        int centerY = (viewRect.height-rect.height)/2;
        if(rect.x < centerX)
          centerX = -centerX;
        if(rect.y < centerY)
          centerY = -centerY;
        rect.translate(centerX,centerY);
        viewport.scrollRectToVisible(rect);
        viewport.validate();
    }
    
    public void copyObjectsToClipboard()
    {
        
    }    
}
