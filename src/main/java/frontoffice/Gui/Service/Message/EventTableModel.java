/*
 * Holds the events of one message as table rows, and getValueAt maps each DBEvent to seven columns
 * by index. The list starts empty through values() and is replaced by init, which loads every
 * event of a DBMessage, cuts the list to 10000 and notifies the table. getColumnClass returns the
 * declared types, so the table picks its Date renderer for the time column.
 */
package frontoffice.Gui.Service.Message;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Message.DBEvent;
import frontoffice.Database.Message.DBMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class EventTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -5124392588661177394L;

	ArrayList<DBEvent> valueList = null;

	String[] columnNames = null;

	Class[] columnTypes = null;

	DBFactory factory = null;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Service.Res");

	public EventTableModel(DBFactory factory) {
		super();
		this.factory = factory;
		columnNames = new String[] { "Time", "Name", "Text", "Device", "Channel", "Value", "Status" };
		columnTypes = new Class[] { Date.class, String.class, String.class, String.class, String.class, Double.class, Integer.class };
	}

	/**
	 * The list is created on first use, so row counts and lookups work with zero rows before init
	 * has run.
	 */
	public ArrayList<DBEvent> values() {
		if (this.valueList == null) {
			valueList = new ArrayList<DBEvent>();
		}
		return this.valueList;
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
		Object ret = null;
		DBEvent r = values().get(row);
		switch (column) {
			case 0:
				// The stored timestamp is taken as milliseconds and wrapped in a Date for the date
				// renderer.
				ret = new Date(r.getTimeStamp());
				break;
			case 1:
				ret = r.getName();
				break;
			case 2:
				ret = r.getDescription();
				break;
			case 3:
				if (r.getDevice() != null) {
					ret = r.getDevice().getName();
				} else {
					ret = "";
				}
				break;
			case 4:
				if (r.getChannel() != null) {
					ret = r.getChannel().getName();
				} else {
					// Without a channel object, the raw number is shown as text; for example,
					// channel number 3 becomes "3".
					ret = "" + r.getChannelNr();
				}
				break;
			case 5:
				try {
					ret = r.getValue();
				} catch (Exception e) {
					// A failing read leaves this cell null instead of passing the exception on to
					// the table.
					e.printStackTrace();
				}
				break;
			case 6:
				ret = r.getStatus();
				break;
		}
		return ret;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int col) {
			return true;
	}

	public void setValueAt(Object value, int row, int col) {
		fireTableDataChanged();
	}

	public void removeRow(int row) {
		values().remove(row);
		fireTableDataChanged();
	}

	public DBEvent getRow(int row) {
		return values().get(row);
	}

	protected void init( DBMessage dbMessage) {
		try {
			// The loaded list replaces the old one, but if getAll throws, valueList is not
			// reassigned and the previous rows stay.
			valueList = DBEvent.getAll(dbMessage);
			
			// max 10000 Einträge anzeigen
			while (valueList.size() > 10000) {
				// Removing from the end keeps the first 10000 events in the order getAll returned
				// them; for example, 10250 loaded events lose the last 250.
				valueList.remove(valueList.size()-1);
			}
			fireTableDataChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
