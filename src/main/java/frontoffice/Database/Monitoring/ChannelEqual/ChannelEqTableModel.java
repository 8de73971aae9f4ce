/*
 * Table model over a list of monitoring objects with four columns: location, device and channel
 * names read through each object's channel, plus the editable alarm value as a BigDecimal. Edits
 * to the alarm value and bulk setAlertValue both write the value to the object and store it
 * immediately.
 */
package frontoffice.Database.Monitoring.ChannelEqual;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Monitoring.MonitoringObject;

import java.math.BigDecimal;

import javax.swing.table.AbstractTableModel;

public class ChannelEqTableModel extends AbstractTableModel {
		
	private static final long serialVersionUID = 6690536919055610121L;

	DBObjectList<MonitoringObject> valueList=null; 
	String[] columnNames=null;
	Class[] columnTypes=null;
		
	public ChannelEqTableModel(DBObjectList<MonitoringObject> valueList)  throws Exception {
		this.valueList=valueList;
		init();
	}
	public DBObjectList<MonitoringObject> values() {
		// Substitutes an empty list for null, so row counts and lookups still work.
		if (valueList==null)
			valueList=new DBObjectList<MonitoringObject>();
		return valueList;		
	}
	@Override
	public int getRowCount() {
		return values().size();
	}
	@Override
	public Class getColumnClass(int c) {  
		return columnTypes[c];
	}
	@Override
	public int getColumnCount() {
	    return columnNames.length;
	}
	@Override
	public String getColumnName(int column) {
	    return columnNames[column];
	}
	@Override
	public boolean isCellEditable(int row, int col) { 
	    // With four columns, only column 3, the alarm value, is editable.
	    if (col>2)
	    	return true;
	    return false;
		}
	public MonitoringObject getRow(int row) {
		return values().get(row);
	}
	protected void init() throws Exception{
        initColumns();
	}
		
	@Override
	public void setValueAt(Object value, int row, int col) {
		MonitoringObject o = values().get(row);
		switch (col) {
			case 3:
				// The BigDecimal editor supplies this value; it is converted to double and stored
				// at once, and a storage error is only printed.
				o.setValue(((BigDecimal) value).doubleValue());
				try {o.store();} catch(Exception e) {e.printStackTrace();}
				break;
			default:break;											
		}
	}

	protected void initColumns() {
		columnTypes = new Class[] {String.class,String.class,String.class,BigDecimal.class};
		columnNames =new String[4];
		columnNames[0]="Messort";
		columnNames[1]="Gerät";
		columnNames[2]="Kanal";
		columnNames[3]="Alarmwert";
	}
	
	@Override
	public Object getValueAt(int row, int column) {
		MonitoringObject m=values().get(row);					
		Object o=null;
		try {
			switch (column) {
				// A missing channel, device or location throws here and is caught, leaving the
				// cell null.
				case 0:o=m.getChannel().getDevice().getDeviceLocation().getName();break;				
				case 1:o=m.getChannel().getDevice().getName();break;
				case 2:o=m.getChannel().getName();break;
				// Returns null for the marker so the cell shows empty. Otherwise the BigDecimal is
				// built from the double's string, so 0.1 becomes exactly 0.1 rather than its
				// binary expansion.
				case 3:
					// this marker value means no alarm value is set
					if(m.getValue()!=1.401298464324817e-45)
						o=new BigDecimal(String.valueOf(m.getValue()));
				break;
				default:break;
			}
			
		}catch(Exception e) {e.printStackTrace();}
		return o;
	}
	public void setAlertValue(double value) {
		// Iterates valueList directly and stores each object; a failed store is printed and the
		// loop continues with the next object.
		for(MonitoringObject o:valueList) {
			o.setValue(value);
			try {o.store();} catch(Exception e) {e.printStackTrace();}
		}
		// Full refresh, since every row's alarm value may have changed.
		fireTableDataChanged();		
	}
}
