/*
 * Shows chart source values as a Swing table with a date column followed by one decimal column per
 * source. A DataTableModel built from the sources supplies the rows, and the table rebuilds it
 * whenever the registered ChartSourceHandler calls back. Renderers and editors installed here
 * format dates and decimals. On a time change from elsewhere, the table selects the first row at
 * or after that time and, once a viewport has been set, scrolls that row to the middle of the
 * view.
 */
package frontoffice.Gui.Structure.Chart;

import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Common.ChartSourceHandler;
import frontoffice.Gui.Common.IChartSourceHandler;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.TimeChangeListener;

import java.awt.Rectangle;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableColumn;

public class DataTable extends MyBasicTable implements  IChartSourceHandler , TimeChangeListener{
	private static final long serialVersionUID = 361645558380682351L;
	DataTableModel dataTableModel  = null;
	ChartSourceHandler chartSourceHandler = null;
	JViewport viewport = null;
	
	public DataTable(){
		try
		{
		  jbInit();
		}
		catch (Exception e)
		{
		  e.printStackTrace();
		}
	}
	
	public DataTable(ArrayList<ChartDataSource> dataSources){
		
		try
		{
		  dataTableModel = new DataTableModel(dataSources);
		  
		  this.setModel(dataTableModel);
		}
		catch (Exception ex)
		{
		  ex.printStackTrace();
		}
		// Grouping is off so decimals render and parse without thousands separators.
		NumberFormat n = NumberFormat.getInstance();	
		n.setGroupingUsed(false);
		this.setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
		this.setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
		
		this.setDefaultRenderer(Date.class, new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));
		this.setDefaultEditor(Date.class, new DateCellEditor("EEE,dd.MM.yyyy HH:mm:ss"));

		initColumnSizes();	
	}
	
	public DataTableModel getTableModel(){
		return dataTableModel;
	}
	
	/**
	 * Only the date column gets a preferred width; with auto-resize off, columns keep their widths
	 * and the table scrolls sideways instead of squeezing them.
	 */
	public void initColumnSizes()
	{
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;
		  
		column = this.getColumnModel().getColumn(0);
		column.setPreferredWidth(140);
		column.setMinWidth(10);
	}
	
	public void setChartSourceHandler(ChartSourceHandler chartSourceHandler){
		this.chartSourceHandler = chartSourceHandler;
		// Registering makes the handler call chartSourceHandlerChanged on this table.
		chartSourceHandler.addListener(this);		
	}
	
	/**
	 * The whole model is replaced rather than updated, so the column widths have to be set again
	 * after setModel rebuilds the columns.
	 */
	public void chartSourceHandlerChanged(){
		try{
			  dataTableModel = new DataTableModel(chartSourceHandler.chartDataSources());
			  
			  this.setModel(dataTableModel);
			  initColumnSizes();
			}
			catch (Exception ex){
			  ex.printStackTrace();
			}
		
		this.validate();
	}
	
	  private void jbInit() throws Exception
	  {   
	  }

	  /**
	   * getIndexForTime gives -1 when the table is empty or every row is earlier, and then nothing
	   * is selected or scrolled.
	   */
	  public void timeHasChanged(long time) {
		 if(dataTableModel!=null){
			 int index = dataTableModel.getIndexForTime(time);
			 if(index>=0){
				 	this.getSelectionModel().setSelectionInterval(index, index);
					scrollToCenter(index, 0);
			}
		 } 
	}

	public void setViewPort(JViewport viewport) {
		this.viewport =viewport;
		
	}
	
	public void scrollToCenter(int rowIndex, int vColIndex) 
	{
	             // Scrolling needs the viewport from setViewPort; without it this returns
	             // silently.
	             if(viewport==null)
				return;

	            viewport.invalidate();

	            Rectangle rect = this.getCellRect(rowIndex, vColIndex, true);
	            Rectangle viewRect = viewport.getViewRect();
	            //          this resize rectangle will adjust x,y location for scrollRectToVisible, 
	            //          because the viewport's coordinate...
	            rect.setLocation(rect.x-viewRect.x, rect.y-viewRect.y);

	            // These are the offsets that would put the cell in the middle of the view, negated
	            // when the cell lies before that middle. Example: with a view 400 high and a row
	            // 20 high, centerY is 190. A row at relative y 50 is moved to -140, so the view
	            // scrolls up 140 and the row sits at 190. A row at 300 is moved to 490, so the
	            // view scrolls down 110 and the row again sits at 190.
	            int centerX = (viewRect.width-rect.width)/2;
	            int centerY = (viewRect.height-rect.height)/2;
	            if(rect.x <centerX) centerX = -centerX;
	            if(rect.y <centerY) centerY = -centerY;
	            rect.translate(centerX, centerY);

	            viewport.scrollRectToVisible(rect);
	            viewport.validate();
	 }

	public void copyObjectsToClipboard() {
		
	}

	
	
}
