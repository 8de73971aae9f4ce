package frontoffice.Gui.Measure.Chart;

import frontoffice.Database.Measure.Medium;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * A TableModel for the power Measurements.
 */
public class PowerTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -1725324096092939545L;

	static ResourceBundle res = ResourceBundle
	    .getBundle("res.frontoffice.Gui.Communication.Res");

	ArrayList<TimeValue> valueList = null;

	String[] columnNames = null;

	Class[] columnTypes = null;

	String title = null;

	String powerUnit = null;

	String unit = null;

	Medium medium = null;

	double sum = 0.0;

	double avg = 0.0;

	/**
	 * valueList and medium must not be null. Sum and average are computed once here and are not
	 * updated by removeRow.
	 */
	public PowerTableModel(String title, Medium medium, ArrayList<TimeValue> valueList)
	    throws Exception {
		this.title = title;
		this.medium = medium;
		this.powerUnit = medium.getPowerUnit();
		this.unit = medium.getUnit();
		this.valueList = valueList;
		initColumn();
		double p = 0;
		for (TimeValue t : valueList) {
			sum += t.getSum();
			p += t.getValue();
		}
		// The average is the mean of the rows' average power (shown in the power unit); an empty
		// list leaves it at 0 instead of dividing by zero.
		avg = 0;
		if (valueList.size() > 0)
			avg = p / valueList.size();
	}

	public double getSum() {
		return sum;
	}

	public double getAvg() {
		return avg;
	}

	/**
	 * Column 4, the consumption in the medium's unit, exists only when the medium can be summed.
	 * getValueAt relies on getColumnCount never offering it otherwise.
	 */
	protected void initColumn() {
		if (medium.canSum()) {
			columnNames = new String[5];
			columnTypes = new Class[5];
			columnNames[0] = res.getString("zeit");
			columnTypes[0] = Date.class;
			// Medium type 1 is headed as an average power; other media use their own name.
			if (medium.getType() == Medium.STROM) {
				columnNames[1] = "Ø" + res.getString("leistung") + " [" + powerUnit + "]";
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
				columnNames[1] = "Ø" + res.getString("leistung") + " [" + powerUnit + "]";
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

	public ArrayList<TimeValue> values() {
		if (valueList == null)
			valueList = new ArrayList<TimeValue>();
		return valueList;
	}

	public int getRowCount() {
		return values().size();
	}

	@SuppressWarnings("unchecked")
	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int row, int column) {
		TimeValue r = values().get(row);
		Object ret = null;
		if (column == 0) {
			ret = new Date(r.getTime());
		} else if (column == 1) {
			// The formatted text may use a comma as decimal separator, which BigDecimal(String)
			// rejects, so "12,5" becomes "12.5" first.
			ret = new BigDecimal(FOFormat.formatNumber(r.getValue(), 4).replace(',', '.'));
		} else if (column == 2) {
			ret = new BigDecimal(FOFormat.formatNumber(r.getMinValue(), 4).replace(',', '.'));
		} else if (column == 3) {
			ret = new BigDecimal(FOFormat.formatNumber(r.getMaxValue(), 4).replace(',', '.'));
		} else if (column == 4) {
			ret = new BigDecimal(FOFormat.formatNumber(r.getSum(), 4).replace(',', '.'));
		}
		return ret;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * If we should edit the cell
	 *
	 * @param row
	 *            The selected row
	 * @param col
	 *            The selected column
	 * @return True if editable
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Set the Value of cell row, column
	 */
	@Override
	public void setValueAt(Object value, int row, int column) {
	}

	/**
	 * Removes a row.
	 *
	 * @param row
	 *            The row
	 */
	public void removeRow(int row) {
		values().remove(row);
		fireTableDataChanged();
	}

	/**
	 * Gets a selected row.
	 *
	 * @param row
	 *            The row number
	 * @return the selected record
	 */
	public TimeValue getRow(int row) {
		return values().get(row);
	}

	/**
	 * Gets the row for the start time.
	 *
	 * @param time
	 *            The start time.
	 * @return the index
	 */
	public int getIndexForTime(long time) {
		// Returns the first row, in list order, whose time is at or after the given time; -1 when
		// there is none or the list is empty.
		int ret = -1;
		int i = 0;
		for (TimeValue d : valueList) {
			if (d.getTime() >= time) {
				ret = i;
				break;
			}
			i++;
		}
		return ret;
	}
}
