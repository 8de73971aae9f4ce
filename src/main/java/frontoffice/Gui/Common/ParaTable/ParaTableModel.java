/*
 * Table model that exposes a shared list of ParaObject as rows of name, value and description, all
 * reported as String columns. Column 1 is the only editable one. Each edit there is written into
 * the ParaObject and stored at once, which sets a change flag that ParaTable.save clears. save()
 * stores every row again.
 */
package frontoffice.Gui.Common.ParaTable;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class ParaTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1940678062216607585L;
	String[] columnNames = null;
	Class[] columnTypes = null;
	DBFactory factory = null;
	protected long from = 0;
	protected long till = 0;
	int channelNr = 0;
	Device device = null;
	boolean hasChanged = false;
	Channel channel = null;
	boolean isMeterCount = false;
	ArrayList<ParaObject> valueList = null;

	public ParaTableModel(DBFactory factory, ArrayList<ParaObject> paraObjectList) throws Exception {
		this.factory = factory;
		this.valueList = paraObjectList;
		initColumn();
	}

	protected void initColumn() {
		columnNames = new String[] { "Name", "Wert", "Beschreibung" };
		columnTypes = new Class[] { String.class, String.class, String.class };
	}

	public DBFactory getDBFactory() {
		return factory;
	}

	/**
	 * Lazily replaces a null list with an empty one, so getRowCount returns 0 instead of failing.
	 */
	public ArrayList<ParaObject> values() {
		if (valueList == null) {
			valueList = new ArrayList<ParaObject>();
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
	 * Rows past the end, and columns other than 0 to 2, yield null rather than an exception.
	 */
	public Object getValueAt(int row, int column) {
		Object ret = null;
		if (row < valueList.size()) {
			ParaObject r = values().get(row);
			switch (column) {
			case 0:
				ret = r.getName();
				break;
			case 1:
				ret = r.getValue();
				break;
			case 2:
				ret = r.getDescription();
				break;
			default:
				;
			}
		}
		return ret;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int col) {
		if (col == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A store failure is only printed, and hasChanged is set to true even then. Edits to any other
	 * column are ignored, matching isCellEditable.
	 */
	public void setValueAt(Object value, int row, int column) {
		ParaObject r = values().get(row);
		switch (column) {
		case 1:
			r.setValue(value);
			try {
				r.store();
			} catch (Exception e) {
				e.printStackTrace();
			}	
			hasChanged = true;
			break;
		default:
			;
		}
	}

	public ParaObject getRow(int row) {
		return values().get(row);
	}

	public boolean hasChanged() {
		return hasChanged;
	}

	public void setHasChanged(boolean hasChanged) {
		this.hasChanged = hasChanged;
	}

	public boolean isMeterCount() {
		return isMeterCount;
	}

	/**
	 * Time in milliseconds, recorded by save only when more than 30 seconds have passed since the
	 * last recorded time.
	 */
	long lastCheckCache = 0;

	// Speichert alle Parameter in die Datenbank
	public void save() throws Exception {
		// Rows are stored in list order; the first exception stops the loop and skips the
		// timestamp update.
		for (ParaObject s : values()) {
			s.store();
		}
		if (lastCheckCache < (System.currentTimeMillis() - 30000)) {
			lastCheckCache = System.currentTimeMillis();
		}
	}
}
