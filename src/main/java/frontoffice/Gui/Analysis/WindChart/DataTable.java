/*
 * Read-only table of wind readings that follows a shared chart time cursor. The list constructor
 * wraps the sources in a DataTableModel, installs renderers and an editor for numbers and dates,
 * and fixes the column widths. timeHasChanged then selects the first row at or after the time it
 * receives. The no-argument form leaves the model unset, so timeHasChanged does nothing for it.
 */
package frontoffice.Gui.Analysis.WindChart;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.TimeChangeListener;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class DataTable extends MyBasicTable  implements TimeChangeListener
{
	private static final long serialVersionUID = 361645558380682351L;
	DataTableModel dataTableModel=null;
    
    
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

    public DataTable(ArrayList<ChartDataSource> list)
    {
        try
        {
        	dataTableModel=new DataTableModel(list);
            setModel(dataTableModel);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        // Numbers show without grouping and with up to three decimals, so 1234.56789 renders as
        // 1234.568.
        NumberFormat n=NumberFormat.getInstance();
        n.setGroupingUsed(false);
        n.setMaximumFractionDigits(3);
        
        setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
        setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
        setDefaultRenderer(Date.class, new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));
        initColumnSizes();
        
    }

    
    
	public void copyObjectsToClipboard()
	{
		
	}

    public DataTableModel getTableModel()
    {
    	return dataTableModel;
    }
    
    public void initColumnSizes()
    {
        // With auto-resize off, every column keeps its 140 pixel width and a wide table scrolls
        // horizontally instead of squeezing its columns.
        setAutoResizeMode( JTable.AUTO_RESIZE_OFF ) ;
        TableColumn column = null;
        
        column = getColumnModel().getColumn(0) ;
        column.setPreferredWidth(140);
        column.setMinWidth(10);
        
        for(int i=1; i<getColumnModel().getColumnCount(); i++)
        {
            column = getColumnModel().getColumn(i) ;
            column.setPreferredWidth(140);
            column.setMinWidth(10);
        }
        
    }



    private void jbInit() throws Exception {
        
    }

	public void timeHasChanged(long time) {
		
		if(dataTableModel!=null)
		{
			int index=dataTableModel.getIndexForTime(time);
			// -1 means no row is at or after the time, and the current selection is then left
			// unchanged.
			if(index >=0)
				getSelectionModel().setSelectionInterval(index, index);
				
		}
	}

}
