package frontoffice.Gui.Analysis.CompareChart;

import frontoffice.Gui.Analysis.BarChart.BarChartDataSource;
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

import javax.swing.JViewport;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class DataTable extends MyBasicTable implements TimeChangeListener {

	private static final long serialVersionUID = 361645558380682351L;

	AbstractTableModel dataTableModel = null;

	JViewport viewport = null;

	/**
	 * Creates a new DataTable object.
	 * 
	 */
	public DataTable() {
		try {
			jbInit();
		} catch (Exception e) {
			ErrorHandler.getDefault().add(e);
		}
	}

	/**
	 * Creates a data tablemodel for use with a BasicTable
	 * 
	 * @param dataSourceAusw
	 *            the myDataSourceAusw
	 * @param dataSourceVergl
	 *            the myDataSourceVergl
	 */
	public DataTable(MyDataSource dataSourceAusw, MyDataSource dataSourceVergl) {

		// A failing model is only printed. The table keeps its previous model and column sizing
		// still runs.
		try {
			dataTableModel = new DataTableModelLine(dataSourceAusw, dataSourceVergl);
			setModel(dataTableModel);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Grouping is off, so 1234.5 never shows as 1,234.5. The decimal separator still follows
		// the locale.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
		// The models' columns are Double; JTable's own Double renderer throws on the column name
		// that initColumnSizes renders to measure the width.
		setDefaultRenderer(Double.class, new BDCellRenderer(n));
		setDefaultRenderer(Date.class, new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));

		initColumnSizes();

	}

	
	/**
	 * Creates a data tablemodel for use with a BasicTable in BarChart
	 * 
	 * @param dataSourceAusw
	 *            the myDataSourceAusw
	 * @param dataSourceVergl
	 *            the myDataSourceVergl
	 */
	public DataTable(BarChartDataSource dataSourceAusw, BarChartDataSource dataSourceVergl, boolean showDiff) {

		try {
			dataTableModel = new DataTableModelBar(dataSourceAusw, dataSourceVergl, showDiff);
			setModel(dataTableModel);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
		setDefaultRenderer(Double.class, new BDCellRenderer(n));
		setDefaultRenderer(Date.class, new DateCellRenderer("EEE,dd.MM.yyyy"));

		initColumnSizes();

	}

	
	
	/**
	 * copys objects to clipboard
	 */
	@Override
	public void copyObjectsToClipboard() {

	}

	public AbstractTableModel getTableModel() {
		return dataTableModel;
	}

	@Override
	public void initColumnSizes() {
		// Auto resize is off so the computed widths are kept instead of being stretched to the
		// table width.
		setAutoResizeMode(AUTO_RESIZE_OFF);
		//initialise width of value mumpers bigger
		TableColumn column = null;
		Component comp = null;
		int headerWidth = 0;
		int cellWidth = 0;

		TableCellRenderer headerRenderer = this.getTableHeader()
				.getDefaultRenderer();

		for (int i = 0; i < this.getColumnModel().getColumnCount(); i++) {
			column = this.getColumnModel().getColumn(i);
			comp = headerRenderer.getTableCellRendererComponent(null, column
					.getHeaderValue(), false, false, 0, 0);

			headerWidth = comp.getPreferredSize().width;

			// Name a column: Blob displayes no name

			Class columnClass = this.getModel().getColumnClass(i);

			if (columnClass.getName().toLowerCase().indexOf("blob") >= 0) {
				comp = this.getDefaultRenderer(String.class)
						.getTableCellRendererComponent(this, this.getModel()
								.getColumnName(i), false, false, 0, i);
				this.setDefaultRenderer(columnClass, (TableCellRenderer) comp);

			} else {

				comp = this.getDefaultRenderer(columnClass)
						.getTableCellRendererComponent(this,
								this.getModel().getColumnName(i),
								false, false, 0, i);

			}

			// The width is measured from the column name drawn with the column's renderer, not
			// from the data.
			cellWidth = comp.getPreferredSize().width;

			// indexOf > 0, so "date" must not start the lowercased class name; "java.util.date"
			// matches. Date columns get at least 130, others at least 50, and the minimum width is
			// 10 above the preferred. For example, header 40 and cell 30 give preferred 50 and
			// minimum 60.
			if (this.getModel().getColumnClass(i).getName().toLowerCase()
					.indexOf("date") > 0) {
				if (cellWidth < 130)
					cellWidth = 130;
			}

			if (cellWidth < 50) {
				cellWidth = 50;
			}

			column
					.setPreferredWidth(Math.max(headerWidth,
							cellWidth));
			column.setMinWidth(Math.max(headerWidth,
					cellWidth) + 10);

		}
	}

	private void jbInit() throws Exception {
	}

	public void timeHasChanged(long time) {

		if (dataTableModel != null) {
			int index = -1;
			if (dataTableModel instanceof DataTableModelLine) {
				index = ((DataTableModelLine) dataTableModel)
						.getIndexForTime(time);
			} else if (dataTableModel instanceof DataTableModelBar) {
				index = ((DataTableModelBar) dataTableModel)
				.getIndexForTime(time);
			}
			// A time with no matching row, or a missing model, changes nothing.
			if (index >= 0) {
				getSelectionModel().setSelectionInterval(index, index);
				scrollToCenter(index, 0);
			}
		}
	}

	public void setViewPort(JViewport viewport) {
		this.viewport = viewport;
	}

	public void scrollToCenter(int rowIndex, int vColIndex) {
		if (viewport == null)
			return;
		viewport.invalidate();
		// This rectangle is relative to the table where the
		// northwest corner of cell (0,0) is always (0,0).
		Rectangle rect = this.getCellRect(rowIndex, vColIndex, true);
		// The location of the viewport relative to the table
		Rectangle viewRect = viewport.getViewRect();
		// Translate the cell location so that it is relative
		// to the view, assuming the northwest corner of the
		// view is (0,0)
		rect.setLocation(rect.x - viewRect.x, rect.y - viewRect.y);
		// Calculate location of rect if it were at the center of view
		int centerX = (viewRect.width - rect.width) / 2;
		int centerY = (viewRect.height - rect.height) / 2;
		// Fake the location of the cell so that scrollRectToVisible
		// will move the cell to the center
		if (rect.x < centerX) {
			centerX = -centerX;
		}
		if (rect.y < centerY) {
			centerY = -centerY;
		}
		rect.translate(centerX, centerY);
		// Scroll the area into view.
		viewport.scrollRectToVisible(rect);
		viewport.validate();
	}

}
