/*
 * Read-only table model listing the DeviceLocation records that match a filter, loaded once when
 * the model is built. Each row is an Object array: slot 0 holds the entity and slots 1 to 5 hold
 * the display strings. Cell access therefore shifts the column by one, and getDeviceLocation reads
 * slot 0.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Communication.DeviceLocationFilter;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.System.ErrorHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * This is a table model
 */
public class DeviceLocationTableModel extends AbstractTableModel {
  private static final long serialVersionUID = -8129909049381800766L;
  static ResourceBundle res = ResourceBundle.getBundle ("res.frontoffice.Gui.Communication.Res");
  DeviceLocationFilter filter = null;
  /**
   * Rows are reached through values(), which creates the list on first use, so an empty result
   * still gives a row count of 0.
   */
  ArrayList<Object[]> valueList = null;
  String[] columnNames = null;
  Class[] columnTypes = null;
  DBFactory factory = null;

  public DeviceLocationTableModel(DBFactory factory, DeviceLocationFilter filter) {
    this.factory = factory;
    this.filter = filter;
    columnNames = new String [] {
        res.getString("kundennr_1"), res.getString("ort"), res.getString("strasse"), res.getString("name"), res.getString("vorname")};
    columnTypes = new Class[]{String.class, String.class, String.class, String.class, String.class};
    init ();
  }

  public ArrayList<Object[]> values() {
    if (valueList == null) {
      valueList =  new ArrayList<Object[]>();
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
    Object[] r = values().get(row);
    // Table column 0 maps to slot 1, skipping the entity.
    return r[column+1];
  }

  /**
   * Turns null into an empty string, so loaded cells hold text rather than null.
   */
  public static String nvl(String t) {
    if (t == null) {
      return "";
    }
    return t;
  }

  public String getColumnName(int column) {
    return columnNames[column];
  }

  public boolean isCellEditable(int row, int col) {
    return false;
  }

  /**
   * Replaces one display value in the stored row and notifies the table of a full data change; the
   * entity in slot 0 is kept.
   */
  public void setValueAt(Object value, int row, int col) {
    Object[] o = new Object[getColumnCount() + 1];
    o = values().get(row);
    o[col+1] = value;
    fireTableDataChanged();
  }

  /**
   * Inserts an all-null row, so getDeviceLocation returns null for it until slot 0 is set.
   */
  public void addNewRow(int row) {
    Object[] o = new Object[getColumnCount() + 1];
    values().add(row, o);
    fireTableDataChanged();
  }

  public void removeRow(int row) {
    values().remove(row);
    fireTableDataChanged();
  }

  /**
   * Deletes the record in the database first and drops the row only if that succeeds. On an
   * exception the error goes to ErrorHandler and the row stays.
   */
  public void deleteDeviceLocation(int row) {
    DeviceLocation deviceLocation = getDeviceLocation(row);
    try {
      deviceLocation.forceDelete();
      removeRow(row);
    } catch (Exception e) {
      ErrorHandler.getDefault().add(e);
    }
  }

  public Object[] getRow(int row) {
    return  values().get(row);
  }
  /**
   * Initialize the model
   */
  protected void init() {
    // One slot more than the column count, to hold the entity.
    int n = columnNames.length + 1;
    Object[] o = null;
    try {
      Iterator it = DeviceLocation.getAll(factory, filter).iterator();
      DeviceLocation deviceLocation = null;
      while (it.hasNext()) {
        deviceLocation = (DeviceLocation)it.next();
        o = new Object[n];
        o[0] = deviceLocation;
        o[1] = nvl(deviceLocation.getName());
        o[2] = nvl(deviceLocation.getCity());
        o[3] = nvl(deviceLocation.getStreet());
        o[4] = nvl(deviceLocation.getLastName());
        o[5] = nvl(deviceLocation.getFirstName());
        values().add(o);
      }
    } catch (Exception e) {
      // Rows read before a failure stay in the list.
      ErrorHandler.getDefault().add(e);
    }
  }

  /**
   * Exchanges two rows without firing a table event.
   */
  public void swap(int i, int k) {
    Object[] o = valueList.get(i);
    valueList.set(i, valueList.get(k));
    valueList.set(k,o);
  }

  public DeviceLocation getDeviceLocation(int row) {
    Object[] o = values().get(row);
    return (DeviceLocation)o[0];
  }
}
