package frontoffice.Gui.Analysis.PeakChart;

import frontoffice.Util.DayValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

/**
 * Holds DayValue Data.<br>
 * <br>
 * This data model contains five columns: time (as Date), maximum, average and
 * total work (as numbers) and count.<br>
 *
 */
public class DataTableModel extends AbstractTableModel{

	private static final long serialVersionUID = -4725324096092939545L;

	PeakChartDataSource chartDataSource = null;

	ArrayList<DayValue> valueList = null;

	// Column names and types
	String[] columnNames = null;
	Class[] columnTypes = null;
	
	// Fuer Maximum, Mittelwert und Arbeit gesamt
	String unit = "kWh";
	String powerUnit = "kWh";

	/**
	 * Creates a new TableModel to use with a JTable for chart values.<br>
	 * @param chartDataSource
	 */
	public DataTableModel(PeakChartDataSource chartDataSource) throws Exception{
		super();
		this.chartDataSource = chartDataSource;
		if(chartDataSource != null){
			// The Y label becomes the unit for maximum and average, and getUnit() the unit for
			// total work.
			powerUnit = chartDataSource.getYLable();
			unit = chartDataSource.getUnit();
		}
		initColumn();
		init();
	}

	protected void initColumn(){
		columnNames = new String[5];
		columnTypes = new Class[5];
		columnNames[0] = "Zeit";
		columnTypes[0] = Date.class;
		columnNames[1] = "Maximum [" + powerUnit + "]";
		columnTypes[1] = BigDecimal.class;
		columnNames[2] = "Mittelwert [" + powerUnit + "]";
		columnTypes[2] = BigDecimal.class;
		columnNames[3] = "Arbeit gesamt [" + unit + "]";
		columnTypes[3] = BigDecimal.class;
		columnNames[4] = "Anzahl";
		columnTypes[4] = BigDecimal.class;
	}


	/**
	 * Returns list with all values as DayValue.<br>
	 * @return ArrayList with DayValue
	 */
	public ArrayList<DayValue> values(){
		if (valueList == null){
			// Created on demand so row methods never see null.
			valueList = new ArrayList<DayValue>();
		}
		return valueList;
	}


	/**
	 * Returns the number of rows
	 * @return int
	 */
	@Override
	public int getRowCount() {
		return values().size();
	}

	/**
	 * Returns the classtype of the desired column.<br>
	 * Necessary to display it properly in the JTable.
	 * @param c column number
	 * @return Class of column
	 */
	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	/**
	 * Returns the number of columns
	 * @return int
	 */
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Returns the desired information as an Object.
	 * @param row int
	 * @param column int
	 * @return Object of column and row
	 */
	@Override
	public Object getValueAt(int row, int column) {
		DayValue r = values().get(row);
		Object ret = null;
		if(column == 0) {
			ret = new Date(r.getTime());
		} else if(column == 1) {
			// Values are cut, not rounded, to three decimals, as in r below.
			ret = r(r.getMaxPower());
		} else if(column == 2) {
			ret = r(r.getAvg()); 
		} else if(column == 3) {
			ret = r(r.getWork()); 
		} else if(column == 4) {
			ret = r.getCount();
		} 
		return ret;
	}

	/**
	 * Returns column name for the desired column.<br>
	 * @param column int
	 * @return Column name
	 */
	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * Returns true if the cell at <code>row</code> and
	 * <code>col</code>
	 * is editable.  Otherwise, <code>setValueAt</code> on the cell will not
	 * change the value of that cell.<br>
	 * In this implementation editing is NOT allowed.
	 * @param row  the row whose value to be queried
	 * @param col the column whose value to be queried
	 * @return true if the cell is editable
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Sets the object value for the cell at <code>column</code> and
	 * <code>row</code>.  <code>value</code> is the new value.<br>
	 * In this implementation this procedure is disabled!
	 * @param value Object
	 * @param row int
	 * @param column int
	 */
	@Override
	public void setValueAt(Object value, int row, int column) {
	}

	/**
	 * Removes the desired row.<br>
	 * @param row int
	 */
	public void removeRow(int row){
		// Fires a full data change, so views reload every row.
		values().remove(row);
		fireTableDataChanged();    
	}

	/**
	 * Returns the DayValue for the desired row.
	 * @param row int
	 * @return DayValue
	 */
	public DayValue getRow(int row) {
		return values().get(row);
	}


	protected void init(){
		if(chartDataSource != null){
			valueList = chartDataSource.values();
		} else {
			valueList = new ArrayList<DayValue>();
		}
			
	}

	/**
	 * Cuts toward zero at three decimals: 1.23456 gives 1.234. Large values saturate at the int
	 * limit.
	 */
	public double r(double value){
		int x = (int) (value * 1000);
		double retVal = x/(double) 1000;
		return retVal;
	}

	/**
	 * Rounds to the nearest minute, with 30 s rounding up. For example, 90_000 gives 120_000 and
	 * 89_999 gives 60_000. Negative times give a non-positive remainder and are returned
	 * unchanged.
	 */
	public long round(long time){
		long ret = time;
		long m = time%(60*1000);
		if(m > 0){
			if(m < (30*1000)){
				// Abrunden
				ret = ret - m;
			} else {
				// Aufrunden
				ret = ret + ((60*1000) - m);
			}
		}

		return ret;
	}

	/**
	 * Exchanges two values.<br>
	 * @param i
	 * @param k
	 */
	public void swap(int i, int k){
		// No table event is fired, so views do not redraw until told to.
		Collections.swap(valueList, i, k);
	}


}
