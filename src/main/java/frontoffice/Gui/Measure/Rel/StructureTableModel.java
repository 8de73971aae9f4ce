/*
 * Read-only table model that lists structures by name and description, backed directly by the list
 * passed in. A null list reads as empty. removeRow deletes from that same list and refreshes the
 * view, and getStructure returns the object stored at that row.
 */
package frontoffice.Gui.Measure.Rel;

import frontoffice.Database.Communication.DeviceFilter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.Structure;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class StructureTableModel extends  AbstractTableModel{

  private static final long serialVersionUID = 869168602833891941L;
  DeviceFilter filter = null;
  ArrayList<Structure> valueList = null;

  String[] columnNames = null;
  Class[] columnTypes = null;
  DBFactory factory = null;

  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");

  public StructureTableModel(ArrayList<Structure> list) {
	  // Keeps the caller's list instead of copying it, so changes made to it elsewhere show after
	  // the next refresh.
	  valueList = list;
	  columnNames = new String[] {  res.getString("name"), res.getString("beschreibung")};
	  columnTypes = new Class[] { String.class, String.class };
  }
      
  public ArrayList<Structure> values() {
    if (valueList == null) {
    	valueList = new ArrayList<Structure>();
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
	  Structure m = values().get(row);
    Object ret = null;
    // Indexes other than 0 and 1 return null.
    switch (column) {
    case 0:
      ret = m.getName();
      break;
    case 1:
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
   * No cell is editable, so this only fires a full refresh and changes nothing.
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
  
  public Structure getStructure(int row) {
	  return values().get(row);
  }


}
