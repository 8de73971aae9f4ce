/*
 * Counts down 1000 ms in 100 ms steps, then reloads the dialog and clears its active flag. Calling
 * restart during the wait resets the countdown, which postpones the reload.
 */
package frontoffice.Gui.Service.MPCacheLog;

class ChangeThread extends Thread {
	MPCacheLogDialog dialog = null;
	long time = 1000;
	boolean active = true;

	public ChangeThread(MPCacheLogDialog dialog) {
		this.dialog = dialog;
	}
	public void run() {
		while(this.time>0) {
			this.time-=100;
			try {
				this.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		this.dialog.reload();
		this.active=false;
	}
	public void restart() {
		this.time=1000;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}	
}
