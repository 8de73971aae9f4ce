/*
 * Adapts a SelectObject to a Swing table model. The constructor copies column names and classes
 * from columns(), then loads all rows at once through rows(), which may throw. Cells are read
 * straight from the row arrays by index.
 */
package frontoffice.Gui.Communication.JDBC.SQL;

import frontoffice.Database.View.ColumnObject;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class SelectTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 4225214142742173298L;

	ArrayList<Object[]> valueList = null;

	String[] columnNames = null;

	Class[] columnTypes = null;

	SelectObject viewObject = null;

	int rowCount = 1000;

	/**
	 * Requires a SelectObject whose columns() is non-null. Any failure while reading rows is
	 * thrown out of the constructor.
	 */
	public SelectTableModel(SelectObject viewObject) throws Exception {
		this.viewObject = viewObject;
		init();
	}

	public ArrayList<Object[]> values() {
		// Creates the list lazily, so the row count is 0 rather than failing before any rows are
		// loaded.
		if (valueList == null) {
			valueList = new ArrayList<Object[]>();
		}
		return valueList;
	}

	public int getRowCount() {
		return values().size();
	}

	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int col) {
		return true;
	}

	public Object[] getRow(int row) {
		return values().get(row);
	}

	protected void init() throws Exception {
		// Columns are set up first, since both this model and rows() rely on the SelectObject's
		// column list.
		this.initColumns();
		this.valueList = this.viewObject.rows();
	}

	@Override
	public void setValueAt(Object value, int row, int col) {

	}

	protected void initColumns() {
		ArrayList<ColumnObject> l = viewObject.columns();
		columnTypes = new Class[l.size()];
		columnNames = new String[l.size()];
		int i = 0;
		for (ColumnObject o : l) {
			columnTypes[i] = o.getColumnClass();
			columnNames[i] = o.getName();
			i++;
		}
	}

	public Object getValueAt(int row, int column) {
		Object o = null;
		// A row past the end yields null instead of throwing. The column index is not
		// range-checked.
		if (values().size() > row) {

			Object[] sourceRow = values().get(row);
			o = sourceRow[column];

		}
		return o;
	}
}
