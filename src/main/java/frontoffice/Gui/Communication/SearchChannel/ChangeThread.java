/*
 * Debounce timer for ChannelSearchPanel. It counts down 1000 ms in 100 ms sleeps, then calls
 * filterData once and marks itself inactive.
 */
package frontoffice.Gui.Communication.SearchChannel;

class ChangeThread extends Thread {
    ChannelSearchPanel f = null;
    long    time = 1000;
    boolean active = true;

	public ChangeThread(ChannelSearchPanel f) {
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
		f.filterData();
		active = false;
	}
	/**
	 * Resets the countdown, so every call pushes filterData back by a full 1000 ms.
	 */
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
