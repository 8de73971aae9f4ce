/*
 * Table model that lists a device's parameters in four text columns: row number, formatted
 * timestamp, name and value. The rows are read once from the device in the constructor. After
 * that, addRows, removeRow and swap change the list, and addRows and removeRow notify the table.
 */
package frontoffice.Gui.Communication.Para;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DevicePara;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class DeviceParaTableModel extends AbstractTableModel
{
  static ResourceBundle res = ResourceBundle
                       .getBundle("res.frontoffice.Gui.Communication.Res");
  private static final long serialVersionUID = -2698449245554833854L;
  ArrayList<DevicePara> valueList=null;
  String[] columnNames=null;
  Class[] columnTypes=null;

  /**
   * If reading the parameters throws, including when device is null, valueList stays null and the
   * table shows zero rows.
   */
  public DeviceParaTableModel(Device device)
  {
    try{
      valueList=device.deviceParas();
    }catch(Exception ex){
      ex.printStackTrace();
    }
    init();
  }

  public void init(){
    columnNames = new String[]{
                   res.getString("nr_1"),
                   res.getString("zeitstempel"),
                   res.getString("name"),
                   res.getString("wert")};
    columnTypes = new Class[]{
                   String.class,
                   String.class,
                   String.class,
                   String.class};
  }

  /**
   * Creates an empty list on first use when none was loaded, so getRowCount and the row accessors
   * never meet a null list.
   */
  public ArrayList<DevicePara> values(){
    if(valueList==null) valueList=new ArrayList<DevicePara>();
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
    DevicePara r = values().get(row);
    Object ret = null;
    switch (column) {
      case 0:
        // Numbers rows from 1, e.g. row 0 shows "1", whatever the parameter's own data is.
        ret =""+(row+1);
        break;
      case 1:
        ret=DateTool.getTimeString(r.getTimeStamp());
        break;
      case 2:
        ret =r.getName();
        break;
      case 3:
        ret=r.getValue();
        break;
      default:
        break;
    }
    return ret;
  }

  /**
   * Returns upper-case hex, but a negative i is first mapped to |i|+127; e.g. h(255) gives "FF"
   * and h(-1) uses 128, giving "80".
   */
  public String h(int i){
    if(i>=0) return Integer.toHexString(i).toUpperCase();
    int x=Math.abs(i)+127;
    return Integer.toHexString(x).toUpperCase();
  }

  public String getColumnName(int column) {
    return columnNames[column];
  }

  /*
   * Don't need to implement this method unless your table's
   * editable.
   */
  public boolean isCellEditable(int row, int col) {
    return true;
  }

  /*
   * Don't need to implement this method unless your table's
   * data can change.
   */
  public void setValueAt(Object value, int row, int col) {
  }

  /**
   * Appends all of list, then tells the table that all of its data changed.
   */
  public void addRows(ArrayList<DevicePara> list){
    values().addAll(list);
    fireTableDataChanged();
  }

  public void removeRow(int row){
    values().remove(row);
    fireTableDataChanged();
  }

  public DevicePara getRow(int row){
    return values().get(row);
  }

  public void swap(int i,int k){
    Collections.swap(valueList,i,k);
  }
}
