/*
 * Table model for a list of DateValue rows, with a time column and one to three numeric columns.
 * The column layout is chosen once, in the constructor, from the medium. setValues takes the rows,
 * adds to the running sum, computes the average power and notifies the table. Cells are read-only:
 * times come back as Date and numbers as BigDecimal rounded to four decimals. getIndexForTime lets
 * the owning table find the row for a cursor time.
 */
package frontoffice.Gui.Communication.ChannelChart;

import frontoffice.Database.Measure.Medium;
import frontoffice.Util.DateValue;
import frontoffice.Util.FOFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class DataTableModel extends AbstractTableModel  {
	private static final long serialVersionUID = -1725324096092939545L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	ArrayList<DateValue> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes  = null;
	String title = null;
	String unitPower = null;
	String unit = null;
	Medium medium = null;
	boolean showMeterCount = false;
	public DataTableModel(String title, Medium medium, boolean showMeterCount) throws Exception {
		super();
		this.title = title;
		this.showMeterCount = showMeterCount;
		this.medium = medium;
		// The unit strings must be read before initColumn, because the column headers include
		// them.
		unitPower = medium.getPowerUnit();
		unit = medium.getUnit();
		valueList = new ArrayList<DateValue>();
		initColumn(); 
	}

	/**
	 * Both totals start at 0 with each new model and are only changed by setValues.
	 */
	double sum = 0;
	double avg = 0; 


	public double getSum() {
		return sum;
	}
	
	
	public double getAvg() {
		return avg;
	}
	
	/**
	 * The list is kept as given, not copied. For example, calc values 2 and 3 with power values 4
	 * and 6 give sum 5 and avg 5. For an empty list, avg keeps its previous value.
	 */
	public void setValues(ArrayList<DateValue> valueList) {
		this.valueList = valueList;
		double p = 0;
		for (DateValue t : valueList) {
			sum += t.getCalcValue();
			p += t.getPowerValue();
		}
		if (valueList.size() > 0) {
			avg = p / valueList.size();
		}
		this.fireTableDataChanged();

	}
	


	/**
	 * A summable medium gets time, power, amount and an optional meter-count column. Any other
	 * medium gets only time and one value column. getValueAt fills column 1 from getPowerValue,
	 * whatever its header says.
	 */
	protected void initColumn() {
		if (medium.canSum()) {
			if (showMeterCount) {
				columnNames = new String[4];
				columnTypes = new Class[4];
				
				columnNames[0] = res.getString("zeit");
				columnTypes[0] = Date.class;
				// For the STROM type, the power column uses the localized label; other media use
				// their own name.
				if (medium.getType() == Medium.STROM) {
					columnNames[1] = res.getString("leistung") + " [" + unitPower + "]";
					columnTypes[1] = java.math.BigDecimal.class;
				} else {
					columnNames[1] = medium.getName() + " [" + unitPower + "]";
					columnTypes[1] = java.math.BigDecimal.class;
				}
				columnNames[2] = medium.toString() + " [" + unit + "]";
				columnTypes[2] = java.math.BigDecimal.class;
				
				columnNames[3] = "Zählerstand [" + unit + "]";
				columnTypes[3] = java.math.BigDecimal.class;
				
				
			} else {
				columnNames = new String[3];
				columnTypes = new Class[3];
				columnNames[0] = res.getString("zeit");
				columnTypes[0] = Date.class;
				if (medium.getType() == Medium.STROM) {
					columnNames[1] = res.getString("leistung") + " [" + unitPower + "]";
					columnTypes[1] = java.math.BigDecimal.class;
				} else {
					columnNames[1] = medium.getName() + " [" + unitPower + "]";
					columnTypes[1] = java.math.BigDecimal.class;
				}
				columnNames[2] = medium.toString() + " [" + unit + "]";
				columnTypes[2] = java.math.BigDecimal.class;			
			}
		} else {
			columnNames = new String[2];
			columnTypes = new Class[2];
			columnNames[0] = res.getString("zeit");
			columnTypes[0] = Date.class;
			columnNames[1] = medium.toString() + " [" + unit + "]";
			columnTypes[1] = java.math.BigDecimal.class;			
		}
	}

	/**
	 * The list is created on first use, so the row count is 0 instead of failing before any values
	 * are set.
	 */
	public ArrayList<DateValue> values() {
		if (valueList == null) {
			valueList = new ArrayList<DateValue>();
		}
		return valueList;
	}

	@Override
	public int getRowCount() {
		return values().size();
	}

	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	
	public Object getValueAt(int row, int column) {
		DateValue r = values().get(row);

		Object ret = null;
		if (column == 0) {
			ret = new Date(r.getTime()); 
		} else	if (column == 1) {
			ret = or(r.getPowerValue());
		} else	if (column == 2) {
			ret = or(r.getCalcValue());
		} else	if (column == 3) {
			ret = or(r.getMeterCount());
		}		
		return ret;
	}
	
	/**
	 * The number is formatted to four decimals and any decimal comma is turned into a point,
	 * because the BigDecimal string constructor accepts only a point.
	 */
	private BigDecimal or(double d) {
		return new BigDecimal(FOFormat.formatNumber(d, 4).replace(',', '.'));			
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * Every cell is read-only, which is why setValueAt does nothing.
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}


	public void setValueAt(Object value, int row, int column) {
	}

	/**
	 * Fires a full data-changed event, so the table redraws all rows after a removal.
	 */
	public void removeRow(int row) {
		this.values().remove(row);
		this.fireTableDataChanged();
	}

	public DateValue getRow(int row) {
		return this.values().get(row);
	}

	/**
	 * Scans the rows in list order and returns the first index whose time is at or after the
	 * argument. For example, times 0, 900, 1800 with a query of 1000 give 2. A query after the
	 * last time, or an empty list, gives -1.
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
