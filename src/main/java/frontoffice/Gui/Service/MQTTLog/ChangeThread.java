/*
 * Waits until one second passes with no restart, counting down in 100 ms sleeps. It then applies
 * the dialog's serial filter and marks itself inactive.
 */
package frontoffice.Gui.Service.MQTTLog;

class ChangeThread extends Thread {
	MQTTLogDialog f = null;
	long time = 1000;
	boolean active = true;
	
	public ChangeThread( MQTTLogDialog f ) {
		this.f = f;
	}
	
	public void run() {
		while ( time > 0 ) {
			time = time - 100 ;
			try {
				sleep( 100 );
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		f.filterData();
		active = false;
	}
	
	public void restart() {
		time = 1000;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
