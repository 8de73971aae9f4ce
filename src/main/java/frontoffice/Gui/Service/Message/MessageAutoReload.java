/*
 * Runs as a background thread that, about once a minute, moves the dialog's till time to five
 * minutes ahead and reloads its messages, until stopIt is called.
 */
package frontoffice.Gui.Service.Message;

import frontoffice.Database.FODebug;

import java.util.Calendar;

public class MessageAutoReload extends Thread {
	
	MessageDialog dialog = null;
	boolean active = true;
	
	public MessageAutoReload(MessageDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
	public void run() {
		try {
			// Endzeit: jetzt plus 5 Minuten, auf volle Minute
			Calendar c = Calendar.getInstance();
			while (active) {
				c.setTimeInMillis(System.currentTimeMillis());
				// At 14:03:27 the till time becomes 14:08:00, plus the current milliseconds, which
				// are not cleared.
				c.add(Calendar.MINUTE,5);
				c.set(Calendar.SECOND,0);
				dialog.updateTime(c.getTimeInMillis());
				dialog.reload();
				sleep(59000);
			}
		} catch (Exception e) {
			FODebug.p("E:" + e.getMessage());
		}
		
	}
	
	public void stopIt() {
		this.active = false;
		// The interrupt ends a pending sleep with an exception, so the loop exits at once instead
		// of waiting out the 59 seconds.
		interrupt();
	}
	
}
