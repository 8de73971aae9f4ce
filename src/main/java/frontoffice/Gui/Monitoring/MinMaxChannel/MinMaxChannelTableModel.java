/*
 * Feeds a five-column Swing table of a Monitoring's channels: location, device and channel name,
 * then minimum and maximum value. init loads the channels from monitoring.channels() and reload
 * swaps the whole list. values() gives an empty list when nothing loaded. Edits to the two value
 * columns write through to the channel and store it at once. isDirty records that at least one
 * store succeeded.
 */
package frontoffice.Gui.Monitoring.MinMaxChannel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Monitoring.Monitoring;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class MinMaxChannelTableModel extends AbstractTableModel 
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * reload replaces this list rather than updating it, and a failed reload keeps the previous
	 * list.
	 */
	DBObjectList<Channel> valueList = null;
  String []columnNames         = null;
  Class  []columnTypes         = null;
  Monitoring monitoring        = null;
  boolean isDirty              = false;
  boolean canEdit              = true;
	static ResourceBundle res    = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");
  
  public MinMaxChannelTableModel(Monitoring monitoring)throws Exception
  {
  	this.monitoring=monitoring;
  	init();
  }
  
  public DBObjectList<Channel> values()
  {
  	if (valueList ==null) valueList=new DBObjectList<Channel>();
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
  
  /**
   * Columns 0 and 1 are always read-only. From column 2 on, cells follow canEdit, which only
   * disableAll changes, and setValueAt handles columns 3 and 4.
   */
  public boolean isCellEditable(int row, int col) 
  {
  	if (col>1) return canEdit;
  	return false;
  }
  
  public void addRow(Channel row)
  {
  	values().add(row);
  	fireTableDataChanged();
  }
  
  public void removeRow(int row)
  {
  	values().remove(row);
  	fireTableDataChanged();
  }
  
  public Channel getRow(int row)
  {
  	return values().get(row);
  }
  
  public void dataChanged()
  {
  	fireTableDataChanged();
  }
      
  /**
   * If channels() throws, valueList stays null and values() gives an empty list, so the table
   * shows no rows instead of failing.
   */
  protected void init()throws Exception
  {    
  	initColumns();
  	try{
  		valueList = monitoring.channels();
  	}catch(Exception exception)
  	{
  		exception.printStackTrace();
  	}
  }
  
  public void reload()
  {
  	try{
	  	valueList = monitoring.channels();
	  	fireTableDataChanged();
  	}catch(Exception exception)
  	{
  		exception.printStackTrace();
  	}
  }
  
  public void setValueAt(Object value, int row, int col)
  {
  	Channel channel=values().get(row);
  	switch(col)
  	{
  		// The value must be a Double, matching the column type. isDirty is set only when the
  		// store succeeded; otherwise the previous value is restored.
  		case 3:	Double oldMin=channel.getMinValue();
  						channel.setMinValue((Double)value);
  						try {
  							channel.store();
  							isDirty=true;
  						}catch(Exception e)
  						{
  							channel.setMinValue(oldMin);
  							e.printStackTrace();
  						}
      		    break;
      		    
  		// Same rollback as for the minimum: a failed store puts back the old maximum, so the cell
  		// shows its previous value.
  		case 4:	Double oldMax=channel.getMaxValue();
  						channel.setMaxValue((Double)value);
  						try {
  							channel.store();
  							isDirty=true;
  						}catch(Exception e)
  						{
  							channel.setMaxValue(oldMax);
  							e.printStackTrace();
  						}
  						break;
  	}
  }
  
  protected void initColumns()
  {
    columnTypes     = new Class []{String.class, String.class, String.class, Double.class, Double.class};
  	columnNames     = new String[5];
  	// Header texts come from the monitoring resource bundle. A missing key makes getString throw
  	// during construction.
  	columnNames[0]  = res.getString("messort");
  	columnNames[1]  = res.getString("geraet");  	
  	columnNames[2]  = res.getString("kanal");  	
  	columnNames[3]  = res.getString("minwert");  	
  	columnNames[4]  = res.getString("maxwert");  	
  }
  
  public Object getValueAt(int row, int column)
  {
  	Channel channel=values().get(row);
  	Object o=null;
  	switch(column)
  	{
  		case 0:	o=channel.getDevice().getDeviceLocation().getName();
              break;
  		case 1:	o=channel.getDevice().getName();
              break;
  		case 2: o=channel.getName();
              break;  	
  		case 3: o=channel.getMinValue();
              break;
  		case 4: o=channel.getMaxValue();
              break;
  	}
		return o;
  }

  public boolean isDirty()
  {
    return isDirty;
  }
}
