/*
 * A four-column table model over the list from ContainerHandler.historyList, showing the time,
 * name, object name and stored flag of each MyContainer. The list is loaded once, in the
 * constructor. The stored column is the only editable one. Editing it writes the flag back to the
 * entry and, when the entry has a bookmark, to that bookmark, which is stored at once.
 */
package frontoffice.Gui.History;

import frontoffice.Gui.ContainerHandler;
import frontoffice.Gui.MyContainer;
import frontoffice.Util.DateTool;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class HistoryTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1866363970139214986L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.History.Res");

	/**
	 * Stays null if loading fails; values() then replaces null with an empty list, so row count
	 * and lookups still work.
	 */
	ArrayList<MyContainer> valueList = null;

	String[] columnNames = null;

	/**
	 * The Boolean class for column 3 lets the table show that column as a check box.
	 */
	Class[] columnTypes = null;

	ContainerHandler handler = null;

	public HistoryTableModel() throws Exception {
		super();
		handler = ContainerHandler.getDefault();
		initColumn();
		// initColumn must run before the table asks for columns, and init fills the rows; a
		// failing historyList is printed and leaves zero rows.
		init();
	}

	protected void initColumn() {
		columnNames = new String[] { res.getString("datum"), res.getString("name"),
				res.getString("objekt"), res.getString("speichern") };

		columnTypes = new Class[] { String.class, String.class, String.class, Boolean.class };
	}

	public ArrayList<MyContainer> values() {
		if( valueList == null){
		  valueList = new ArrayList<MyContainer>();  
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

	public Object getValueAt(int row, int column) {

		// row must lie between 0 and getRowCount()-1, or the list throws.
		MyContainer r = values().get(row);
		Object ret = "";

		switch (column) {
		case 0:
			// The time is shown as a two-digit day and month, a four-digit year and a 24-hour
			// clock time.
			ret = DateTool.getTimeString("dd.MM.yyyy HH:mm", r.getTime());
			break;
		case 1:
			ret = r.getName();
			break;
		case 2:
			ret = r.getObjectName();
			break;
		case 3:
			ret = Boolean.valueOf(r.isStored());
			break;

		}

		// Column numbers outside 0 to 3 yield an empty string.
		return ret;
	}

	public void setValueAt(Object value, int row, int col) {

		MyContainer r = values().get(row);

		// Only column 3 is written, and values for other columns are ignored.
		if (col == 3) {
			r.setStored((Boolean) value);
			// The bookmark gets the same flag and is persisted immediately; a store failure is
			// printed while the in-memory flag stays changed.
			if (r.getBookMark() != null) {
				r.getBookMark().setStored(r.isStored());
				try {
					r.getBookMark().store();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		return;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int col) {
		if (col == 3)
			return true;

		return false;
	}

	public MyContainer getRow(int row) {
		return values().get(row);
	}

	protected void init() throws SQLException {
		try {
			valueList = handler.historyList();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


}
