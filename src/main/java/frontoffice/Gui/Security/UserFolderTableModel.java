/*
 * Table model over the DBUserFolder records of one DBUser, loaded once from dbUser.dbUserFolders()
 * at construction. Three read-only columns with localized headers show the name, path and write
 * flag; the Boolean column type lets JTable draw the flag as a checkbox. UserFolderTable edits and
 * removes entries through values() and then fires data-changed events.
 */
package frontoffice.Gui.Security;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Security.DBUserFolder;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class UserFolderTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Security.Res");

	DBUser dbUser = null;

	/* Container fuer alle loading Werte */
	ArrayList<DBUserFolder> valueList = null;

	/* Array mit allen Strings fuer die Columns */
	String[] columnNames = null;

	Class[] columnTypes = null;

	DBFactory factory = null;

	public UserFolderTableModel(DBUser dbUser) {

		factory = dbUser.getDBFactory();
		this.dbUser = dbUser;
		columnNames = new String[] { res.getString("name"), res.getString("pfad"), res.getString("schreibrecht") };

		columnTypes = new Class[] { String.class, String.class, Boolean.class, };
		init();
	}

	/**
	 * Creates an empty list on demand, so row counts and lookups see zero rows instead of null
	 * when loading failed.
	 */
	public ArrayList<DBUserFolder> values() {
		if (valueList == null) {
			valueList = new ArrayList<DBUserFolder>();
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

	/**
	 * Column numbers above 2 yield null.
	 */
	public Object getValueAt(int row, int column) {

		DBUserFolder u = values().get(row);

		Object r = null;

		if (column == 0) {
			r = u.getName();
		} else if (column == 1) {
			r = u.getPath();
		} else if (column == 2) {
			r = u.canWrite();
		}

		return r;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;

	}

	/**
	 * Cells are never editable, so this only refreshes and the value is discarded.
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {
		fireTableDataChanged();
	}

	public Object getRow(int row) {
		return values().get(row);
	}

	protected void init() {

		try {
			// Keeps the returned list itself, so removals through values() act on that list.
			valueList = dbUser.dbUserFolders();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DBUserFolder getDBUserFolder(int row) {
		DBUserFolder o = values().get(row);
		return o;
	}

}
