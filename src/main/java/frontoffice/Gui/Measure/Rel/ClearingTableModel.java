/*
 * Read-only table model over clearing points, with columns for the clearing group's name, the
 * point's name and its description. The list given to the constructor is used directly, so
 * removeRow changes the caller's list. A null list reads as empty.
 */
package frontoffice.Gui.Measure.Rel;

import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.DeviceFilter;
import frontoffice.Database.DBFactory;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class ClearingTableModel extends  AbstractTableModel{

  private static final long serialVersionUID = 869168602833891941L;
  DeviceFilter filter = null;
  ArrayList<ClearingPoint> valueList = null;

  String[] columnNames = null;
  Class[] columnTypes = null;
  DBFactory factory = null;

  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");

  public ClearingTableModel(ArrayList<ClearingPoint> list) {
	  valueList = list;
	  columnNames = new String[] { res.getString("gruppe") , res.getString("name"), res.getString("beschreibung")};
	  columnTypes = new Class[] { String.class, String.class, String.class };
  }
      
  public ArrayList<ClearingPoint> values() {
    if (valueList == null) {
    	valueList = new ArrayList<ClearingPoint>();
    }
    return valueList;
  }

  public int getRowCount() {
    return values().size();
  }

  public Class  getColumnClass(int c) {
    return columnTypes[c];
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public Object getValueAt(int row, int column) {
	  ClearingPoint m = values().get(row);
    Object ret = null;
    switch (column) {
    case 0:
      // Reads the name through getClearingGroup(), so every point shown needs a group or this cell
      // throws.
      ret = m.getClearingGroup().getName();
      break;
    case 1:
      ret = m.getName();
      break;
    case 2:
      ret = m.getDescription();
      break;
    }
    return ret;
  }

  public String getColumnName(int column) {
	  return columnNames[column];
  }

  public boolean isCellEditable(int row, int col) {
    return false;
  }

  /**
   * No cell is editable, so this only fires a refresh.
   */
  public void setValueAt(Object value, int row, int col) {
      fireTableDataChanged();
  }
  
  public void removeRow(int row){
	  // The row must lie in 0..size-1. Otherwise ArrayList throws IndexOutOfBoundsException before
	  // any event fires.
	  values().remove(row);
	  fireTableDataChanged();
  }

  /**
   * Has an empty body, so the order stays as given.
   */
  public void swap(int i, int k){
  }
  
  public ClearingPoint getClearingPoint(int row) {
	  // Returns the object stored in the list itself, not a copy of it.
	  return values().get(row);
  }


}
