/*
 * Table model over the TimeValue list of an FQChartDataSource, with four read-only columns: time,
 * value, corrected value and their difference. init takes the source's own list rather than a
 * copy, so removeRow and swap also shrink or reorder the data source itself. Every number is cut
 * to three decimals by r before it is displayed.
 */
package frontoffice.Gui.Analysis.FrequencyChart;

import frontoffice.Util.TimeValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class DataTableModel extends AbstractTableModel {

  private static final long serialVersionUID = -4725324096092939545L;
  FQChartDataSource chartDataSource = null;
  ArrayList<TimeValue> valueList = null;
  String[] columnNames = null;
  Class[] columnTypes = null;

  public DataTableModel(FQChartDataSource chartDataSource) throws Exception {
    this.chartDataSource = chartDataSource;
    initColumn();
    init();
  }

  protected void initColumn() {
    columnNames = new String[4];
    columnTypes = new Class[4];

    columnNames[0] = "Zeit";
    columnTypes[0] = Date.class;

    columnNames[1] = "Wert";
    columnTypes[1] = BigDecimal.class;

    columnNames[2] = "Neuer Wert";
    columnTypes[2] = BigDecimal.class;

    columnNames[3] = "Differenz";
    columnTypes[3] = BigDecimal.class;
  }

  public ArrayList<TimeValue> values() {
    if (valueList == null) {
      valueList = new ArrayList<TimeValue> ();
    }
    return valueList;
  }

  public int getRowCount() {
    return values().size();
  }

  public Class getColumnClass(int column) {
    return columnTypes[column];
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public Object getValueAt(int row, int column) {
    TimeValue timeValue = values().get(row);
    Object ret = null;
    if (column == 0) {
      ret = new Date(timeValue.getTime());
    } else if (column == 1) {
      ret = r(timeValue.getValue());
    } else if (column == 2) {
      ret = r(timeValue.getCorrectedValue());
    } else if (column == 3) {
      // The difference is corrected minus original, so after FQChartDataSource.calcFactor caps a
      // value of 95 at 80, this column shows -15.
      ret = r(timeValue.getCorrectedValue() - timeValue.getValue());
    } else if (column == 4) {
      ret = 1;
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
   * Removes the entry from the shared list, so the data source loses it too, then fires a full
   * data change.
   */
  public void removeRow(int row) {
    values().remove(row);
    fireTableDataChanged();
  }

  public TimeValue getRow(int row) {
    return values().get(row);
  }

  protected void init() {
    if (chartDataSource != null) {
      // The same list object the data source holds, not a copy.
      valueList = chartDataSource.values();
    } else {
      valueList = new ArrayList<TimeValue> ();
    }
  }

  /**
   * Truncates toward zero rather than rounding: r(-0.1239) gives -0.123. The int cast saturates,
   * so a value whose magnitude exceeds about 2147483.647 comes back clamped to that size.
   */
  public double r(double value) {
    /// 0.123456
    /// (0.123456 * 1000) = 123.456
    /// (int) 123.456 = 123
    /// 123/1000 = 0.123

    double ret = (int) (value * 1000) / (double) 1000;
    return ret;
  }

  /**
   * Rounds an epoch-millisecond time to the nearest minute, with exact half minutes going up:
   * 75000 gives 60000 and 90000 gives 120000. For negative times the remainder is negative, so the
   * time comes back unchanged.
   */
  public long round(long time) {
    long ret = time;
    long m = time % 60000;
    if (m > 0) {
      if (m < 30000) {
        ret -= m;
      } else {
        ret += (60000 - m);
      }

    }
    return ret;
  }

  /**
   * Swaps entries in the shared list but fires no table event.
   */
  public void swap(int i, int other) {
    Collections.swap(valueList, i, other);
  }

}
