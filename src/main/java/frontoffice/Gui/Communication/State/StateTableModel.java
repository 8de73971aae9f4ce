/*
 * Provides a read-only ten-column table model of a device's state records between two timestamps.
 * The constructor fetches the records once from the Device and builds headers mostly from the
 * resource bundle. getValueAt turns each record into display strings, with full timestamps for the
 * first two columns and day-only dates for the first and last period. A failed fetch leaves an
 * empty list through values().
 */
package frontoffice.Gui.Communication.State;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceState;
import frontoffice.Util.DateTool;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class StateTableModel extends AbstractTableModel {
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Communication.Res");

	private static final long serialVersionUID = -2694442245554833854L;

	ArrayList<DeviceState> valueList = null;

	String[] columnNames = null;

	Class[] columnTypes = null;

	NumberFormat n = null;

	/**
	 * Any exception, including one from a null device, is printed and the table starts empty.
	 */
	public StateTableModel(Device device, long from, long till) {
		try {
			n = NumberFormat.getInstance();
			n.setGroupingUsed(false);
			n.setMinimumFractionDigits(0);
			n.setMaximumFractionDigits(4);
			valueList = device.deviceStates(from, till);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		init();
	}

	public void init() {
		columnNames = new String[] { res.getString("zeitstempel"),
				res.getString("geraetezeit"), res.getString("name"),
				res.getString("beschreibung"), res.getString("kennzeichnung"),
				res.getString("version"), "Sum. WEA", " Sum. Nach.",
				res.getString("erster_wert"), res.getString("letzter_wert") };
		columnTypes = new Class[] { String.class, String.class, String.class,
				String.class, String.class, String.class, String.class,
				String.class, String.class, String.class };
	}

	public ArrayList<DeviceState> values() {
		if (valueList == null) {
			valueList = new ArrayList<DeviceState>();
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
	 * The column order here must match the widths set by StateTable.initColumnSizes. The two count
	 * columns are concatenated into strings to fit the String column type.
	 */
	public Object getValueAt(int row, int column) {
		DeviceState r = values().get(row);
		Object ret = null;
		switch (column) {
		case 0: // Zeitstempel
			ret = DateTool.getTimeString(r.getTimeStamp());
			break;
		case 1: // Geräte_Zeit
			ret = DateTool.getTimeString(r.getDeviceTime());
			break;
		case 2: // Name
			ret = r.getName();
			break;
		case 3: // Beschreibung
			ret = r.getDescription();
			break;
		case 4: // Seriennr.
			ret = r.getSerialNr();
			break;
		case 5: // Version
			ret = r.getVersionNr();
			break;
		case 6: // Sum WEA
			ret = "" + r.getSumWEA();
			break;
		case 7: // Sum Nachricht
			ret = "" + r.getSumMessage();
			break;
		case 8: // 1.Wert
			ret = DateTool.getTimeString("dd.MM.yyyy", r.getFirstPeriod());
			break;
		case 9: // letzter Wert
			ret = DateTool.getTimeString("dd.MM.yyyy", r.getLastPeriod());
			break;
		}
		return ret;
	}

	/**
	 * Non-negative values become upper-case hex, so 255 gives "FF". Negative values are mapped to
	 * their magnitude plus 127, so -1 gives 128 and "80".
	 */
	public String h(int v) {
		if (v >= 0) {
			return Integer.toHexString(v).toUpperCase();
		} else {
			int x = Math.abs(v) + 127;
			return Integer.toHexString(x).toUpperCase();
		}
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public void setValueAt(Object value, int row, int col) {
	}

	/**
	 * Appends to the current list and announces a full data change.
	 */
	public void addRows(ArrayList<DeviceState> list) {
		values().addAll(list);
		fireTableDataChanged();
	}

	public void removeRow(int row) {
		values().remove(row);
		fireTableDataChanged();
	}

	public DeviceState getRow(int row) {
		return values().get(row);
	}

	/**
	 * Reorders the backing list directly and fires no change event, so the view shows the new
	 * order only after a later event or repaint.
	 */
	public void swap(int i, int k) {
		Collections.swap(valueList, i, k);
	}
}
