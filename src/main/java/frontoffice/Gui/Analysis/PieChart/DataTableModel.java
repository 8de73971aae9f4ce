/*
 * Table model that reduces each PieChartDataSource to one row: its short name, its unit and the
 * sum of its DayValue work values. The constructor takes the source list, builds the column
 * headers from the resource bundle and computes every row once, so later changes to the sources do
 * not show until a new model is built. Cells are read-only, and the value column is truncated to
 * three decimals on each read.
 */
package frontoffice.Gui.Analysis.PieChart;

import frontoffice.Util.DayValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class DataTableModel extends AbstractTableModel {

  private static final long serialVersionUID = -4725324096092939545L;
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");

  PieChartDataSource chartDataSource = null;

  ArrayList<DataRow> valueList = null;
  String[] columnNames = null;
  Class[] columnTypes = null;

  ArrayList<PieChartDataSource> dataSourceList = null;

  public DataTableModel(ArrayList<PieChartDataSource> list) throws Exception {
    this.dataSourceList = list;
    initColumn();
    init();
  }

  protected void initColumn() {
    columnNames = new String[3];
    columnTypes = new Class[3];
    columnNames[0] = res.getString("name");
    columnTypes[0] = String.class;
    columnNames[1] = res.getString("einheit");
    columnTypes[1] = String.class;
    columnNames[2] = res.getString("wert");
    columnTypes[2] = BigDecimal.class;
  }

  /**
   * Creates the list lazily, so the row count is 0 instead of failing if init has not run yet.
   */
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
    return columnNames.length;
  }

  public Object getValueAt(int row, int column) {
    DataRow r = values().get(row);
    Object ret = null;
    if (column == 0) {
      ret = r.getName();
    } else if (column == 1) {
      ret = r.getUnit();
    } else if (column == 2) {
      ret = round(r.getValue());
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

  }

  /**
   * Fires a full data change, so listeners redraw every row; an index outside the range throws
   * IndexOutOfBoundsException.
   */
  public void removeRow(int row) {
    values().remove(row);
    fireTableDataChanged();
  }

  public DataRow getRow(int row) {
    return values().get(row);
  }

  /**
   * Rebuilds valueList from scratch. A source whose value list is empty gives a row with a sum of
   * 0, and a null dataSourceList throws NullPointerException.
   */
  protected void init() {
    valueList = new ArrayList<DataRow>();
    for (PieChartDataSource s : dataSourceList) {
      ArrayList<DayValue> dValList = s.getValueList();
      double sum = 0;
      for (DayValue tv : dValList) {
        sum += tv.getWork();
      }
      String onlyName = PieChartDataSource.getOnlyName(s.getSourceObject());
      valueList.add(new DataRow(onlyName, s.getUnit(), sum));
    }
  }

  /**
   * The type argument does not affect the result; every call returns the day's work value.
   */
  public double getValue(int type, DayValue dayValue) {
    return dayValue.getWork();
  }

  public double round(double value) {
    // Truncates toward zero rather than rounding, so 2.34567 becomes 2.345 and -2.34567 becomes
    // -2.345; values above about 9.2e15 clamp, because the long cast saturates at Long.MAX_VALUE.
    double ret = (double) ((long) (value * 1000)) / 1000d;

    return ret;
  }

  /**
   * Swaps the rows in place without firing a table event, so an attached JTable does not repaint
   * until something else notifies it.
   */
  public void swap(int i, int k) {
    Collections.swap(valueList, i, k);
  }

}
