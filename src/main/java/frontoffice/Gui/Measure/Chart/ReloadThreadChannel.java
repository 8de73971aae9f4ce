package frontoffice.Gui.Measure.Chart;

import java.util.Calendar;

import javax.swing.SwingUtilities;

/**
 * The Reload Thread reloads the selected data every 5 minutes until it is
 * stopped (stopIt).
 */
class ReloadThreadChannel extends Thread {
	/**
	 * The Time Selection Panel
	 */
	SelectTimePanel selectTimePanel = null;

	/**
	 * The Reload Thread will be active while this is true.
	 */
	boolean active = true;

	public ReloadThreadChannel(SelectTimePanel selectTimePanel) {
		super("ReloadThreadChannel");
		this.selectTimePanel = selectTimePanel;
	}

	/**
	 * The Reload Thread which reloads the selected data every 5 minutes.
	 */
	public void run() {
		// The first reload falls on a five-minute boundary about a minute or more away: 10:03:40
		// becomes 10:09, then rounds down to 10:05.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.add(Calendar.MINUTE, 6);
		c.add(Calendar.MINUTE, -(c.get(Calendar.MINUTE) % 5));
		while (active) {
			// One-second sleeps let stopIt end the thread within about a second.
			while (active && System.currentTimeMillis() < c.getTimeInMillis()) {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (active)
				SwingUtilities.invokeLater(() -> selectTimePanel.setTillTime(System.currentTimeMillis()));
			// Advancing from the last deadline keeps reloads on the boundaries.
			c.add(Calendar.MINUTE, 5);
		}
	}

	/**
	 * Stops the Reload Thread.
	 */
	public void stopIt() {
		active = false;
	}
}
