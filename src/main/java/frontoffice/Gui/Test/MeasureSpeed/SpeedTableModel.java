/*
 * Serves a read-only table over a list of SpeedObject. Each of the seven cells is read from the
 * object at display time, so values set after a row is added appear on the next repaint. add
 * appends a row and signals a full data change, which makes the JTable reload and clear its
 * selection.
 */
package frontoffice.Gui.Test.MeasureSpeed;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class SpeedTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1940678062216607585L;

	ArrayList<SpeedObject> valueList = new ArrayList<SpeedObject>();

	String[] columnNames = null;

	Class[] columnTypes = null;

	protected long from = 0;

	protected long till = 0;

	int channelNr = 0;

	public SpeedTableModel() {
		super();
		initColumn();
	}

	/**
	 * Both arrays must stay the same length, in the same order as the cases in getValueAt.
	 */
	protected void initColumn() {
		columnNames = new String[] { "Parent", "Name", "Period", "Time", "Count", "Channels", "HasMinPeriod" };
		columnTypes = new Class[] { java.lang.String.class, java.lang.String.class, Integer.class, Integer.class, Integer.class, Integer.class, Boolean.class };
	}

	/**
	 * Creates a new list if init was given null.
	 */
	public ArrayList<SpeedObject> values() {
		if (valueList == null) {
			valueList = new ArrayList<SpeedObject>();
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
	 * A column outside 0 to 6 returns null.
	 */
	public Object getValueAt(int row, int column) {
		SpeedObject r = values().get(row);
		Object ret = null;
		switch (column) {
		case 0:
			ret = r.getParent();
			break;
		case 1:
			ret = r.getName();
			break;
		case 2:
			ret = r.getPeriod();
			break;
		case 3:
			ret = r.getTime();
			break;
		case 4:
			ret = r.getCount();
			break;
		case 5:
			ret = r.getChannelCount();
			break;
		case 6:
			ret = r.hasMinPeriod();
			break;
		}
		return ret;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * No cell can be edited, so the table never calls setValueAt from an edit.
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public void setValueAt(Object value, int row, int column) {
		SpeedObject r = values().get(row);

	}

	/**
	 * Inclusive tolerance of 1e-7 either way, so 1.00000005 against 1 gives true. The bound is
	 * built from a double, so its exact value is the binary nearest to 1e-7. A null argument
	 * throws NullPointerException.
	 */
	public boolean isEqual(BigDecimal v1, BigDecimal v2) {
		boolean ret = false;
		if (v1.compareTo(v2.add(new BigDecimal(1e-7))) <= 0 && v1.compareTo(v2.add(new BigDecimal(-1e-7))) >= 0) {
			ret = true;
		}
		return ret;
	}

	public SpeedObject getRow(int row) {
		return values().get(row);
	}

	/**
	 * Stores the given list itself, not a copy, then refreshes the whole table.
	 */
	protected void init(ArrayList<SpeedObject> valueList) throws SQLException {
		this.valueList = valueList;
		fireTableDataChanged();
	}

	protected void add(SpeedObject s) {
		valueList.add(s);
		fireTableDataChanged();
	}
}
