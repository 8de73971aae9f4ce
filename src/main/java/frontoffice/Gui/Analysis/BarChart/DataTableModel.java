/*
 * Turns a list of bar chart data sources into read-only rows: column 0 is the time and each source
 * gets one numeric column headed "type: name [unit]". The constructor runs initColumn before init,
 * which builds one DataRow per entry of the first source's value list. getIndexForTime maps a time
 * back to a row for selection.
 */
package frontoffice.Gui.Analysis.BarChart;

import frontoffice.Util.DayValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class DataTableModel extends AbstractTableModel {

	private static final long	serialVersionUID	= -4725324096092939545L;
	static ResourceBundle 		res 							= ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");

	BarChartDataSource		chartDataSource		= null;
	ArrayList<DataRow>		valueList			= null;
	String[]							columnNames				= null;

	Class[]								columnTypes				= null;
	ArrayList<BarChartDataSource> dataSourceList = null;
	
	public DataTableModel(ArrayList<BarChartDataSource> list) throws Exception {

		dataSourceList = list;
		
		initColumn();
		init();
	}

	protected void initColumn() {

		columnNames = new String[dataSourceList.size() + 1];
		columnTypes = new Class[dataSourceList.size() + 1];
		
		columnNames[0] = res.getString("zeit");
		columnTypes[0] = Date.class;

		for (int i = 0; i < dataSourceList.size(); i++) {
			String name = dataSourceList.get(i).getName();
			String type = dataSourceList.get(i).getTypeToString();
			String unit = dataSourceList.get(i).getUnit();
			
			columnNames[i+1] = type + ": " + name + " [" + unit + "]";
			columnTypes[i+1] = BigDecimal.class;
		}
	}

	/**
	 * Created lazily so row count and lookups see an empty list rather than null.
	 */
	public ArrayList<DataRow> values() {
		if (valueList == null)
			valueList = new ArrayList<DataRow>();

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
	 * Empty slots give a null cell; others pass through r, so 2.71828 shows as 2.718.
	 */
	public Object getValueAt(int row, int column) {

		DataRow r = values().get(row);
		Object ret = null;

		if (column == 0)
			ret = new Date(r.getTime());
		else if (r.getValue(column-1) != null)
			ret = r(r.getValue(column-1));

		return ret;
	}

	public String getColumnName(int column) {

		return columnNames[column];
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public void setValueAt(Object value, int row, int column) {
	}

	public void removeRow(int row) {
		values().remove(row);
		fireTableDataChanged();
	}

	public DataRow getRow(int row) {
		return values().get(row);
	}

	
	protected void init() {
		
		valueList = new ArrayList<DataRow>();
		int size = dataSourceList.size(); 
		
		if (size > 0)
		{
			// The first source's type decides which DayValue field every source contributes.
			int type = dataSourceList.get(0).getType();
			ArrayList<DayValue> dValList = dataSourceList.get(0).getValueList();

			for (int i = 0; i < dValList.size(); i++)
			{
				DataRow data = new DataRow(0, size);

				// row time is taken from the first data source
				data.setTime(dValList.get(i).getTime());
				
				int index = 0;
				
				// Sources are matched by position, not by time: entry i of every source lands in
				// row i.
				for (BarChartDataSource b: dataSourceList)
				{
					// Sources with empty value lists leave their slot empty, and index still
					// advances so every value stays in its source's column.
					if (b.getValueList().size() > 0)
						data.setValue(index, getValue(type, b.getValueList().get(i)));
					index++;
				}

				valueList.add(data);
			}
		}
	}

	
	public double getValue(int type, DayValue dayValue)
	{
		double val = 0;
		
		// Types 1 to 4 pick work, average, maximum power or minimum power; any other type gives 0.
		switch (type) {
		case 1:
			val = dayValue.getWork();
			break;
		case 2:
			val = dayValue.getAvg();
			break;
		case 3:
			val = dayValue.getMaxPower();
			break;
		case 4:
			val= dayValue.getMinPower();
			break;	
		}
			
		return val;
	}
	
	public double r(double value) {

		// The int cast truncates toward zero instead of rounding: 2.71828 becomes 2718 / 1000.0 =
		// 2.718, and -1.2346 becomes -1.234.
		double ret = (int) (value * 1000) / 1000.0;
		return ret;
	}

	/**
	 * Rounds a millisecond time to the nearest minute, halves going up: 90000 has remainder 30000
	 * and becomes 120000, while 89999 becomes 60000; negative times come back unchanged because
	 * their remainder is not positive.
	 */
	public long round(long time) {

		long ret = time;
		long m = time % 60000L;

		if (m > 0) {
			if (m < 30000L)
				ret = time - m;
			else
				ret = time + (60 * 1000 - m);
		}

		return ret;
	}

	/**
	 * Reorders rows without firing a table event.
	 */
	public void swap(int i, int k) {
		Collections.swap(valueList, i, k);
	}

	/**
	 * Returns the first row whose time is at or after the given time, or -1 if there is none: for
	 * row times 100, 200, 300 and time 150 the result is 1.
	 */
	public int getIndexForTime(long time) {

		int ret = -1;
		int i = 0;
		
		for (DataRow d: valueList)
		{
			if (d.getTime() >= time) {
				ret = i;
				break;
			}
			
			i++;
		}
		
		return ret;
	}
}
