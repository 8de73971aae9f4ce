/*
 * Supplies the read-only table of clearing values for one year and month. Construction fixes ten
 * String columns. It then walks every device location from the factory and every device in it,
 * adding a VLRow for each device that has a clearing set for that period. Each cell is fetched on
 * demand through getValueAt, whose column switch must stay in step with the names built in
 * initColumns.
 */
package frontoffice.Gui.Communication.Clearing;

import frontoffice.Database.Communication.ClearingSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;

import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class VLTableModel extends AbstractTableModel {
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

  private static final long serialVersionUID = -8128695503146307289L;

  Vector<VLRow> valueList = null;
  String[] columnNames = null;
  Class[] columnTypes = null;
  int count = 0;

  int year = 0;
  int month = 0;
  DBFactory factory = null;

  public VLTableModel(DBFactory factory, int year, int month) throws Exception {
    this.factory = factory;
    this.year = year;
    this.month = month;
    initColumns();
    init();
  }

  /**
   * Creates the row list on first use, so row lookups work even before init has added anything.
   */
  public Vector<VLRow> values() {
    if (valueList == null)
      valueList = new Vector<VLRow>();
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

  public String getColumnName(int column) {
    return columnNames[column];
  }

  public boolean isCellEditable(int row, int col) {
    return false;
  }

  /**
   * addRow
   *
   * @param row VLRow
   */
  public void addRow(VLRow row) {
    values().add(row);
    // Listeners get a full data-changed event after every single addition, so loading n rows fires
    // n events.
    fireTableDataChanged();
  }

  public void removeRow(int row) {
    values().remove(row);
    fireTableDataChanged();
  }

  public VLRow getRow(int row) {
    return values().get(row);
  }

  /**
   * A linear scan that stops at the first match and uses VLRow's equals overload, so rows without
   * a clearing set never match.
   */
  public boolean rowExists(VLRow row) {
    boolean ret = false;
    VLRow r = null;
    Iterator it = values().iterator();

    while (it.hasNext() && !ret) {
      r = (VLRow) it.next();
      if (r.equals(row)) {
        ret = true;
      }
    }
    return ret;
  }

  public void dataChanged() {
    fireTableDataChanged();
  }

  protected void init() throws Exception {
    VLRow row = null;
    try {
      ClearingSet clearingSet;
      // Any exception here is printed and swallowed, so rows added before the failure stay and the
      // constructor does not throw.
      for(DeviceLocation deviceLocation : factory.deviceLocations()) {
        for(Device device : Device.getAll(deviceLocation)) {
          clearingSet = device.getClearingSet(year, month);
          // Devices with no clearing set for the period are left out rather than shown as empty
          // rows.
          if (clearingSet != null) {
            row = new VLRow(clearingSet);
            addRow(row);
          }
        }
      }
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public void setValueAt(Object value, int row, int col) {
  }

  protected void initColumns() {
    // Each index here is the column number used in getValueAt; reordering one without the other
    // mislabels the values.
    columnTypes = new Class[10];
    for (int i = 0; i < 10; i++) {
      columnTypes[i] = String.class;
    }
    columnNames = new String[10];
    columnNames[0] = res.getString("name");
    columnNames[1] = res.getString("beschreibung");
    columnNames[2] = "0.0.0";
    columnNames[3] = "0.1.0";
    columnNames[4] = "1.2.1";
    columnNames[5] = "1.8.1";
    columnNames[6] = "1.8.2";
    columnNames[7] = "3.8.1";
    columnNames[8] = "3.8.2";
    columnNames[9] = "Sum P+";
  }

  /**
   * Column 9 calls getSum, which queries the P+ channel again on each call; any column outside 0
   * to 9 yields null.
   */
  public Object getValueAt(int row, int column) {
    VLRow sourceRow = values().get(row);
    Object o = null;
    switch (column) {
      case 0:
        o = sourceRow.getName();
        break;
      case 1:
        o = sourceRow.getDescription();
        break;
      case 2:
        o = sourceRow.get000();
        break;
      case 3:
        o = sourceRow.get010();
        break;
      case 4:
        o = sourceRow.get121();
        break;
      case 5:
        o = sourceRow.get181();
        break;
      case 6:
        o = sourceRow.get182();
        break;
      case 7:
        o = sourceRow.get381();
        break;
      case 8:
        o = sourceRow.get382();
        break;
      case 9:
        o = sourceRow.getSum();
        break;
    }
    return o;
  }
}
