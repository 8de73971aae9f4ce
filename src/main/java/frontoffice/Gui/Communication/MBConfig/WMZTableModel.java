/*
 * Holds the readings a device returns for a time range and presents them as a read-only
 * seven-column table. Rows are fetched once in the constructor. Each cell is then derived on
 * demand by getValueAt, which formats dates as strings or java.sql.Date values and numbers as
 * formatted strings.
 */
package frontoffice.Gui.Communication.MBConfig;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.WMZDaten;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.sql.Date;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class WMZTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -2698449245554833854L;
	ArrayList        <WMZDaten> valueList    = null;
	String[]         columnNames  = null;
	Class[]          columnTypes  = null;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	/**
	 * Konstruktor
	 * @param device Gerät
	 * @param from Beginn des Zeitraums
	 * @param till Ende des Zeitraums
	 */
	public WMZTableModel(Device device, long from, long till) {
		try {
			// A null device or a failing query leaves valueList null. values() later turns that
			// into an empty list, so the table shows zero rows.
			if (device != null) {
				valueList = device.wmzDatenDesc(from,till);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		this.init();
	}

	/**
	 * Index und Klassen Spaltennamen einfügen
	 */
	public void init() {
		// Positions here must match the cases in getValueAt and the entries in columnTypes.
		columnNames          = new String[7];
		columnNames[0]       = res.getString("zeitstempel");
		columnNames[1]       = res.getString("stichtag");
		columnNames[2]       = res.getString("stichtagswert");
		columnNames[3]       = res.getString("monatsende");
		columnNames[4]       = res.getString("monatsendwert");
		columnNames[5]       = res.getString("datumwmz");
		columnNames[6]       = res.getString("zaehlerstand");

		columnTypes          = new Class [7];
		columnTypes[0]       = String.class;
		columnTypes[1]       = String.class;
		columnTypes[2]       = String.class;
		// Columns 3 and 5 carry Date objects so that the table's Date renderer formats them. The
		// other date columns arrive as ready-made strings.
		columnTypes[3]       = Date.class;
		columnTypes[4]       = String.class;
		columnTypes[5]       = Date.class;
		columnTypes[6]       = String.class;
	}

	/**
	 * returns list of Values
	 * @return list
	 */
	public ArrayList<WMZDaten>  values() {
		// Lazily replaces a missing list with an empty one, so row-count and row access never see
		// null.
		if (valueList == null) {
			valueList = new ArrayList<WMZDaten>();
		}
		return valueList;
	}

	/**
	 * returns number of rows
	 * @return number of rows
	 */
	public int getRowCount() {
		return values().size();
	}


	/**
	 * There is no bounds check, so an index outside 0 to 6 throws ArrayIndexOutOfBoundsException.
	 */
	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	/**
	 * returns number of columns
	 * @return number of columns
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * returns Value
	 */
	public Object getValueAt(int row, int column) {
		WMZDaten r       = values().get(row);
		Object         ret     = null;

		// A column outside 0 to 6 matches no case and yields null.
		switch (column) {
			case 0: ret      = DateTool.getTimeString(r.getTimeStamp());
				    break;
			case 1: ret      = DateTool.getTimeString(r.getStichtagsDatum());
				    break;
			case 2: ret      = FOFormat.formatNumber(r.getStichtagsWert());
				    break;
			case 3: ret      = new Date(r.getMonatsendDatum());
			        break;
			case 4: ret      = FOFormat.formatNumber(r.getMonatsEndwert());
			        break;
			case 5: ret      = new Date(r.getDatumWMZ());
			        break;
			case 6: ret      = FOFormat.formatNumber(r.getZaehlerstand());
			        break;
		}
		return ret;
	}
	
	/**
	 * Non-negative values become uppercase hex, for example 255 gives "FF". A negative value is
	 * mapped to its magnitude plus 127, for example -1 gives 128, which is "80".
	 */
	public String h(int value) {
		if (value >= 0) {
			return Integer.toHexString(value).toUpperCase();
		}
		else {
			int x = Math.abs(value) + 127;
			return Integer.toHexString(x).toUpperCase();
		}
		
	}

	/**
	 * returns Column Name
	 * @param column number of column
	 * @return Column Name
	 */
	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * cell editable
	 */
	public boolean isCellEditable(int row, int col) {
		// Together with the empty setValueAt, this keeps every cell read-only.
		return false;
	}

	/**
	 * set Value
	 */
	public void setValueAt(Object value, int row, int col) {
		return;
	}

	/**
	 * returns row object
	 * @param row index
	 * @return Zeile
	 */
	public WMZDaten  getRow(int row) {
		// Returns the stored WMZDaten object itself rather than a formatted copy.
		return values().get(row);
	}
}
