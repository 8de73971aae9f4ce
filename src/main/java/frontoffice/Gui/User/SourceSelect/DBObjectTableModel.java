/*
 * Supplies a read-only, single-column Swing table over a lazily created list of DBObject rows.
 * Rows are appended and removed through addRow and removeRow, each of which fires a full
 * data-changed event so the attached JTable redraws.
 */
package frontoffice.Gui.User.SourceSelect;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.table.AbstractTableModel;

public class DBObjectTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -7293876542477776048L;
	ArrayList<DBObject> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;

	public DBObjectTableModel() throws Exception {
		initColumn();
	}

	/**
	 * Called from the constructor. getColumnCount, getColumnName and getColumnClass index these
	 * arrays, so an override must give names and types the same length.
	 */
	protected void initColumn() {
		columnNames = new String[] { "Objekt" };
		columnTypes = new Class[] { String.class };
	}

	/**
	 * Creates the backing list on first use and returns that same list, so callers change exactly
	 * what the table shows. Direct changes appear only after the next table event.
	 */
	public ArrayList<DBObject> values() {
		if (valueList == null) {
			valueList = new ArrayList<DBObject>();
		}
		return valueList;
	}

	@Override
	public int getRowCount() {
		return values().size();
	}

	@Override
	public Class getColumnClass(int column) {
		return columnTypes[column];
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int row, int column) {
		DBObject dbObject = values().get(row);
		Object ret = null;
		switch (column) {
		case 0:
			if (dbObject instanceof Channel) {
				Channel channel = (Channel) dbObject;
				ret = dbObject.getName() + " [" + channel.getUnit() + "]";
			} 
			else {
				ret = dbObject.getName();
			}
			break;
		}
		return ret;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
	}

	public void removeRow(int row) {
		values().remove(row);
		this.fireTableDataChanged();
	}
	
	public void addRow(DBObject o) {
		values().add(o);
		this.fireTableDataChanged();
	}
	public DBObject getRow(int row) {
		return values().get(row);
	}

	public void swap(int i,int j)
	{
		Collections.swap(valueList, i, j);
	}
	
	
}
