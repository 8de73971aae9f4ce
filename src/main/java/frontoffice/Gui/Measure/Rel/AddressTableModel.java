/*
 * Read-only table model over a list of Address objects, with six text columns: name, street,
 * postal code, city, first name and last name. A null list is replaced by an empty one on first
 * access. removeRow and getAddress work on the very list the caller passed in, so removing a row
 * also removes it from that list.
 */
package frontoffice.Gui.Measure.Rel;

import frontoffice.Database.AddressBook.Address;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class AddressTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 3662888435787758517L;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Measure.Res");
	ArrayList<Address> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;

	public AddressTableModel(ArrayList<Address> list) {
		valueList = list;
		columnNames = new String[] { res.getString("kennzeichnung"),
				res.getString("strasse"), res.getString("plz"),
				res.getString("ort"), res.getString("vorname"),
				res.getString("nachname") };
		columnTypes = new Class[] { String.class, String.class, String.class,
				String.class, String.class, String.class };
	}

	/**
	 * Substitutes an empty list when none was given, so a null list yields zero rows instead of
	 * failing.
	 */
	public ArrayList<Address> values() {
		if (valueList == null) {
			valueList = new ArrayList<>();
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
		Address a = values().get(row);
		Object ret = null;
		// Column indexes follow the order of columnNames, and any other index yields null.
		switch (column) {
		case 0:
			ret = a.getName();
			break;
		case 1:
			ret = a.getStreet();
			break;
		case 2:
			ret = a.getPostalCode();
			break;
		case 3:
			ret = a.getCity();
			break;
		case 4:
			ret = a.getFirstName();
			break;
		case 5:
			ret = a.getLastName();
			break;
		}
		return ret;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * No cell is ever editable, so this only signals a data change and stores nothing.
	 */
	public void setValueAt(Object value, int row, int col) {
		fireTableDataChanged();
	}

	public void removeRow(int row) {
		// Removes the address from the caller's list and then redraws all rows.
		values().remove(row);
		fireTableDataChanged();
	}

	/**
	 * Has an empty body, so the row order never changes.
	 */
	public void swap(int i, int k) {
	}

	public Address getAddress(int row) {
		return values().get(row);
	}


}
