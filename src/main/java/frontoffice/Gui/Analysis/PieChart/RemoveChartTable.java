/*
 * Swing table that lists a pie chart's data sources with a checkbox each, so the user can tick
 * sources and remove them. The constructor builds the model from the chart. store deletes ticked
 * rows from both the model and the chart, selectAll ticks every row, and dataHasChanged reports
 * whether any row was edited.
 */
package frontoffice.Gui.Analysis.PieChart;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyBasicTable;

import java.sql.SQLException;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class RemoveChartTable extends MyBasicTable {
	private static final long serialVersionUID = 3996972027285226186L;

	protected PieChart chart;

	protected DBFactory factory = null;

	RemoveChartTableModel removeChartTableModel = null;

	public RemoveChartTable() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public RemoveChartTable(PieChart chart) {
		this.chart = chart;
		try {
			removeChartTableModel = new RemoveChartTableModel(chart);
			setModel(removeChartTableModel);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		initColumnSizes();
		getColumnModel().setColumnSelectionAllowed(false);

	}

	public void copyObjectsToClipboard() {
	}

	private void jbInit() throws Exception {

	}

	public void initColumnSizes() {

		// Auto Resize deaktivieren
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableColumn column = null;

		// Breite der Spaltenkoepfe
		int headerWidth = 0;

		// Only the name column (index 1) is sized, and the checkbox column keeps its default
		// width. headerWidth is zero, so the preferred width is 220.
		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(Math.max(headerWidth, 220));
		column.setMinWidth(100);
	}

	public RemoveChartTableModel getTableModel() {
		return removeChartTableModel;
	}

	public void store() {
		// Removal updates the chart and the row list first, then the whole data set is announced
		// as changed so the view redraws.
		getTableModel().removeSelected();
		getTableModel().fireTableDataChanged();
		revalidate();
	}

	public void selectAll() {
		for (RemoveChartRow r : getTableModel().values()) {
			r.setSelected(true);
		}
		getTableModel().fireTableDataChanged();
		revalidate();

	}

	public boolean dataHasChanged() {
		boolean ret = false;
		for (RemoveChartRow s : ((RemoveChartTableModel) getModel()).values()) {
			if (s.hasChanged()) {
				ret = true;
			}
		}
		return ret;
	}

	public void init() {
		try {
			getTableModel().init();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		revalidate();
	}
}
