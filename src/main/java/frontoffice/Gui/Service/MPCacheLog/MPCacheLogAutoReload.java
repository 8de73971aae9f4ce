/*
 * Repeats until stopped: it sets the dialog's end time to five minutes ahead with seconds zeroed,
 * reloads, then sleeps 59 s. stopIt clears the flag and interrupts the sleep, which ends the loop
 * through the catch.
 */
package frontoffice.Gui.Service.MPCacheLog;

import frontoffice.Database.FODebug;

import java.util.Calendar;

public class MPCacheLogAutoReload extends Thread {
	MPCacheLogDialog dialog = null;
	boolean active = true;
	public MPCacheLogAutoReload(MPCacheLogDialog dialog) {
		this.dialog=dialog;
	}
	
	public void run()  {
		try {
			Calendar c = Calendar.getInstance();
			while(this.active) {
				c.setTimeInMillis(System.currentTimeMillis());
				c.add(Calendar.MINUTE,5); 
				c.set(Calendar.SECOND, 0);
				this.dialog.updateTime(c.getTimeInMillis());
				this.dialog.reload();
				this.sleep(59000);
			}
		} catch (Exception e) {
			FODebug.p("E:"+e.getMessage());
		}
	}

	public void stopIt() {
		this.active=false;
		this.interrupt();
	}
}
