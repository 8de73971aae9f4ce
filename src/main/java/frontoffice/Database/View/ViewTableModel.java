package frontoffice.Database.View;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * The first rows of a view object (up to MAX_ROWS) as a read-only table.
 */
public class ViewTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -5328811602307788423L;

	public static final int MAX_ROWS = 1000;

	ViewObject viewObject = null;
	ArrayList<ColumnObject> columns = null;
	ArrayList<Object[]> rows = null;

	public ViewTableModel(ViewObject viewObject) throws Exception {
		this.viewObject = viewObject;
		columns = viewObject.columns();
		if (columns == null) {
			columns = new ArrayList<ColumnObject>();
		}
		rows = viewObject.rows(0, MAX_ROWS);
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columns.size();
	}

	public String getColumnName(int column) {
		return columns.get(column).getName();
	}

	public Class<?> getColumnClass(int column) {
		Class<?> c = columns.get(column).getColumnClass();
		return c != null ? c : Object.class;
	}

	public Object getValueAt(int row, int column) {
		return rows.get(row)[column];
	}
}
