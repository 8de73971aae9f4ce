/*
 * Read-only table that shows a prognosis data source as rows of time, actual value, forecast value
 * and running total. The constructor builds the model and registers a BigDecimal renderer and
 * editor that use a number format without grouping and with at most three fraction digits. It also
 * registers a day-and-time date renderer, then sizes the columns. As a TimeChangeListener it
 * selects the first row whose time is at or after a given time.
 */
package frontoffice.Gui.Analysis.Prognose;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.TimeChangeListener;

import java.math.BigDecimal;
import java.text.NumberFormat;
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

	public DataTable(PrognoseChartDataSource dataSource, int period) {
		this.period = period;
		try {
			dataTableModel = new DataTableModel(dataSource);
			setModel(dataTableModel);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMaximumFractionDigits(3);

		setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
		setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
		setDefaultRenderer(Date.class, new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));

		initColumnSizes();

	}

	public DataTableModel getTableModel() {
		return dataTableModel;
	}

	public void copyObjectsToClipboard() {
	}

	private void jbInit() throws Exception {

	}

	public void initColumnSizes() {

		// Auto Resize deaktivieren
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableColumn column = null;

		// Breite der Spalten
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(140);
		column.setMinWidth(10);

		// Every column gets the same preferred width of 140. Auto resize is off, so the table
		// scrolls horizontally once the columns exceed the view.
		for (int i = 1; i < getColumnModel().getColumnCount(); i++) {
			column = getColumnModel().getColumn(i);
			column.setPreferredWidth(140);
			column.setMinWidth(10);
		}
	}

	@Override
	public void timeHasChanged(long time) {
		if (dataTableModel != null) {
			int index = dataTableModel.getIndexForTime(time);
			// A time later than the last row gives -1, and the current selection is then left as
			// it was.
			if (index >= 0) {
				getSelectionModel().setSelectionInterval(index, index);
			}
		}

	}
}
