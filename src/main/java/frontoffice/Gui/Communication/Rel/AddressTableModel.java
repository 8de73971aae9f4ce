/*
 * Shows a list of Address objects as a read-only table of six string columns for the relation
 * dialogs. Column titles come from the Communication resource bundle. Each cell is read live from
 * the shared list, so changes made to that list elsewhere appear after the next table refresh.
 */
package frontoffice.Gui.Communication.Rel;

import frontoffice.Database.AddressBook.Address;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class AddressTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -7910318925469738728L;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res"); //$NON-NLS-1$
    // Daten
    ArrayList<Address> valueList = null;
    // Spalten: Kennzeichnung, Strasse, PLZ, Ort, Vorname, Name
    String[] columnNames = null;
    Class[] columnTypes = null;

    /**
     * Keeps the given list by reference; null is allowed and is replaced by an empty list the
     * first time values() is called.
     */
    public AddressTableModel (ArrayList<Address> list) {
	valueList = list;
	columnNames = new String[] {
		res.getString("kennzeichnung"), res.getString("strasse"), //$NON-NLS-1$ //$NON-NLS-2$
		res.getString("plz"), res.getString("ort"),  //$NON-NLS-1$ //$NON-NLS-2$
		res.getString("vorname"), res.getString("name")}; //$NON-NLS-1$ //$NON-NLS-2$
	columnTypes = new Class[] {String.class, String.class, String.class, String.class, String.class, String.class};
    }

    /**
     * Creates the list lazily, so row counts and lookups never work on null.
     */
    public ArrayList<Address> values () {
	if (valueList == null)
	    valueList = new ArrayList<Address>();
	return valueList;
    }

    @Override
    public int getRowCount() {
	return values().size();
    }

    @Override
    public Class getColumnClass (int c) {
	return columnTypes[c];
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Column 0 shows getName as the designation, then street, postal code, city, first name and
     * last name. A column outside 0..5 gives null, and a row outside the list throws from
     * ArrayList.get.
     */
    @Override
    public Object getValueAt (int row, int column) {
	Address address = (values().get(row));
	Object ret = null;
	switch (column) {
	case 0:
	    ret = address.getName();
	    break;
	case 1:
	    ret = address.getStreet();
	    break;
	case 2:
	    ret = address.getPostalCode();
	    break;
	case 3:
	    ret = address.getCity();
	    break;
	case 4:
	    ret = address.getFirstName();
	    break;
	case 5:
	    ret = address.getLastName();
	    break;
	}
	return ret;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public boolean isCellEditable (int row, int col) {
	return false;
    }

    /**
     * Nothing is stored; only a whole-table change event is fired.
     */
    @Override
    public void setValueAt(Object value, int row, int col) {
	fireTableDataChanged();
    }

    /**
     * Removes from the shared list itself, so the caller's list shrinks too, then signals that
     * every row may have changed.
     */
    public void removeRow (int row) {
	values().remove(row);
	fireTableDataChanged();
    }

    public void swap (int i, int k) {
    }

	public Address getAddress(int row) {
		return (values().get(row));
	}
}
