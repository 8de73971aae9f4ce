/*
 * Table model that merges the time series of several chart data sources into rows keyed by time
 * rounded to the minute. Column 0 holds the row time and column k holds the value of source k-1.
 * The constructor builds the columns first and then the rows, which are sorted by time. Cells are
 * read-only in the table, but setValueAt, removeRow and swap can still change the row list
 * directly.
 */
package frontoffice.Gui.Measure.ChartFrame;

import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Util.TimeValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class DataTableModel extends AbstractTableModel {
	
	static ResourceBundle  res=ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");
	
	private static final long serialVersionUID = -4725324096092939545L;
	
	ArrayList<ChartDataSource> dataSources = null; 
	ArrayList<DataRow> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	
	public DataTableModel(ArrayList<ChartDataSource> dataSources) throws Exception{
		// Copying the list means later changes to the caller's list do not shift column indexes
		// against the row arrays.
		this.dataSources = new ArrayList<ChartDataSource>(dataSources);
		initColumn();
		init();
	}
	
	/**
	 * Makes size+1 columns: a localized time label of type Date, followed by each source's title
	 * in list order, all of type BigDecimal.
	 */
	protected void initColumn()
	{
		ChartDataSource d = null;
		int size = dataSources.size();
		size++;
		columnNames = new String[size];
		columnTypes = new Class[size];
		Iterator<ChartDataSource> it = dataSources.iterator();
		int i = 0;
		columnNames[i] = res.getString("zeit");
		while(it.hasNext())
		{
			d = it.next();
			i++;
			columnNames[i] = d.getTitle();
		}
		columnTypes[0] = Date.class;
		for(int k = 1 ; k < size ; k++)
		{
			columnTypes[k] = BigDecimal.class;	
		}
		
	}
	
	public ArrayList<DataRow> values() {
		if(valueList == null)
		{
			valueList = new ArrayList<DataRow>(); 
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
	 * Column 0 maps to the row time and every other column maps to value slot column-1. For
	 * example, column 2 reads the second source's value.
	 */
	public Object getValueAt(int row, int column) {
		DataRow r = values().get(row);
		Object ret = null;
		if(column == 0)
			ret = r.getTime();
		else
			ret = r.getValue(column-1);
		return ret;
	}

	public String getColumnName(int column)
	{
		return columnNames[column];	
	}
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
	public void setValueAt(Object value, int row, int column) {
		DataRow r = values().get(row);
		if(column == 0)
			r.setTime(((Date)value).getTime());
		else
			r.setValue(column-1, (BigDecimal)value);
	}
	public void removeRow(int row) {
		values().remove(row);
		fireTableDataChanged();
	}
	public DataRow getRow(int row) {
		return values().get(row);
	}
	/**
	 * Samples from different sources whose times round to the same minute share a row, so source i
	 * fills slot i. A row keeps the unrounded time of the first sample that created it. A later
	 * sample from the same source in the same minute overwrites the earlier one. A hole value is
	 * stored as null, which leaves an empty cell.
	 */
	protected void init()
	{
		HashMap<Long,DataRow> map = new HashMap<Long,DataRow>();
		DataRow r = null;
		ChartDataSource d = null;
		TimeValue t = null;
		Iterator<TimeValue> itD = null;
		int size = dataSources.size();
		Iterator<ChartDataSource> it = dataSources.iterator();
		int i = 0;
		Long l = null;
		while(it.hasNext())
		{
			d = it.next();
			itD = d.values().iterator();
			while(itD.hasNext())
			{
				t = itD.next();
				l = new Long(round(t.getTime()));
				r = map.get(l);
				if(r == null)
				{
					r = new DataRow(t.getTime(), size);
					map.put(l,r);
				}
				if(t.isholeValue())
					r.setValue(i, null);
				else
					r.setValue(i, t.getValue());
			}
			i++;
		}
		valueList = new ArrayList<DataRow>(map.values());
		sortByDate(valueList);
	}
	/**
	 * Rounds to the nearest minute, with exactly 30 s rounding up. For example, 90 500 ms gives m
	 * = 30 500, so the result is 120 000, while 89 000 ms gives m = 29 000, so the result is 60
	 * 000. A negative time has a non-positive remainder and is returned unchanged.
	 */
	public long round(long time)
	{
		long ret = time;
		long m = time % (60*1000);
		if(m > 0)
		{
			if(m < 30*1000)
				ret -= m;
			else
				ret += 60*1000 - m;
		}
		return ret;	
	}
	/**
	 * Sorts the rows ascending by their stored time, in place.
	 */
	public void sortByDate(ArrayList<DataRow> list)
	{
		Comparator<DataRow> myComparator = new Comparator<DataRow>()
		{
			public int compare(DataRow o1,DataRow o2)
			{
				int result = 0;
				Date d1 = o1.getTime();
				Date d2 = o2.getTime();
				result = d1.compareTo(d2);
				return result;
			}
			public boolean equals( Object o )
			{
				return false;
			}
		};
		Collections.sort(list,myComparator);
	}

	public void swap(int i, int k) {
		Collections.swap(valueList,i,k);
	}

}
