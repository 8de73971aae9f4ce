/*
 * Turns a list of chart sources into rows of a read-only table. Column 0 is the time, and each
 * later column holds the values of one source in list order. init groups every source's time
 * values by their time rounded to the nearest minute, so values of different sources taken within
 * the same minute share a row. It then sorts the rows by time.
 */
package frontoffice.Gui.AddressBook.Chart;

import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Util.TimeValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class DataTableModel extends AbstractTableModel {
  private static final long serialVersionUID = -4725324096092939545L;
  ArrayList<ChartDataSource> dataSources = null;
  ArrayList<DataRow> valueList = null;
  String[] columnNames = null;
  Class[] columnTypes = null;

  public DataTableModel(ArrayList<ChartDataSource> dataSources)
      throws Exception {
    // Copying the list keeps the column set fixed even if the caller's list changes later.
    this.dataSources = new ArrayList<ChartDataSource>(dataSources);
    initColumn();
    init();
  }

  protected void initColumn() {
    ChartDataSource d = null;
    // One extra column holds the time; with two sources, size is 3 and the titles are Zeit
    // followed by the two source titles.
    int size = dataSources.size() + 1;

    columnNames = new String[size];
    columnTypes = new Class[size];
    Iterator<ChartDataSource> it = dataSources.iterator();
    int i = 0;

    columnNames[i] = "Zeit";

    while (it.hasNext()) {
      d = it.next();
      i++;
      columnNames[i] = d.getTitle();
    }

    columnTypes[0] = Date.class;

    for (int k = 1; k < size; k++) {
      columnTypes[k] = BigDecimal.class;
    }
  }

  public ArrayList<DataRow> values() {
    if (valueList == null) {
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
    return this.columnNames.length;
  }

  public Object getValueAt(int row, int column) {
    DataRow r = values().get(row);
    Object ret = null;
    if (column == 0) {
      ret = r.getTime();
    } else {
      // Data columns are shifted by one because column 0 holds the time.
      ret = r.getValue(column - 1);
    }

    return ret;
  }

  public String getColumnName(int column) {
    return columnNames[column];
  }

  public boolean isCellEditable(int row, int col) {
    return false;
  }

  public void setValueAt(Object value, int row, int column) {
    DataRow r = values().get(row);
    if (column == 0) {
      r.setTime(((Date) value).getTime());
    }
    else {
      r.setValue(column - 1,(BigDecimal)value);
    }
  }

  public void removeRow(int row) {
    values().remove(row);
    this.fireTableDataChanged();
  }

  public DataRow getRow(int row) {
    return values().get(row);
  }

  protected void init() {
    HashMap<Long, DataRow> map = new HashMap<Long, DataRow>();
    DataRow r = null;
    ChartDataSource d = null;
    TimeValue t = null;
    Iterator<TimeValue> itD = null;
    int size = dataSources.size();
    Iterator<ChartDataSource> it = dataSources.iterator();
    int i = 0;
    Long l = null;

    while (it.hasNext()) {
      d = it.next();
      itD = d.values().iterator();

      while (itD.hasNext()) {
        t = itD.next();
        // The map key is rounded, but a new row keeps the unrounded time of the first value that
        // fell into that minute.
        l = new Long(round(t.getTime()));
        r = map.get(l);
        if (r == null) {
          r = new DataRow(t.getTime(), size);
          map.put(l, r);
        }

        // i is the source's position, so its value lands in column i + 1. Hole values are stored
        // as null, and a second value from the same source in the same minute replaces the first.
        if (t.isholeValue()) {
          r.setValue(i, null);
        } else {
          r.setValue(i, t.getValue());
        }
      }
      i++;
    }

    valueList = new ArrayList<DataRow>(map.values());
    this.sortByDate(valueList);
  }

  public long round(long time) {

    long ret = time;
    // Rounds to the nearest minute, half up: 75000 has remainder 15000 and becomes 60000, while
    // 90000 has remainder 30000 and becomes 120000. Negative times give a remainder of zero or
    // less and are returned unchanged.
    long m = time % 60000;

    if (m > 0) {
      if (m < 30000) {
        ret = ret - m;
      } else {
        ret = ret + (60000 - m);
      }
    }
    return ret;
  }

  public void sortByDate(ArrayList<DataRow> list) {
    Comparator<DataRow> myComparator = new Comparator<DataRow>() {
      public int compare(DataRow o1, DataRow o2) {
        int result = 0;
        Date d1 = o1.getTime();
        Date d2 = o2.getTime();

        result = d1.compareTo(d2);

        return result;
      }

      public boolean equals(Object o) {
        return false;
      }
    };

    Collections.sort(list, myComparator);
  }

  public void swap(int i, int k) {
    Collections.swap(valueList, i, k);
  }
}
