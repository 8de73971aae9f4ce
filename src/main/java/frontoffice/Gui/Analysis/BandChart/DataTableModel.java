/*
 * Turns the TimeSeries of a MyDataSource into table rows. initColumn derives one Date column plus
 * one Double column per non-null series. init walks the items of the first series, merges items
 * that round to the same minute into one DataRow, takes the value at the same item index from each
 * non-null series, and sorts the rows by time. getIndexForTime searches the sorted rows and serves
 * DataTable's row selection; cells are read-only.
 */
package frontoffice.Gui.Analysis.BandChart;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Tools.ChartDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.jfree.data.time.TimeSeries;

/**
 * DataTableModel
 * werden 2 Timestamps vergleicht, macht man das so :
 * ergebnis wird größer 0, wenn d1 größer als d2 ist
 * ergebnis wird < 0, wenn d1 < d2 ist
 * ergebnis = 0, wenn d1 = d2 ist
 */
public class DataTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = -4725324096092939545L;
    MyDataSource dataSource = null;
  ArrayList<DataRow> valueList = null;
  String[] columnNames = null;
  Class[] columnTypes = null;
  static ResourceBundle res = ResourceBundle.getBundle(
            "res.frontoffice.Gui.Evaluation.Res");
  DBFactory factory = null;

  public DataTableModel(MyDataSource dataSource) throws
      Exception

  {
    this.dataSource = dataSource;
    initColumn();
    init();

  }


  protected void initColumn(){
    TimeSeries[] t = dataSource.getTimeSeries();
    // Size starts at 1 for the time column; nulls in the series array get no column.
    int size = 1;
    for(int i = 0; i < t.length; i++){
      if(t[i] != null){
        size++;
      }
    }
    this.columnNames = new String[size];
    this.columnTypes = new Class[size];
    int index = 0;
    this.columnNames[index] = res.getString("zeit");
    this.columnTypes[0] = Date.class;
    for(int i = 0; i < t.length; i++){
      if(t[i] != null){
        index++;
        this.columnNames[index] = t[i].getKey().toString();
        columnTypes[index] = Double.class;
      }
    }
  }

  public ArrayList<DataRow> values()
  {
    if (valueList == null)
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
    DataRow r = values().get(row);
    Object ret = null;
    if(column == 0){
      ret = r.getTime();
    }else{
      // Column 1 and up map to value slot column - 1, matching the order in which init fills the
      // non-null series.
      ret = r.getValue(column - 1);
    }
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

  /**
   * Column 0 expects a Date and the others a Double; since isCellEditable is always false, JTable
   * editing never reaches here.
   */
  public void setValueAt(Object value, int row, int column)
  {
    DataRow r = values().get(row);
    if (column == 0)
    {
      r.setTime(((Date)value).getTime());
    }
    else
    {
      r.setValue(column - 1, (Double)value);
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


  /**
   * The first series must be non-null and drives the rows. Every other series is read at the same
   * item index, so all series must have at least as many items, in the same order.
   */
  protected void init()
  {
    HashMap<Long, DataRow> map = new HashMap<Long, DataRow>();
    DataRow r = null;
    ChartDataSource d = null;
    TimeSeries[] t = dataSource.getTimeSeries();
    int size = t.length;
    Long l = null;

    TimeSeries tValues = t[0];
    TimeSeries [] seriess;
    for(int i = 0; i < tValues.getItemCount(); i++){
      // Items whose times round to the same minute share a row; the row keeps the unrounded time
      // of the first such item, and later ones overwrite its values.
      l = new Long(round(tValues.getTimePeriod(i).getFirstMillisecond()));
      r = map.get(l);
      if(r == null){
        // The row is sized for every series, null ones included, but only the first slots are
        // filled.
        r = new DataRow(tValues.getTimePeriod(i).getFirstMillisecond(), size);
        map.put(l, r);
      }
      int index = 0;
      seriess = t;
      for (TimeSeries ts: seriess) {
        if(ts != null){
          r.setValue(index, (Double)ts.getValue(i));
          index++;
        }
      }
    }
    // HashMap order is arbitrary, so the rows are sorted by time afterwards.
    valueList = new ArrayList<DataRow>(map.values());
    sortByDate(valueList);
  }
  /**
   * Rounds to the nearest minute: 10:00:29.999 goes down to 10:00, and 10:00:30 goes up to 10:01.
   * Times before 1970 give a negative remainder and are left unchanged.
   */
  public long round(long time){
    long ret = time;
    long m = time % (1000 * 60);
    if(m > 0){
      if(m < ((1000 * 60)/2)){

        ret = ret -m;
      }else{
        ret = ret + ((1000 * 60)-m);
      }
    }
    return ret;
  }
  public void sortByDate(ArrayList<DataRow> list)
  {
    Comparator<DataRow> myComparator = new Comparator<DataRow>()
    {
      public int compare(DataRow o1, DataRow o2)
      {
        int result = 0; //Unchanged
        Date d1 = o1.getTime();
        Date d2 = o2.getTime();
        result = d1.compareTo(d2);
        return result;
      }

      public boolean equals(Object o)
      {
        return false;
      }
    };
    Collections.sort(list, myComparator);
  }

  /**
   * Linear scan over the sorted rows: returns the first row at or after the given time, or -1 if
   * all rows are earlier.
   */
  public int getIndexForTime(long time){
    int ret = -1;
    int i = 0;
    for(DataRow d: valueList){
      if(d.getTime().getTime() >= time){
        ret = i;
        break;
      }
      i++;
    }
    return ret;
  }
}
