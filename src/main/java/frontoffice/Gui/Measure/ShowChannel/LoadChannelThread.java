package frontoffice.Gui.Measure.ShowChannel;

import javax.swing.SwingUtilities;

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
		// The switch changes Swing components, so it runs on the event thread.
		SwingUtilities.invokeLater(() -> f.change());
		// Cleared once the switch is handed to the event thread; change reads the index when it
		// runs there, so a later click either is shown by it or starts a new thread.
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
