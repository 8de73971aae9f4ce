/*
 * Background thread that keeps the time panel's end time current. It wakes on five-minute
 * boundaries and sets the end time to now until stopIt is called.
 */
package frontoffice.Gui.Communication.ChannelChart;

import java.util.Calendar;

class ReloadThreadChannel extends Thread {

	SelectTimePanel selectTimePanel = null;

	boolean active = true;

	public ReloadThreadChannel(SelectTimePanel selectTimePanel) {
		super("ReloadThreadChannel");
		this.selectTimePanel = selectTimePanel;
	}

	@Override
	public void run() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.add(Calendar.MINUTE, 6);
		// Picks the first wake-up as a five-minute mark. For example, at 10:07:42 the seconds are
		// cleared to give 10:07, plus 6 minutes gives 10:13, and minus 13 % 5 gives 10:10.
		c.add(Calendar.MINUTE, -(c.get(Calendar.MINUTE) % 5));
		while (active) {
			while (active && System.currentTimeMillis() < c.getTimeInMillis()) {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (active)
				selectTimePanel.setTillTime(System.currentTimeMillis());
			c.add(Calendar.MINUTE, 5);
		}
	}

	public void stopIt() {
		active = false;
	}
}
