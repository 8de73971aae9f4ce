/*
 * Read-only table model that merges the values of several chart data sources into rows ordered by
 * time. Column 0 holds the time, and each source adds one BigDecimal column titled by the source,
 * in list order. init puts every value into the row for its time rounded to the minute, so sources
 * with slightly offset samples share a row. getIndexForTime finds the first row at or after a
 * time.
 */
package frontoffice.Gui.Evaluation;

import frontoffice.Database.DBFactory;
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
    private static final long serialVersionUID = -4725324096092939545L;
    ArrayList<ChartDataSource> dataSources = null;
    ArrayList<DataRow> valueList = null;
    String[] columnNames = null;
    Class[] columnTypes = null;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Evaluation.Res");
    DBFactory factory = null;

    /**
     * The list is copied, so later changes to the caller's list do not shift the columns; columns
     * are set up before the rows are filled.
     */
    public DataTableModel(ArrayList<ChartDataSource> dataSources)
	    throws Exception
    {
	this.dataSources = new ArrayList<ChartDataSource>(dataSources);
	this.initColumn();
	this.init();
    }

    /**
     * One extra column for the time; three sources give four columns, with types Date, BigDecimal,
     * BigDecimal, BigDecimal.
     */
    protected void initColumn()
    {
	ChartDataSource d = null;
	int size = this.dataSources.size() + 1;

	this.columnNames = new String[size];
	this.columnTypes = new Class[size];

	Iterator it = this.dataSources.iterator();
	int i = 0;
	this.columnNames[i] = this.res.getString("zeit");

	while (it.hasNext())
	{
	    d = (ChartDataSource) it.next();
	    i++;
	    this.columnNames[i] = d.getTitle();
	}

	this.columnTypes[0] = Date.class;
	for (int k = 1; k < size; k++)
	{
	    this.columnTypes[k] = BigDecimal.class;
	}
    }

    /**
     * Created on first use, so row counting works even before init has filled the list.
     */
    public ArrayList<DataRow> values()
    {
	if (this.valueList == null)
	{
	    this.valueList = new ArrayList<DataRow>();
	}
	return this.valueList;
    }

    @Override
    public int getRowCount()
    {
	return this.values().size();
    }

    @Override
    public Class getColumnClass(int c)
    {
	return this.columnTypes[c];
    }

    @Override
    public int getColumnCount()
    {
	return this.columnNames.length;
    }

    /**
     * Value columns are offset by one: column 2 reads values[1]. Cells a source has no value for
     * are null.
     */
    @Override
    public Object getValueAt(int row, int column)
    {
	DataRow r = this.values().get(row);
	Object ret = null;

	if (column == 0)
	{
	    ret = r.getTime();
	}
	else
	{
	    ret = r.getValue(column - 1);
	}
	return ret;
    }

    @Override
    public String getColumnName(int column)
    {
	return this.columnNames[column];
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
	return false;
    }

    @Override
    public void setValueAt(Object value, int row, int column)
    {
	DataRow r = this.values().get(row);

	if (column == 0)
	{
	    r.setTime(((Date) value).getTime());
	}
	else
	{
	    r.setValue(column - 1, (BigDecimal) value);
	}
    }

    /**
     * Fires a full data change rather than a row deletion event.
     */
    public void removeRow(int row)
    {
	this.values().remove(row);
	this.fireTableDataChanged();
    }

    public DataRow getRow(int row)
    {
	return this.values().get(row);
    }

    /**
     * Source index i picks the slot in each row, so a row's values line up with the columns.
     */
    protected void init()
    {
	HashMap<Long, DataRow> map = new HashMap<Long, DataRow>();
	DataRow r = null;
	ChartDataSource d = null;
	TimeValue t = null;
	Iterator itD = null;
	int size = this.dataSources.size();
	Iterator it = this.dataSources.iterator();
	int i = 0;
	Long l = null;

	// merge the values of all data sources into rows keyed by the time rounded to the minute
	while (it.hasNext())
	{
	    d = (ChartDataSource) it.next();

	    itD = d.valuesTrim().iterator();

	    while (itD.hasNext())
	    {
		t = (TimeValue) itD.next();

		// The key is rounded, but a new row keeps the exact time of the first value that created
		// it. A value at 10:00:10 makes a row keyed 10:00:00 with time 10:00:10, and a value from
		// another source at 09:59:50 joins the same row. A second value from the same source in
		// the same minute overwrites the first.
		l = new Long(this.round(t.getTime()));

		r = map.get(l);

		if (r == null)
		{
		    r = new DataRow(t.getTime(), size);
		    map.put(l, r);
		}

		// Hole values are stored as null and show as empty cells.
		if (t.isholeValue())
		{
		    r.setValue(i, null);
		}
		else
		{
		    r.setValue(i, t.getValue());
		}
	    }
	    // Incremented once per source, even when a source has no values, so later sources keep
	    // their columns.
	    i++;
	}

	// HashMap order is arbitrary, so the rows are sorted by time afterwards.
	this.valueList = new ArrayList<DataRow>(map.values());
	this.sortByDate(this.valueList);
    }

    /**
     * Rounds to the nearest minute, with 30 s rounding up: 10:00:29.999 becomes 10:00:00 and
     * 10:00:30.000 becomes 10:01:00. For times before the epoch the remainder is negative, so the
     * time is returned unchanged.
     */
    public long round(long time)
    {
	long ret = time;

	long m = time % (60 * 1000);
	if (m > 0)
	{
	    if (m < 30 * 1000)
	    {
		ret -= m;
	    }
	    else
	    {
		ret += (60L * 1000L) - m;
	    }
	}
	return ret;
    }

    /**
     * Sorts in place in ascending order of each row's stored time.
     */
    public void sortByDate(ArrayList<DataRow> list)
    {
	Comparator<DataRow> myComparator = new Comparator<DataRow>()
	{
	    @Override
	    public int compare(DataRow o1, DataRow o2)
	    {
		int result = 0;
		Date d1 = o1.getTime();
		Date d2 = o2.getTime();

		result = d1.compareTo(d2);

		return result;
	    }

	    @Override
	    public boolean equals(Object o)
	    {
		return false;
	    }
	};
	Collections.sort(list, myComparator);
    }

    /**
     * A linear search over the sorted rows using their unrounded times; it returns -1 when every
     * row is earlier or there are no rows.
     */
    public int getIndexForTime(long time)
    {
	int ret = -1;
	int i = 0;

	for (DataRow d : this.valueList)
	{
	    if (d.getTime().getTime() >= time)
	    {
		ret = i;
		break;
	    }
	    i++;
	}
	return ret;
    }
}
