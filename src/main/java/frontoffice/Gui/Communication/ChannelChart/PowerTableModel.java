/*
 * Serves a channel's measured values to a Swing table, one read-only row per DateValue with its
 * time, power, minimum and maximum power, and for media that can be summed, a consumption column.
 * The constructor reads the medium's units and then builds the column names and types once.
 * setValues swaps in a new list, recomputes the consumption total and the mean power, and tells
 * the table to redraw.
 */
package frontoffice.Gui.Communication.ChannelChart;

import frontoffice.Database.Measure.Medium;
import frontoffice.Util.DateValue;
import frontoffice.Util.FOFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class PowerTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -1725324096092939545L;

	/**
	 * Localised column headers come from this shared bundle.
	 */
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Communication.Res");

	ArrayList<DateValue> valueList = null;

	String[] columnNames = null;

	Class[] columnTypes = null;

	String title = null;

	String powerUnit = null;// Leistungs Einheit

	String unit = null;// Verbrauchs Einheit

	Medium medium = null;

	/**
	 * Total of getCalcValue over the list last passed to setValues.
	 */
	double sum = 0.0;

	/**
	 * Mean of getPowerValue over the list last passed to setValues.
	 */
	double avg = 0.0;

	public PowerTableModel(String title, Medium medium) throws Exception {
		this.title = title;
		this.medium = medium;
		powerUnit = medium.getPowerUnit();
		unit = medium.getUnit();
		valueList = new ArrayList<DateValue>();
		// Must run last, because the headers use medium, powerUnit and unit set above.
		initColumn();
	}

	public double getSum() {
		return sum;
	}

	public double getAvg() {
		return avg;
	}

	public void setValues(ArrayList<DateValue> valueList) {
		this.valueList = valueList;
		sum = 0.0;
		double powerSum = 0.0;
		for (Iterator<DateValue> it = valueList.iterator(); it.hasNext();) {
			DateValue t = it.next();
			sum += t.getCalcValue();
			powerSum += t.getPowerValue();
		}
		// Skipped for an empty list so the mean never divides by zero.
		if (valueList.size() > 0)
			avg = powerSum / valueList.size();

		fireTableDataChanged();
	}

	/**
	 * Builds five columns when medium.canSum() is true, adding a consumption column in unit, and
	 * four columns otherwise. Column 1 is headed by an average sign and the power label for
	 * Medium.STROM, and by the medium's name for any other medium.
	 */
	protected void initColumn() {
		if (medium.canSum()) {
			columnNames = new String[5];
			columnTypes = new Class[5];
			columnNames[0] = res.getString("zeit");
			columnTypes[0] = Date.class;
			if (medium.getType() == Medium.STROM) {
				columnNames[1] = "\u00d8"
						+ res.getString("leistung") + " [" + powerUnit + "]";
				columnTypes[1] = BigDecimal.class;
			} else {
				columnNames[1] = medium.toString() + " [" + powerUnit + "]";
				columnTypes[1] = BigDecimal.class;
			}
			columnNames[2] = res.getString("min_wert") + " [" + powerUnit + "]";
			columnTypes[2] = BigDecimal.class;
			columnNames[3] = res.getString("max_wert") + " [" + powerUnit + "]";
			columnTypes[3] = BigDecimal.class;
			columnNames[4] = res.getString("verbrauch") + " [" + unit + "]";
			columnTypes[4] = BigDecimal.class;
		} else {
			columnNames = new String[4];
			columnTypes = new Class[4];
			columnNames[0] = res.getString("zeit");
			columnTypes[0] = Date.class;
			if (medium.getType() == Medium.STROM) {
				columnNames[1] = "\u00d8"
						+ res.getString("leistung") + " [" + powerUnit + "]";
				columnTypes[1] = BigDecimal.class;
			} else {
				columnNames[1] = medium.toString() + " [" + powerUnit + "]";
				columnTypes[1] = BigDecimal.class;
			}
			columnNames[2] = res.getString("min_wert") + " [" + powerUnit + "]";
			columnTypes[2] = BigDecimal.class;
			columnNames[3] = res.getString("max_wert") + " [" + powerUnit + "]";
			columnTypes[3] = BigDecimal.class;
		}
	}

	/**
	 * Creates an empty list on demand, so the row accessors below never read a null list.
	 */
	public ArrayList<DateValue> values() {
		if (valueList == null)
			valueList = new ArrayList<DateValue>();
		return valueList;

	}

	@Override
	public int getRowCount() {
		return values().size();
	}

	@Override
	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int row, int column) {
		// Column 4 is only asked for when initColumn built five columns.
		DateValue r = values().get(row);
		Object ret = null;
		if (column == 0)
			ret = new Date(r.getTime());
		else if (column == 1)
			ret = new BigDecimal(FOFormat.formatNumber(r.getPowerValue(), 4)
					.replace(',', '.'));
		else if (column == 2)
			ret = new BigDecimal(FOFormat.formatNumber(r.getPowerMinValue(), 4)
					.replace(',', '.'));
		else if (column == 3)
			ret = new BigDecimal(FOFormat.formatNumber(r.getPowerMaxValue(), 4)
					.replace(',', '.'));
		else if (column == 4)
			ret = new BigDecimal(FOFormat.formatNumber(r.getCalcValue(), 4)
					.replace(',', '.'));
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

	/**
	 * Fires a full data change, because later rows shift up by one index.
	 */
	public void removeRow(int row) {
		values().remove(row);
		fireTableDataChanged();
	}

	public DateValue getRow(int row) {
		return values().get(row);
	}

	/**
	 * Returns the index of the first entry whose time is at or after the given time, or -1 if
	 * there is none. For example, with times 100, 200 and 300, a time of 150 gives 1 and a time of
	 * 400 gives -1.
	 */
	public int getIndexForTime(long time) {
		int ret = -1;
		int i = 0;
		for (DateValue d : valueList) {
			if (d.getTime() >= time) {
				ret = i;
				break;
			}
			i++;
		}

		return ret;
	}

}
