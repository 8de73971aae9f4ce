package frontoffice.Gui.Communication.Chart;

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

/**
 * TableModel for the data
 */
public class DataTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -4725324096092939545L;
	/** chartdatasources */
	ArrayList<ChartDataSource> dataSources = null;
	/** all values in this list */
	ArrayList<DataRow> valueList = null;
	/** names of the colums */
	String[] columnNames = null;
	/** classes of the columns */
	Class[] columnTypes = null;
	/** bundle for translation */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	/**
	 * Constructor for creating the model for the sources in List "dataSources".
	 *  
	 * @param dataSources List with the sources
	 * @throws Exception
	 */
	public DataTableModel(ArrayList<ChartDataSource> dataSources) throws Exception {
		// The list is copied, so later changes to the caller's list do not change the columns. The
		// sources themselves are shared.
		this.dataSources = new ArrayList<ChartDataSource>(dataSources);
		initColumn();
		init();

	}

	/**
	 * init the columns for the model
	 */
	@SuppressWarnings("unchecked")
	protected void initColumn() {
		ChartDataSource d = null;

		// size of list = number of sources + time column
		int size = dataSources.size() + 1;

		// ini columns names
		columnNames = new String[size];
		columnTypes = new Class[size];

		// for the names
		Iterator<ChartDataSource> it = dataSources.iterator();
		// Slot 0 is the time column, so with two sources there are three columns, and source k
		// fills column k+1.
		int i = 0;
		// date column
		columnNames[i] = res.getString("zeit");
		while (it.hasNext()) {
			d = it.next();
			i++;
			columnNames[i] = d.getTitle();
		}

		// first column is alwas the time column
		columnTypes[0] = java.util.Date.class;

		// all the other are data
		for (int k = 1; k < size; k++) {
			columnTypes[k] = java.math.BigDecimal.class;
		}
	}

	/** 
	 * @return all rows of the model
	 */
	public ArrayList<DataRow> values() {
		if (valueList == null) {
			valueList = new ArrayList<DataRow>();
		}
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
		// all values in the row
		DataRow r = values().get(row);
		Object ret = null;
		// is this the date
		if (column == 0) {
			ret = r.getTime();
		} else {
			// get the value in the row at the index column-1
			ret = r.getValue(column - 1);
		}
		return ret;
	}

	
	/**
	 * Searches the row for the time value "time" 
	 * @param time
	 * @return the row containing the time.
	 */
	public int getIndexForTime(long time) {
		// This is a linear scan over the time-sorted rows. It returns the first row at or after
		// time, or -1.
		int ret = -1;
		int i = 0;

		// for all rows
		for (DataRow d : valueList) {
			// is the time greater than "time" return the row 
			if (d.getTime().getTime() >= time) {
				ret = i;
				break;
			}
			// next
			i++;
		}

		return ret;

	}

	/**
	 * Return the name of the column
	 */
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
		// get the row
		DataRow r = values().get(row);
		// The value must be a Date for column 0 and a BigDecimal otherwise, or the cast throws.
		// isCellEditable is false, so the table itself never calls this.
		if (column == 0) {
			// set the time value
			r.setTime(((java.util.Date) value).getTime());
		} else {
			// set the value in the row with the index column-1
			r.setValue(column - 1, (java.math.BigDecimal) value);
		}
	}

	/**
	 * remove the row with index "row"
	 * 
	 * @param row
	 */
	public void removeRow(int row) {
		values().remove(row);
		// something has changed
		fireTableDataChanged();
	}

	/**
	 * Gets a row with the index "row"
	 * @param row
	 * @return the row
	 */
	public DataRow getRow(int row) {

		return values().get(row);
	}

	/**
	 *Inits the dataTable with the values from the sources
	 */
	@SuppressWarnings("unchecked")
	protected void init() {
		// hashMap for all times. time is round to one timestemp in the timestamp minute
		// alle values in this with Key will be the time
		HashMap<Long, DataRow> map = new HashMap<Long, DataRow>();
		// row = dataRow
		DataRow r = null;
		// ChartDataSource
		ChartDataSource d = null;
		// time value
		TimeValue t = null;
		Iterator<TimeValue> itD = null;
		// size of the list
		int size = dataSources.size();

		// for all sourceDataList
		Iterator<ChartDataSource> it = dataSources.iterator();
		// i is both the source index and the value slot in each DataRow.
		int i = 0;
		Long l = null;
		// all sources
		while (it.hasNext()) {
			d = it.next();
			// fill the DataList
			itD = d.values().iterator();
			// all values
			while (itD.hasNext()) {
				t = itD.next();
				// create a key with a rounded time.
				l = new Long(round(t.getTime()));
				// get the row for this key
				r = map.get(l);
				if (r == null) {
					// new row
					r = new DataRow(t.getTime(), size);
					// set it in the hashMap
					map.put(l, r);
				}
				// set the value
				if (t.isholeValue() == true) {
					// A hole value is stored as null and shows as an empty cell.
					r.setValue(i, null);
				} else {
					r.setValue(i, t.getValue());
				}
			}
			// index of the source in the row
			i++;
		}

		// get all values
		valueList = new ArrayList<DataRow>(map.values());
		// sort by time
		sortByDate(valueList);

	}

	
	/**
	 * Round the value for the key, so are all values are mapped to the round minute.  
	 * 
	 *  @param time time in the minute
	 *  @return time round to a full minute.
	 */
	public long round(long time) {

		// Example: 89,999 ms gives m = 29,999 and rounds down to 60,000, while 90,000 ms gives m =
		// 30,000 and rounds up to 120,000. A negative time gives m <= 0 and is returned unchanged.
		long ret = time;
		// milliseconds since the last full minute
		long m = time % 60000;

		if (m > 0) {
			if (m < 30000) {
				// weniger als 30 sec
				ret -= m;
			} else {
				// 30 sec und mehr. Addiere den wert bis zum naechsten
				// Ganzen minute
				ret += 60000 - m;
			}
		}
		return ret;
	}

	/**
	 * sorts the list of values by date.
	 * 
	 * @param list
	 */
	public void sortByDate(ArrayList<DataRow> list) {

		// comperator to check the time of two objects.
		Comparator<DataRow> myComparator = new Comparator<DataRow>() {
			// the compare method
			@Override
			public int compare(DataRow o1, DataRow o2) {
				int result = 0;
				// get objects
				java.util.Date d1 = o1.getTime();
				java.util.Date d2 = o2.getTime();
				// campare them
				result = d1.compareTo(d2);

				return result;
			}

			// equals not implemented -->bad idea but in our case no relevance
			@Override
			public boolean equals(Object o) {
				return false;
			}
		};
		// sort the list
		Collections.sort(list, myComparator);
	}

	/**
	 * Swap the DataRow objects in index (i,k).
	 * 
	 * @param i
	 * @param k
	 */
	public void swap(int i, int k) {
		// This fires no table event.
		Collections.swap(valueList, i, k);
	}

}
