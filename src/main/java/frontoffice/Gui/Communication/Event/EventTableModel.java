/*
 * Holds at most 1000 event rows for one device within a from/till time window. The list stays
 * empty until init queries DBEvent.getAllDesc, and setFromTill replaces the window and reloads.
 * getValueAt maps each DBEvent to the five columns Time, Event, Text, Value and Status, whose
 * classes steer the table's renderer choice.
 */
package frontoffice.Gui.Communication.Event;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Message.DBEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class EventTableModel extends AbstractTableModel {
  private static final long serialVersionUID = -5124392588661177394L;
  ArrayList<DBEvent> valueList = null;
  String[] columnNames = null;
  Class[] columnTypes=null;
  DBFactory factory = null;
  Device device = null;
  long from=0;
  long till=0;

  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Service.Res");

  public EventTableModel(Device device) {
    this.device = device;
    this.factory = device.getDBFactory();
    this.columnNames = new String[] {"Time", "Event", "Text", "Value", "Status"};
    this.columnTypes = new Class[] { Date.class,String.class,String.class,Double.class,Integer.class};
    
    // The default window covers seven whole days including today: at 14:37 on a Wednesday, till
    // becomes Thursday 00:00 and from becomes the previous Thursday 00:00, both in the default
    // time zone.
    java.util.Calendar c=java.util.Calendar.getInstance();
    c.setTimeInMillis(System.currentTimeMillis());
    c.set(Calendar.MILLISECOND, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.add(Calendar.DAY_OF_YEAR, 1);
    till=c.getTimeInMillis();
    c.add(Calendar.WEEK_OF_YEAR, -1);
    from=c.getTimeInMillis();
  }

  public ArrayList<DBEvent> values() {
    // Lazy creation lets getRowCount report 0 before init has run instead of failing.
    if (valueList == null) {
      valueList = new ArrayList<DBEvent>();
    }
    return valueList;
  }

  /**
   * Anzahl Zeilen.
   *
   */
  public int getRowCount() {
    return values().size();
  }

  /**
   * Klassen der Spalten um je nach Klasse einen Renderer/Editor auszuwählen.
   */
  public Class getColumnClass(int c) {
    return columnTypes[c];
  }

  /**
   * Anzahl Spalten.
   *
   */
  public int getColumnCount() {
    return columnNames.length;
  }

  public Object getValueAt(int row, int column) {
    Object ret = null;
    DBEvent r = values().get(row);
    switch (column) {
      case 0: {
        // Timestamp millis are wrapped in a Date so the Date renderer for column 0 applies.
        ret = new Date(r.getTimeStamp()); break;
      }
      case 1: {
        ret = r.getName(); break;
      }
      case 2: {
        ret = r.getDescription(); break;
      }
      case 3: {
      	try {
          ret = r.getValue(); break;
		} catch (Exception e) {
			e.printStackTrace();
			break;
		}
      }
      case 4: {
        ret = r.getStatus(); break;
      }
    }
    return ret;
  }

  public String getColumnName(int column) {
    return columnNames[column];
  }

  /**
   * Welche Zellen sind editierbar?
   * @param row int
   * @param col int
   * @return boolean
   */
  public boolean isCellEditable(int row, int col) {
      return true;
  }


  public void setValueAt(Object value, int row, int col) {
    // The given value is not stored; the change notice makes the table read the cell again from
    // the DBEvent list.
    fireTableDataChanged();
  }

  public void removeRow(int row) {
    values().remove(row);
    fireTableDataChanged();
  }

  public DBEvent getRow(int row) {
    return values().get(row);
  }
    
  public long getFrom() {
  	return from;
  }
  
  public long getTill() {
  	return till;
  }
  
  public void setFromTill(long from, long till) {
  	this.from=from;
  	this.till=till;
  	init();
  }
  protected void init() {
	    try {
	        valueList = DBEvent.getAllDesc(device, from, till);
	        // Removing from the end keeps the first 1000 entries in the order getAllDesc returns
	        // them, so 1200 results lose the last 200.
	        while (valueList.size() > 1000) {
	          valueList.remove(valueList.size() - 1);
	        }
	        fireTableDataChanged();
	        }
	    catch (Exception e) {
	      e.printStackTrace();
	      }
  }
}
