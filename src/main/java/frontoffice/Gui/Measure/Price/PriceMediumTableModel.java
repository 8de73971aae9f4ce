/*
 * Table model over the shared PriceMedium list. Column 0 shows the medium name with its unit, and
 * column 1 shows the editable price in euros. Edits go straight into each row's Price object and
 * reach the database only when store() is called, which writes the price of every row.
 */
package frontoffice.Gui.Measure.Price;

import frontoffice.Database.Communication.DeviceFilter;
import frontoffice.Database.DBFactory;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class PriceMediumTableModel extends  AbstractTableModel{

  private static final long serialVersionUID = 869168612833891941L;
  DeviceFilter filter = null;
  ArrayList<PriceMedium> valueList = null;

  String[] columnNames = null;
  Class[] columnTypes = null;
  DBFactory factory = null;

  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");

  /**
   * The list comes from PriceMedium's static cache, so each model shows the same row objects and
   * the factory matters only on the first call.
   */
  public PriceMediumTableModel(DBFactory factory) {
	  try {
		  valueList = PriceMedium.list(factory);
	  }
	  catch (Exception e) {
		  e.printStackTrace();
	  }
	  columnNames = new String[] { res.getString("medium") , res.getString("preis") + " [\u20ac]"};
	  columnTypes = new Class[] { String.class, Double.class};
  }
      
  public ArrayList<PriceMedium> values() {
    if (valueList == null) {
    	valueList = new ArrayList<PriceMedium>();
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
	  PriceMedium m = values().get(row);
    Object ret = null;
    switch (column) {
    case 0:
      // For a medium named Wasser with unit m³, the cell reads "Wasser [m³]".
      ret = m.getMedium().getName() + " [" + m.getMedium().getUnit() + "]";
      break;
    case 1:
      ret = m.getPriceValue();
      break;
    }
    return ret;
  }

  public String getColumnName(int column) {
	  return columnNames[column];
  }

  public boolean isCellEditable(int row, int col) {
	  if(col==0) return false;
	  else       return true;
  }

  public void setValueAt(Object value, int row, int col) {
	  if(col==1) {
		  // The cast expects a Double, which matches the Double class this model reports for
		  // column 1.
		  values().get(row).setValue((Double)value);
	  }
      // Fires a full data change even for column 0, so the view repaints every row.
      fireTableDataChanged();
  }
  
  /**
   * Stores each row in list order. A failing row only prints its stack trace inside
   * PriceMedium.store, and the loop carries on with the next row.
   */
  public void store() {
	  for(PriceMedium p:values()) {
		  p.store();
	  }
  }

}
