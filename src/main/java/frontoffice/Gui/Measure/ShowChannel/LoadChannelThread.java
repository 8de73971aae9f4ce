package frontoffice.Gui.Measure.ShowChannel;

/**
 * Sleeps in 100 ms steps until time reaches zero, then calls change once: 200 ms at first, or 2000
 * ms after the latest restart.
 */
class LoadChannelThread extends Thread
{
	ShowMeasureChannelFrame f = null;
	long time = 200;
	boolean active = true;
	public LoadChannelThread(ShowMeasureChannelFrame f) {
		this.f = f;
	}
	
	public void run()
	{
		while(time > 0)
		{
			time -= 100;
			try {
				this.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		f.change();
		// Cleared only after change has run, so reload starts a new thread only after the previous
		// switch is done.
		active = false;
	}
	
	public void restart()
	{
		time = 2000;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
