/*
 * A table model over a list of channels, with columns for location, device, channel name, minimum
 * and maximum. Only the two limit columns are editable, and each edit is written to the channel
 * and stored at once. reload() refills the rows with the channels of those monitoring objects
 * whose limits are both exactly 0.
 */
package frontoffice.Database.Monitoring.Channel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Structure.FactorGroup;

import java.math.BigDecimal;

import javax.swing.table.AbstractTableModel;

public class ChannelMinMaxTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 6690536919055610121L;

	DBObjectList <Channel> valueList = null;
	
	String [] columnNames = null; 
	
	Class [] columnTypes = null;
	
	FactorGroup factorGroup = null;
	
	Monitoring monitoring = null;
	
	public ChannelMinMaxTableModel(Monitoring monitoring,DBObjectList <Channel> valueList) throws Exception {
		this.monitoring = monitoring;
		this.valueList=valueList;
		init();
	}	
	
	/**
	 * Creates an empty list when none was given, so row counts and lookups still work after a null
	 * list.
	 */
	public DBObjectList <Channel> values() {
		if (valueList == null) {
			valueList = new DBObjectList <Channel>();
		}
		return valueList;
	}

	public int getRowCount() {	
		return values().size();
	}	
	
	@Override
	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}
	
	/**
	 * Columns 3 and 4, the limits, are the only editable ones.
	 */
	public boolean isCellEditable(int row, int col) {
		if (col>2) {
			return true;
		}
		return false;
	}
	
	public Channel getRow(int row) {
		return values().get(row);
	}	
	
	protected void init() throws Exception {
		
		initColumns();
	}
	
	/**
	 * The editor hands over a BigDecimal, which is converted to double. If the store fails it is
	 * printed, and the channel object still holds the new value in memory.
	 */
	public void setValueAt(Object value, int row, int col) {
		Channel channel = values().get(row);
		switch(col) {
			case 3:channel.setMinValue(((BigDecimal)value).doubleValue());
					try {
						channel.store();
					} catch (Exception e) {e.printStackTrace();
					}
				break;
			case 4:channel.setMaxValue(((BigDecimal)value).doubleValue());
				try {
					channel.store();
				} catch (Exception e) {e.printStackTrace();
				}
			break;	
		}	
	}

	protected void initColumns() {
		columnTypes= new Class[]{String.class,String.class,String.class,BigDecimal.class,BigDecimal.class};
		columnNames=new String [5];
		columnNames[0]="Messort";
		columnNames[1]="Gerät";
		columnNames[2]="Kanal";
		columnNames[3]="Min.";
		columnNames[4]="Max.";
	}
	
	public Object getValueAt(int row, int column) {
			Channel channel = values().get(row);
			Object o=null;
			switch (column) {
			case 0:
				o=channel.getDevice().getDeviceLocation().getName();
				break;
			case 1:
				o=channel.getDevice().getName();
				break;
			case 2:
				o=channel.getName();
				break;
			case 3:
				// Built from String.valueOf so the shown decimal matches the double's shortest
				// text; for example 0.1 stays 0.1 rather than its exact binary expansion.
				o=new BigDecimal( String.valueOf(channel.getMinValue()));
				break;
			case 4:
				o=new BigDecimal( String.valueOf(channel.getMaxValue()));
				break;
			}
		return o;
	}

	public void reload() {
			// Works on valueList directly, not through values(), so it needs a list from the
			// constructor or from an earlier values() call.
			valueList.clear();
			try {				
				for (MonitoringObject monitoringObject : monitoring.monitoringObjects()) {
					// The comparison with 0 is exact, so a channel with min 0 and max 0.001 is not
					// listed.
					if (monitoringObject.getChannel()!=null&&monitoringObject.getChannel().getMinValue()==0&&monitoringObject.getChannel().getMaxValue()==0) {
							valueList.add(monitoringObject.getChannel());
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			fireTableDataChanged();		
	}	
}
