/*
 * Holds the MQTT messages that MQTTData.getAllDesc loads for the current from/till range, capped
 * at 10000 rows and shown as six read-only columns. Construction and every setFromTill call
 * re-query through init. setFilter also re-queries and keeps only rows whose device serial
 * contains the filter text, while a null filter falls back to init.
 */
package frontoffice.Gui.Service.MQTTLog;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.MQTT.MQTTData;
import frontoffice.Database.Toolbox;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Contains all mqttmessages as an arraylist. It can be updated for all
 * mqttmessages in a timespan.
 */
public class MQTTTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -5124392588661177394L;
	/**
	 * Replaced wholesale by init; values() creates an empty list only if it is still null.
	 */
	ArrayList<MQTTData> valueList = null;
	String[] columnNames = null;
	Class columnTypes[] = null;
	DBFactory factory = null;
	MQTTFilter filter = null;
	long from = 0;
	long till = 0;
	
	
	static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Service.Res");
	
	public MQTTTableModel( DBFactory factory ) {
		this.factory = factory;
		columnNames = new String[] { "Time", "Device", "MQTT-Client", "Message-ID", "Topic", "JSON" };
		columnTypes = new Class[] { Date.class, String.class, String.class, String.class, String.class, String.class };
		Calendar c = Calendar.getInstance();
		
		c.setTimeInMillis( System.currentTimeMillis() );
		c.set( Calendar.MILLISECOND, 0 );
		c.set( Calendar.SECOND, 0 );		
		c.set( Calendar.MINUTE, 0 );		
		c.set( Calendar.HOUR_OF_DAY, 0 );	
		// The default range ends at the next midnight and starts one week earlier. At Tuesday
		// 14:35, for example, it runs from the previous Wednesday 00:00 to Wednesday 00:00.
		c.add( Calendar.DAY_OF_YEAR, 1 ); // Tomorrow
		till = c.getTimeInMillis();
		c.add( Calendar.WEEK_OF_YEAR, -1 );
		from = c.getTimeInMillis();
		init();		
	}
	
	public void setFromTill( long from, long till ) {
		this.from = from;
		this.till = till;
		init();
	}

	public ArrayList<MQTTData> values() {
		if ( valueList == null ) {
			valueList = new ArrayList<MQTTData>();		
		}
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
	public Object getValueAt(int row, int column) {
		
		Object ret = null;
		
		MQTTData r = values().get( row );
		
		switch ( column ) {
			// Column 0 is wrapped in a Date to match columnTypes, so the table's Date renderer
			// formats it. Missing device or client names show as empty text, and an exception
			// while fetching the client leaves the cell null.
			case 0 : ret = new Date( r.getTimeStamp()); break;
			case 1 : if ( r.getDevice() != null ) ret = r.getDevice().getName(); else ret=""; break;
			case 2 : try { 
						if ( r.getMQTTClient() != null ) {
							ret = r.getMQTTClient().getName();
						} else {
							ret = "";
						}
						
					} catch ( Exception e ) {
						e.printStackTrace();
					}
					break;
			case 3 : ret = r.getMessageID(); break;
			case 4 : ret = Toolbox.nvl( r.getTopic()); break;
			case 5 : ret = r.getJSonData(); break;
		}
		return ret;
	}
	
	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		fireTableDataChanged();
	}

	public void removeRow( int row ) {
		values().remove( row );
		fireTableDataChanged();
	}
	
	public MQTTData getRow( int row ) {
		return values().get( row );
	}
	
	
	protected void init() {

		try {
			valueList = MQTTData.getAllDesc( factory, from, till );			
			// Truncation drops entries from the end, keeping the first 10000 in the order
			// getAllDesc returned them. If the query throws, valueList keeps its previous rows.
			while ( valueList.size() > 10000 ) {
				valueList.remove( valueList.size()-1 );
			}
			fireTableDataChanged();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	public long getFrom() {
		return from;
	}
	
	public long getTill() {
		return till;
	}

	public void setFilter(MQTTFilter filter) {
		this.filter = filter;
		if ( this.filter != null ) {
			try {
				ArrayList<MQTTData> l = MQTTData.getAllDesc( factory, from, till );
				valueList.clear();
				
				for ( MQTTData m : l ) {
					if ( valueList.size() < 10000 ) {
						// Rows without a device or serial are skipped. Matching is a
						// case-sensitive substring test, so filter 12 matches serial A1234. Adding
						// stops once the list holds 10000 rows.
						if ( m.getDevice() != null && m.getDevice().getSerialNumber() != null ) {
							if ( m.getDevice().getSerialNumber().indexOf( filter.getSerial() ) >= 0 ) {
								FODebug.p( m.getName() );
								valueList.add( m );
							}
						}
					}
				}
				fireTableDataChanged();	
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		} else {
			init();
		}
		
	}
}
