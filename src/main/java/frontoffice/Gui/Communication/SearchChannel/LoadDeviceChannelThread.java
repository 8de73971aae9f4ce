/*
 * Delay timer for ShowDeviceChannelFrame. It sleeps in 100 ms steps until its countdown reaches
 * zero, then calls change once and marks itself inactive.
 */
package frontoffice.Gui.Communication.SearchChannel;

class LoadDeviceChannelThread extends Thread {
    ShowDeviceChannelFrame f = null;
    long    time = 200;
    boolean active = true;

	public LoadDeviceChannelThread(ShowDeviceChannelFrame f) {
		this.f = f;
	}
	public void run() {
		while(time>0) {
			time -= 100;
			try {
				sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		f.change();
		active = false;
	}
	public void restart() {
		// The first run counts down 200 ms, that is two sleeps, but after restart the countdown is
		// 2000 ms, or twenty sleeps.
		time = 2000;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
}
