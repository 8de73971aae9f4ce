/*
 * Swing table model that lists a BarChart's data sources as rows with a checkbox column and a name
 * column. The constructor sets up the columns and then builds one RemoveChartRow per entry of
 * chart.dataSourcesBar(). The user ticks rows, and removeSelected then removes the ticked rows
 * from both the chart and the list. values() creates the list lazily, so a model with no chart
 * reports zero rows.
 */
package frontoffice.Gui.Analysis.BarChart;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class RemoveChartTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1866363970139214986L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");

	ArrayList<RemoveChartRow> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	BarChart chart = null;

	/**
	 * Columns are set up before the rows are loaded; a null chart leaves the model empty.
	 */
	public RemoveChartTableModel(BarChart chart) throws Exception {
		this.chart = chart;
		initColumn();
		init();
	}

	protected void initColumn() {
		columnNames = new String[] { res.getString("entfernen"), res.getString("name") };
		columnTypes = new Class[] { Boolean.class, String.class };
	}

	public ArrayList<RemoveChartRow> values() {
		if (valueList == null)
			valueList = new ArrayList<RemoveChartRow>();
		return valueList;
	}

	public int getRowCount() {
		return values().size();
	}

	/**
	 * Only 0 and 1 are valid, because both column arrays have two entries; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Column indexes other than 0 and 1 return null.
	 */
	public Object getValueAt(int row, int column) {
		RemoveChartRow r = values().get(row);
		Object ret = null;
		switch (column) {
		case 0:
			ret = r.getIsSelected();
			break;
		case 1:
			ret = r.getName();
			break;
		}
		return ret;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * Only the checkbox column is editable, so the table reaches setValueAt only for column 0.
	 */
	public boolean isCellEditable(int row, int col) {

		if (col == 0) // Setzen
			return true;

		return false;
	}

	public void setValueAt(Object value, int row, int column) {

		RemoveChartRow r = values().get(row);

		switch (column) {
		case 0:
			r.setSelected((Boolean) value);
			break;
		case 1:
			r.setName((String) value);
			break;
		}
	}

	public void removeSelected() {
		RemoveChartRow r = null;
		// The loop walks backwards so that removing index i does not shift rows not yet visited;
		// with rows 0 to 3 and rows 1 and 3 ticked, row 3 goes first and row 1 second, leaving
		// rows 0 and 2.
		for (int i = values().size() - 1; i >= 0; i--) {
			r = values().get(i);
			if (r.isSelected()) {
				chart.removeDataSource(r.getChartDataSource());
				values().remove(i);
			}
		}

	}

	public void removeRow(int row) {
		values().remove(row);
		fireTableDataChanged();
	}

	public RemoveChartRow getRow(int row) {
		return values().get(row);
	}

	/**
	 * Drops the current rows before rebuilding them from the chart.
	 */
	protected void init() throws SQLException {
		valueList = null;
		if (chart != null)
			initTable();
	}

	protected void initTable() {
		try {
			RemoveChartRow row = null;
			valueList = new ArrayList<RemoveChartRow>();
			for (BarChartDataSource s : chart.dataSourcesBar()) {
				row = new RemoveChartRow(s);
				values().add(row);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works on valueList directly, so the list must already exist; null or out-of-range indexes
	 * throw.
	 */
	public void swap(int i, int k) {
		Collections.swap(valueList, i, k);
	}

}
