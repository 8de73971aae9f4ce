/*
 * Shows a list of ClearingPoint objects as a read-only table with two string columns, designation
 * and description, whose titles come from the Communication resource bundle. Rows are read live
 * from the shared list given to the constructor.
 */
package frontoffice.Gui.Communication.Rel;

import frontoffice.Database.Clearing.ClearingPoint;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class ClearingPointTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -7910318925469738728L;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res"); //$NON-NLS-1$
    // Daten
    ArrayList<ClearingPoint> valueList = null;
    // Spalten: Name, Beschreibung
    String[] columnNames = null;
    Class[] columnTypes = null;

    /**
     * Keeps the list by reference; null is allowed and becomes an empty list on first access
     * through values().
     */
    public ClearingPointTableModel (ArrayList<ClearingPoint> list) {
	valueList = list;
	columnNames = new String[] {
		res.getString("kennzeichnung"), res.getString("beschreibung")}; //$NON-NLS-1$ //$NON-NLS-2$
	columnTypes = new Class[] {String.class, String.class};
    }

    /**
     * Creates the list lazily, so row counts and lookups never work on null.
     */
    public ArrayList<ClearingPoint> values () {
	if (valueList == null)
	    valueList = new ArrayList<ClearingPoint>();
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
     * Column 0 shows getName and column 1 getDescription; any other column gives null, and a row
     * outside the list throws from ArrayList.get.
     */
    @Override
    public Object getValueAt (int row, int column) {
	ClearingPoint clearingPoint = (values().get(row));
	Object ret = null;
	switch (column) {
	case 0:
	    ret = clearingPoint.getName();
	    break;
	case 1:
	    ret = clearingPoint.getDescription();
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
     * Removes from the shared list itself, so the caller's list loses the row too, then refreshes
     * every row.
     */
    public void removeRow (int row) {
	values().remove(row);
	fireTableDataChanged();
    }

    public void swap (int i, int k) {
    }

	public ClearingPoint getClearingPoint(int row) {
	    return (values().get(row));
	}
}
