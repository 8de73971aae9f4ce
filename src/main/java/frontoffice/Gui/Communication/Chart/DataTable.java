package frontoffice.Gui.Communication.Chart;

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

/**
 * Data table ( JTable) for filling the values of the datatable into a table. 
 * 
 * The DataTable listens for changes in the ChartSourceHandler.  
 */
public class DataTable extends MyBasicTable implements IChartSourceHandler, TimeChangeListener {
	private static final long serialVersionUID = 361645558380682351L;
	/** the model */
	DataTableModel dataTableModel = null;
	/** for the source */
	ChartSourceHandler chartSourceHandler = null;
	/** viewport to scroll to a given position  */
	JViewport viewport = null;

	/**
	 * This constructor sets no model, renderers or editors. timeHasChanged does nothing until
	 * chartSourceHandlerChanged builds a model.
	 */
	public DataTable() {
		super();
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param dataSources
	 */
	public DataTable(ArrayList<ChartDataSource> dataSources) {
		super();
		try {

			dataTableModel = new DataTableModel(dataSources);
			setModel(dataTableModel);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		NumberFormat n = NumberFormat.getInstance();
		// ohne trennzeichen
		n.setGroupingUsed(false);
		setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
		setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
		// Time cells show the weekday, day.month.year and the time in 24-hour form.
		setDefaultRenderer(Date.class, new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));
		setDefaultEditor(Date.class, new DateCellEditor("EEE,dd.MM.yyyy HH:mm:ss"));
		initColumnSizes();

	}

	@Override
	public void copyObjectsToClipboard() {

	}

	/**
	 * get the table model
	 * 
	 * @return model
	 */
	public DataTableModel getTableModel() {
		return dataTableModel;
	}

	/**
	 * initialize the column size of the given columns
	 * 
	 */
	@Override
	public void initColumnSizes() {
		// Column 0 is always the time column of DataTableModel, and 140 pixels fit the date
		// pattern.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;
		// change the column size
		column = getColumnModel().getColumn(0);
		// size of the column
		column.setPreferredWidth(140);
		// minimum width of the column
		column.setMinWidth(10);
	}

	/**
	 * sets the ChartSourcehandler and adds the table has listener to the ChartSourcehandler. 
	 * 
	 * @param chartSourceHandler The ChartSourcehandler
	 */
	public void setChartSourceHandler(ChartSourceHandler chartSourceHandler) {
		this.chartSourceHandler = chartSourceHandler;
		// Each call registers this table again, and the handler must not be null.
		chartSourceHandler.addListener(this);

	}

	/**
	 * If somethin in the chartSourcehandler is changed this method is called. 
	 */
	@Override
	public void chartSourceHandlerChanged() {
		// the source is changed
		// refresh
		try {
			// The whole model is rebuilt from the handler's current sources. setModel recreates
			// the columns, so the widths must be set again afterwards.
			dataTableModel = new DataTableModel(chartSourceHandler.chartDataSources());
			setModel(dataTableModel);
			initColumnSizes();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		validate();

	}

	private void jbInit() throws Exception {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see frontoffice.Gui.Tools.TimeChangeListener#timeHasChanged(long)
	 */
	@Override
	public void timeHasChanged(long time) {
		if (dataTableModel != null) {
			// -1 means time lies after the last row or there are no rows, and then the selection
			// is left unchanged.
			int index = dataTableModel.getIndexForTime(time);
			if (index >= 0) {
				// is valid
				getSelectionModel().setSelectionInterval(index, index);
				if (viewport != null) {
					viewport.invalidate();
					viewport.validate();
				}
				// scroll to this row
				scrollToCenter(index, 0);
			}

		}

	}

	/**
	 * set viewport for scrolling
	 * 
	 * @param viewport
	 */
	public void setViewPort(JViewport viewport) {
		this.viewport = viewport;
	}

	/**
	 * Scrolls the viewport to the given row and column.
	 * 
	 * @param rowIndex The row which should be in the middle of the viewport. 
	 * @param vColIndex The column which should be in the middle of the viewport. 
	 */
	public void scrollToCenter(int rowIndex, int vColIndex) {
		// short pause before scrolling
		try {
			Thread.currentThread();
			// This blocks the calling thread for 50 ms before scrolling.
			Thread.sleep(50L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// no viewport, no scrolling
		if (viewport == null) {
			return;
		}

		// invalidate viewport
		viewport.invalidate();

		// cell rectangel for the cell
		Rectangle rect = this.getCellRect(rowIndex, vColIndex, true);

		// The location of the view relative to the table
		Rectangle viewRect = viewport.getViewRect();

		// Translate the cell location so that it is centered
		// about the viewports midpoint;
		rect.setLocation(rect.x - viewRect.x, rect.y - viewRect.y);

		// calculate x,y
		int centerX = (viewRect.width - rect.width) / 2;
		// Example: with a 300 pixel high view and 25 pixel rows, centerY is 137. A cell 400 pixels
		// below the view top is moved to 537, and scrolling the rectangle into view then leaves
		// the cell about 138 pixels from the top, near the middle.
		int centerY = (viewRect.height - rect.height) / 2;

		// Assure that the scrollpane does not get moved
		// left down beyond its minimum location.
		if (rect.x < centerX) {
			centerX = -centerX;
		}
		if (rect.y < centerY) {
			centerY = -centerY;
		}

		// Zentriere Zelle
		rect.translate(centerX, centerY);
		// scrolle die view
		viewport.scrollRectToVisible(rect);
		viewport.validate();

	}
}
