/*
 * Shows a DataTableModel built from bar chart data sources as a table, with numbers cut to three
 * decimals and dates formatted by chart period. timeHasChanged later moves the row selection to
 * the first row at or after a given time.
 */
package frontoffice.Gui.Analysis.BarChart;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.TimeChangeListener;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class DataTable extends MyBasicTable implements TimeChangeListener {

	private static final long serialVersionUID = 361645558380682351L;
	DataTableModel dataTableModel = null;
	int period = 0;

	public DataTable() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DataTable(ArrayList<BarChartDataSource> list, int period) {

		this.period = period;

		try {
			dataTableModel = new DataTableModel(list);
			this.setModel(dataTableModel);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Shared format for the BigDecimal renderer and editor: no thousands grouping and at most
		// three fraction digits.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMaximumFractionDigits(3);
		
		setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
		setDefaultEditor(BigDecimal.class, new BDCellEditor(n));

		String formatMonth = "EEE,dd.MM.yyyy";
		String formatYear = "MMM yyyy";
		
		// When the first source has type 3, both formats switch to full timestamps; an empty list
		// keeps the date-only defaults.
		if (list.size() > 0 && list.get(0).getType() == 3)
		{
			formatMonth = "EEE,dd.MM.yyyy HH:mm:ss";			 
			formatYear = "EEE,dd.MM.yyyy HH:mm:ss";
		}
		
		// Period 1 always shows full timestamps, period 4 uses the month-year format, and any
		// other period uses the day format.
		if (period == 1)
			setDefaultRenderer(Date.class, new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));
		else if (period == 4)
			setDefaultRenderer(Date.class, new DateCellRenderer(formatYear));
		else
			setDefaultRenderer(Date.class, new DateCellRenderer(formatMonth));

		initColumnSizes();
	}

	public void copyObjectsToClipboard() {

	}

	public DataTableModel getTableModel() {
		return dataTableModel;
	}

	public void initColumnSizes() {

		// Autoresize is off, so each column keeps its 140 pixel width instead of being fitted to
		// the view.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableColumn column = null;

		if (getColumnModel().getColumnCount() > 0) {
			column = getColumnModel().getColumn(0);
			column.setPreferredWidth(140);
			column.setMinWidth(10);
			for (int i = 1; i < getColumnModel().getColumnCount(); i++) {
				column = getColumnModel().getColumn(i);
				column.setPreferredWidth(140);
				column.setMinWidth(10);
			}
		}
	}

	private void jbInit() throws Exception {

	}

	public void timeHasChanged(long time) {

		// The model is null when its construction failed, so time changes are then ignored; a time
		// after every row gives -1 and leaves the selection as it is.
		if (dataTableModel != null) {
			int index =  dataTableModel.getIndexForTime(time);
			if (index >= 0)
				this.getSelectionModel().setSelectionInterval(index, index);
		}
	}
}
