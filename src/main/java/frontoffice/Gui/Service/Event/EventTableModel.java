/*
 * Holds the event rows for EventTable and maps each DBEvent onto fourteen fixed display columns.
 * Rows are loaded from the database only by setFromTill, which stores a time range and calls init,
 * or by setFilter, which reuses the stored range. Both replace the whole list, cap it at 10000
 * entries and notify the table. The range defaults to the last seven days up to the coming
 * midnight, but no rows are read until one of those calls is made.
 */
package frontoffice.Gui.Service.Event;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Message.DBEvent;
import frontoffice.Database.Message.EventFilter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class EventTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -5124392588661177394L;
	ArrayList<DBEvent> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	DBFactory factory = null;
	long from = 0;
	long till = 0;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Service.Res");

	public EventTableModel(DBFactory factory) {
		this.factory = factory;

		columnNames = new String[] {"Time", 
				"Name", 
				"Text", 
				"Device", 
				"Channel", 
				"Value", 
				"Status", 
				"State", 
				"Forwarding", 
				"TryCount", 
				"Last try", 
				"Answer", 
				"Objekt", 
				"ObjektHL"};

		// Types are indexed like columnNames and decide which renderer the table uses, so both
		// arrays must keep the same length and order.
		columnTypes = new Class[] {java.util.Date.class, String.class, String.class, String.class, String.class,
				Double.class, Integer.class, Integer.class, String.class, Integer.class, Date.class, String.class,
				String.class, String.class};


		// Default range: till is tomorrow at 00:00 local time and from is one week earlier. Called
		// on a Wednesday afternoon, for example, it covers last Thursday 00:00 up to Thursday
		// 00:00, which is today and the six days before.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);

		c.add(Calendar.DAY_OF_YEAR, 1);
		till = c.getTimeInMillis();

		c.add(Calendar.WEEK_OF_YEAR, -1);
		from = c.getTimeInMillis();


	}

	public ArrayList<DBEvent> values() {
		// The list is created lazily, so row counts and lookups work before any data is loaded and
		// report zero rows.
		if (valueList == null) {
			valueList = new ArrayList<DBEvent>();
		}

		return valueList;
	}

	/**
	 * Anzahl Zeilen
	 */
	public int getRowCount() {
		return values().size();
	}

	@Override
	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	/**
	 * Anzahl Spalten
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Wert ermitteln
	 */
	public Object getValueAt(int row, int column) {
		Object ret = null;

		DBEvent r = values().get(row);

		switch (column) {
		case 0:
			ret = new java.util.Date(r.getTimeStamp());
			break;
		case 1:
			ret = r.getName();
			break;
		case 2:
			ret = r.getDescription();
			break;
		case 3:
			// Device and channel fall back to an empty string or the channel number when the
			// linked object is missing.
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
				ret = "" + r.getChannelNr();
			}
			break;
		case 5:
			// If reading the value throws, the error is printed and the cell stays null.
			try {
				ret = r.getValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 6:
			ret = r.getStatus();
			break;
		case 7:
			ret = r.getChannelStatus();
			break;
		case 8:
			ret = r.getSarisStatusText();
			break;
		case 9:
			ret = r.getSarisTryCount();
			break;
		case 10:
			// Send times of 99999 ms or less count as not set and show as an empty cell rather
			// than a time near the epoch.
			if (r.getTrySendTime() > 99999) {
				ret = new java.util.Date(r.getTrySendTime());
			} else {
				ret = "";
			}
			break;
		case 11:
			// A result of 0 is shown as blank; any other result is shown as its number in text
			// form.
			if (r.getSarisResult() != 0) {
				ret = "" + r.getSarisResult();
			} else {
				ret = "";
			}
			break;
		case 12:
			ret = r.getObjekt();
			break;
		case 13:
			ret = r.getObjektHL();
			break;
		}

		return ret;
	}

	/**
	 * Spalten-Zugriff per Index
	 */
	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * editierbar?
	 */
	public boolean isCellEditable(int row, int col) {
		// No cell is editable, so the table does not start editing in any cell.
		return false;
	}

	/**
	 * Wert setzen
	 */
	public void setValueAt(Object value, int row, int col) {
		// The value is discarded; only a change notification is sent.
		this.fireTableDataChanged();
	}

	/**
	 * Zeile entfernen
	 * 
	 * @param row int
	 */
	public void removeRow(int row) {
		// The index refers to the loaded list and must be valid; later rows shift up by one.
		this.values().remove(row);
		this.fireTableDataChanged();
	}


	/**
	 * Wert einer Komplettzeile
	 * 
	 * @param row int
	 * @return DBEvent
	 */
	public DBEvent getRow(int row) {
		return values().get(row);
	}

	/**
	 * Gibt den Zeitstempel des Anfangs des Bereichs zurück
	 */
	public long getFrom() {
		return from;
	}

	/**
	 * Gibt den Zeitstempel des Endes des Bereichs zurück
	 */
	public long getTill() {
		return till;
	}

	public void setFromTill(long from, long till) {
		this.from = from;
		this.till = till;

		init();
	}

	protected void init() {

		try {

			valueList = DBEvent.getAllDesc(factory, from, till);

			// Keeps the first 10000 entries in the order getAllDesc returned them; removing from
			// the end avoids shifting the list on each step.
			while(valueList.size() > 10000)
			{
				valueList.remove(valueList.size() - 1);
			}
			
			this.fireTableDataChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * The filter is not stored, so a later setFromTill goes through init and loads the range
	 * without it. If the query fails, the previous rows stay in place and no notification is sent.
	 */
	public void setFilter(EventFilter filter) {
		try {

			valueList = DBEvent.getAllDesc(factory, from, till, filter);

			while(valueList.size() > 10000)
			{
				valueList.remove(valueList.size() - 1);
			}
			
			this.fireTableDataChanged();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}


}
