/*
 * Table model listing a SourceGroup's source objects in three text columns: the object's own name,
 * the name of its AddressDataSource and a label for that source's type. Rows come from the group's
 * sourceObjects() at construction. Only the name column is editable and writes back through
 * setName, while removeRow takes the object out of the list and calls forceDelete on it. addRow
 * and removeRow fire a full data-changed event so the table redraws every row.
 */
package frontoffice.Gui.AddressBook.Group;

import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.AddressBook.SourceGroup;
import frontoffice.Database.AddressBook.SourceObject;
import frontoffice.Database.DBObjectList;

import javax.swing.table.AbstractTableModel;

public class SourceObjectTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -7710538399887993763L;

	DBObjectList<SourceObject> valueList = null;

	String[] columnNames = null;

	Class[] columnTypes = null;
	
	SourceGroup sourceGroup = null;

	public SourceObjectTableModel(SourceGroup sourceGroup) throws Exception {
		super();
		this.sourceGroup = sourceGroup;
		initColumns();
		valueList = sourceGroup.sourceObjects();
	}

	/**
	 * Returns the source objects of the group
	 * 
	 * @return
	 */
	public DBObjectList<SourceObject> values() {
		// Replaces a null list with an empty one, so a group without a list yields zero rows
		// rather than a NullPointerException.
		if (valueList == null)
			valueList = new DBObjectList<SourceObject>();
		return valueList;
	}

	/**
	 * Returns the count of source objects
	 * 
	 * @return
	 */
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
		if (col == 0)
			return true;
		return false;
	}

	public void addRow(SourceObject row) {
		this.values().add(row);
		fireTableDataChanged();
	}

	public void removeRow(int row) {
		// The object is fetched before it leaves the list; if forceDelete then fails, the trace is
		// printed and the row stays removed from the list.
		SourceObject sourceRow = values().get(row);
		values().remove(row);
		try {
			sourceRow.forceDelete();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		fireTableDataChanged();
	}

	public SourceObject getRow(int row) {
		return values().get(row);
	}

	public void dataChanged() {
		fireTableDataChanged();
	}

	public void setValueAt(Object value, int row, int col) {
		SourceObject sourceRow = values().get(row);
		// Only column 0 is written, matching isCellEditable; the value is cast to String, the
		// column's declared type.
		switch (col) {
		case 0:
			sourceRow.setName((String) value);
			break;
		}
	}

	protected void initColumns() {
		// types
		columnTypes = new Class[3];
		columnTypes[0] = String.class;
		columnTypes[1] = String.class;
		columnTypes[2] = String.class;

		// names
		columnNames = new String[3];
		columnNames[0] = "Name";
		columnNames[1] = "OrginalName";
		columnNames[2] = "Typ";
	}

	public Object getValueAt(int row, int column) {
		SourceObject sourceRow = values().get(row);
		Object o = null;
		// Columns 1 and 2 read through getAddressDataSource(); any column outside 0 to 2 returns
		// null.
		switch (column) {
		case 0:
			o = sourceRow.getName();
			break;
		case 1:
			o = sourceRow.getAddressDataSource().getName();
			break;
		case 2:
			o = getTypeString(sourceRow.getAddressDataSource().getType());
			break;
		}

		return o;

	}
	
	// display label for the type code of an address data source
	public String getTypeString(int type) {
		if (type == AddressDataSource.TYPE_ADDRESS)
			return "Adresse";
		if (type == AddressDataSource.TYPE_MEASUREPOS)
			return "Messstelle";
		if (type == AddressDataSource.TYPE_CHANNEL)
			return "Kanal";
		if (type == AddressDataSource.TYPE_CLEARINGPOINT)
			return "Kostenstelle";
		

		// Any code other than the four constants above falls through to this label.
		return "Fehler";
	}
	

}
