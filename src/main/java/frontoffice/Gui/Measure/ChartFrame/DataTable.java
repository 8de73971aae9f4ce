/*
 * Swing table that shows a DataTableModel, with a time column followed by one numeric column per
 * chart data source. After setChartSourceHandler registers the table as a listener, every change
 * in the handler's sources rebuilds the whole model. BigDecimal and Date cells get their own
 * renderers and editors. The first column's width is set again after each model swap.
 */
package frontoffice.Gui.Measure.ChartFrame;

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
	public DataTable()
	{
	    try {
	      jbInit();
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public DataTable(ArrayList<ChartDataSource> dataSources)
	{ 
		try{
			// The model is built from the given sources. If that throws, the table keeps its
			// default model and only the stack trace is printed.
			dataTableModel = new DataTableModel(dataSources);
		    setModel(dataTableModel);
			
	    }catch (Exception ex) {
				ex.printStackTrace();    
		}
		NumberFormat n=NumberFormat.getInstance();
		// Grouping is turned off so that large values show as plain digits without thousands
		// separators.
		n.setGroupingUsed(false);
		setDefaultRenderer(BigDecimal.class,new BDCellRenderer(n));
		setDefaultEditor(BigDecimal.class,new BDCellEditor(n));
		setDefaultRenderer(Date.class,new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));
		setDefaultEditor(Date.class,new DateCellEditor("EEE,dd.MM.yyyy HH:mm:ss"));
		initColumnSizes();
	}
	
	public void copyObjectsToClipboard() {
	}
	public DataTableModel getTableModel() {
		return dataTableModel;
	}

	
	/**
	 * Only column 0, the time column, gets a preferred width of 140 px. Auto-resize is off, so the
	 * value columns keep their default widths and the table scrolls sideways instead of squeezing
	 * columns.
	 */
	public void initColumnSizes()
	{
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;
	    column = getColumnModel().getColumn(0);
		column.setPreferredWidth(140);
		column.setMinWidth(10);
	}
	
	
	
	public void setChartSourceHandler(ChartSourceHandler chartSourceHandler) {
		this.chartSourceHandler = chartSourceHandler;
		// Registering this table as a listener makes the handler call chartSourceHandlerChanged
		// whenever its sources change.
		chartSourceHandler.addListener(this);
	}

	public void chartSourceHandlerChanged() {
		try{
			// Rebuilds the model from the handler's current sources. setModel recreates the
			// columns, which drops the time column's width, so initColumnSizes has to run again
			// afterwards.
			dataTableModel = new DataTableModel(chartSourceHandler.chartDataSources());
		    setModel(dataTableModel);
		    initColumnSizes();
			
	    }catch (Exception ex) {
				ex.printStackTrace();    
		}
		validate();
		
	}
	private void jbInit() throws Exception{
		
	}
}
