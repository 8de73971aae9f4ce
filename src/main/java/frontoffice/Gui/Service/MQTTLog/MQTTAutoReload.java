package frontoffice.Gui.Service.MQTTLog;

import frontoffice.Database.FODebug;

import java.util.Calendar;

/**
 * Thread that periodically reloads the MQTT messages in the mqttdialog. Before
 * each reload the end of the time span is moved five minutes into the future.
 */
public class MQTTAutoReload extends Thread {
	MQTTLogDialog dialog = null;
	boolean active = true;
	
	public MQTTAutoReload( MQTTLogDialog dialog ) {
		this.dialog = dialog;
	}
	
	
	public void run() {
		Calendar c = null;
		try {
			c = Calendar.getInstance();
			while( active ) {
				c.setTimeInMillis( System.currentTimeMillis() );			
				// Moves the end of the span five minutes ahead with seconds zeroed: 10:02:37 gives
				// 10:07:00 plus the current milliseconds.
				c.add( Calendar.MINUTE, 5 );
				c.set( Calendar.SECOND, 0 );				
				dialog.updateTime( c.getTimeInMillis() );
				dialog.reload();
				sleep( 59000 );
			}	
		} catch ( Exception e ) {
			FODebug.p( "E:" + e.getMessage() );
		}
	}

	
	public void stopIt() {
		active = false;
		// Wakes the sleep at once; the interruption ends the loop through the outer catch.
		this.interrupt();
	}
}
