/*
 * Builds the rows behind DataTable by merging every chart source's time/value series into one row
 * per minute. initColumn runs first and sets a time column, then one decimal column per source in
 * list order. init then walks each source, rounds each sample time to the nearest minute, reuses
 * or creates the DataRow for that minute, and writes the value into that source's cell. The rows
 * are finally sorted by time, and getIndexForTime depends on that order.
 */
package frontoffice.Gui.Structure.Chart;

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

public class DataTableModel extends AbstractTableModel
{
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	private static final long serialVersionUID = -4725324096092939545L;
	ArrayList<ChartDataSource> dataSources = null;
	ArrayList<DataRow>valueList = null;
	String[]columnNames = null;
	Class[]columnTypes = null;
	public DataTableModel(ArrayList<ChartDataSource>dataSources)throws Exception
	{
		// Copying the list keeps the column layout fixed even if the caller's list changes later.
		this.dataSources = new ArrayList<ChartDataSource>(dataSources);
		initColumn();
		init();
	}
	protected void initColumn()
	{
		ChartDataSource d = null;
		int i = 0;
		int size = dataSources.size()+1;
		columnNames = new String[size];
		columnTypes = new Class[size];
		Iterator<ChartDataSource> it = dataSources.iterator();
		// Column 0 carries the localized time title; source titles fill positions 1 onward.
		columnNames[i]= res.getString("zeit");
		while(it.hasNext())
		{
			d = it.next();
			i++;
			columnNames[i] = d.getTitle();
		}	
		columnTypes[0]=Date.class;
		for(int k=1;k<size;k++)
		{
			columnTypes[k]=BigDecimal.class;
		}
	}
	public ArrayList<DataRow>values()
	{
		if(valueList== null)
		{
			valueList = new ArrayList<DataRow>();
		}	
		return valueList;
	}	
	public int getRowCount()
	{
		return values().size();
	}
	   public Class getColumnClass(int c)
	   {
		   return columnTypes[c];
	   }
	   public int getColumnCount()
	   {
	       return columnNames.length;
	   }
	   public Object getValueAt(int row, int column)
	   {
			DataRow r  = values().get(row);
			Object ret = null;
			if(column ==0)
			{
				ret = r.getTime();
			}	
			else
			{
				// The cell index is the column minus one because column 0 holds the time.
				ret = r.getValue(column-1);
			}
		   	return ret;	
	   }
	   /**
	    * column header name
	    * @return String
	    */
	   public String getColumnName(int column) 
	   {
	       return columnNames[column];
	   }
	   /**
	   * cells are never editable
	   * @param row
	   * @param col
	   * @return boolean
	   */
	  public boolean isCellEditable(int row, int col) 
	  {
		  return false;
	  }
	  /**
	   * The table never edits cells because isCellEditable is false, so this runs only on direct
	   * calls; the value must be a Date for column 0 and a BigDecimal elsewhere.
	   */
	  public void setValueAt(Object value, int row, int column) 
	  {
		  DataRow r  = values().get(row);
		  if(column ==0)
			{
				r.setTime(((Date)value).getTime());
			}	
			else
			{
				r.setValue(column-1,((BigDecimal)value));
			}
	  }
	  public void removeRow(int row)
		{
			values().remove(row);
			fireTableDataChanged();
		}
	  public DataRow getRow(int row)
		{
			return values().get(row);
		}
	  protected void init()
		{
			HashMap<Long,DataRow>map = new HashMap<Long,DataRow>();
			DataRow r = null;
			ChartDataSource d = null;
			TimeValue t = null;
			Iterator<TimeValue> itD = null;
			int size = dataSources.size();
			Iterator<ChartDataSource> it = this.dataSources.iterator();
			int i = 0;
			Long l = null;
			while(it.hasNext())
			{
				d = it.next();
				itD = d.values().iterator();
				while(itD.hasNext())
				{	
					t = itD.next();
					// Keying by the rounded minute lets sources sampled a few seconds apart share
					// one row. A later sample from the same source in the same minute overwrites
					// the earlier one. The row keeps the unrounded time of the sample that created
					// it.
					l = new Long(round(t.getTime()));
					r = map.get(l);
					if(r==null)
					{
						r = new DataRow(t.getTime(), size);
						map.put(l, r);
					}
					// A hole ends up as a null cell, the same as a minute in which the source has
					// no sample.
					if(t.isholeValue())
					{
						r.setValue(i, (BigDecimal)null);
					}	
					else
					{	
						r.setValue(i,t.getValue());						
					}
				}
				// i advances once per source, so value index i matches table column i+1.
				i++;
			}
			valueList = new ArrayList<DataRow>(map.values());
			sortByDate(valueList);
		}
	  /**
	   * Rounds to the nearest whole minute, with exactly 30 seconds rounding up: 90000 gives
	   * 120000, 89999 gives 60000. Negative times have a non-positive remainder and come back
	   * unchanged.
	   */
	  public long round(long time)
		{
			long ret = time;
			long m = time%60000;
			if(m>0)
			{
				if (m<(30000))
				{
				   ret -= m;
				}
				else
				{
				   ret += 60000-m;
				}
			}
			return ret;
		}
	  public void sortByDate(ArrayList<DataRow> list)	
		{
			Comparator<DataRow> myComparator = new Comparator<DataRow>()
			{
				public int compare(DataRow o1, DataRow o2)
				{	int result = 0;
					Date d1 = o1.getTime();
					Date d2 = o2.getTime();
					
					result =		d1.compareTo(d2);
					return result;
				}
				   public boolean equals(Object obj)
				   {
				      return false;
				   }	
				};
				Collections.sort(list, myComparator);
			}

		/**
		 * A linear scan that returns the first row at or after the given time, or -1. It compares
		 * the rows' unrounded times and relies on the sorting done in init.
		 */
		public int getIndexForTime(long time) {
			int ret = -1;
			int i=0;
			for(DataRow d :valueList){
				if(d.getTime().getTime()>=time){
					ret =i;
					break;
				}
				i++;
			}
			return ret;
		}

}
