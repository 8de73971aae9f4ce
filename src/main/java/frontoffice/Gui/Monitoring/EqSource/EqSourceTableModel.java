/*
 * Supplies a four-column Swing table of monitoring objects, one row per object, showing the parent
 * name, the structure name, the data source name and an alarm value. Rows come from the Monitoring
 * given to the constructor. init loads them once and reload replaces them. values() swaps in an
 * empty list, so row counts work even when loading failed. Edits to the alarm column and bulk
 * changes through setAlertValue write the value and store it at once.
 */
package frontoffice.Gui.Monitoring.EqSource;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringObject;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class EqSourceTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;
	
	DBObjectList<MonitoringObject> valueList = null;
  String []columnNames         = null;
  Class  []columnTypes         = null;
  Monitoring monitoring        = null;
  boolean isDirty              = false;
  /**
   * disableAll sets this to false. While it is true every cell reports editable, though setValueAt
   * acts only on column 3.
   */
  boolean canEdit              = true;
	static ResourceBundle res    = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");
  
  public EqSourceTableModel(Monitoring monitoring)throws Exception
  {
  	this.monitoring=monitoring;
  	init();
  }
  
  public DBObjectList<MonitoringObject> values()
  {
  	if (valueList ==null) valueList=new DBObjectList<MonitoringObject>();
  	return valueList;
  }
  
  public int getRowCount()
  {
  	return values().size();
  }
  
  public void disableAll()
  {
  	canEdit=false;
  }
  
  public Class getColumnClass(int c) 
  {
  	return columnTypes[c];
  }
  
  public int getColumnCount() 
  {
  	return columnNames.length;
  }
  
  public String getColumnName(int column) 
  {
  	return columnNames[column];
  }
  
  public boolean isCellEditable(int row, int col) 
  {
  	return canEdit;
  }
  
  public void addRow(MonitoringObject row)
  {
  	values().add(row);
  	fireTableDataChanged();
  }
  
  public void removeRow(int row)
  {
  	values().remove(row);
  	fireTableDataChanged();
  }
  
  public MonitoringObject getRow(int row)
  {
  	return values().get(row);
  }
  
  public void dataChanged()
  {
  	fireTableDataChanged();
  }
      
  /**
   * Columns must exist before rows load. If monitoring.monitoringObjects() throws, valueList stays
   * null and the table shows zero rows through values().
   */
  protected void init()throws Exception
  {    
  	initColumns();
  	try{
  		valueList = monitoring.monitoringObjects();
  	}catch(Exception exception)
  	{
  		exception.printStackTrace();
  	}
  }
  
  public void reload()
  {
  	try{
	  	valueList = monitoring.monitoringObjects();
	  	fireTableDataChanged();
  	}catch(Exception exception)
  	{
  		exception.printStackTrace();
  	}
  }
  
  public void setValueAt(Object value, int row, int col)
  {
  	MonitoringObject source = values().get(row);
  	switch(col)
  	{
  	// The cast needs a Double, which getColumnClass announces for this column. The object is
  	// stored right away rather than at a later save.
  	case 3:	source.setValue((Double)value);
  			try {
  				source.store();
  			}catch(Exception e)
  			{
  				e.printStackTrace();
  			}
  						isDirty=true;
  						break;
  	}
  }
  
  protected void initColumns()
  {
    columnTypes     = new Class []{String.class, String.class, String.class, Double.class};
  	columnNames     = new String[4];
  	columnNames[0]  = "Parent";
  	columnNames[1]  = "Objekt";  	
  	columnNames[2]  = "Quelle";  	
  	columnNames[3]  = "Alarmwert";  	
  }
  
  public Object getValueAt(int row, int column)
  {
  	MonitoringObject source = values().get(row);
  	Object o=null;
  	// Any exception while walking the structure chain is printed, and that cell gets null.
  	try {
  		switch(column)
  		{
  			// A structure without a parent shows the fixed text "Objekte" in place of a parent
  			// name.
  			case 0: if (source.getStructureDataSource().getStructure().getParent()!=null)
  								o=source.getStructureDataSource().getStructure().getParent().getName();
  							else
  								o="Objekte";
  							break;
  	
  			case 1: o=source.getStructureDataSource().getStructure().getName();
              break;
  	
  			case 2: o=source.getStructureDataSource().getName();
              break;
  	
  			// A value equal to Float.MIN_VALUE leaves o null, so the cell is blank.
  			case 3: if (source.getValue()!=Float.MIN_VALUE)
  								o=source.getValue();
  							break;
  		}   
  	}catch(Exception e)
  	{
  		e.printStackTrace();
  	}
		return o;
  }

  public boolean isDirty()
  {
    return isDirty;
  }

  /**
   * Applies one value to every loaded row and stores each. A failed store is printed and the loop
   * goes on, and one table change fires after all rows.
   */
  public void setAlertValue(double value)
  {
  	for(MonitoringObject o:valueList)
  	{
  		o.setValue(value);
  		try {
  			o.store();
  		}catch(Exception e)
  		{
  			e.printStackTrace();
  		}
  	}
  	fireTableDataChanged();
  }
}
