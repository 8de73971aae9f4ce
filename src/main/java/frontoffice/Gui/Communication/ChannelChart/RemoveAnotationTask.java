/*
 * Counts down roughly five seconds and then removes the chart's annotation, though refresh calls
 * can extend the wait.
 */
package frontoffice.Gui.Communication.ChannelChart;

public class RemoveAnotationTask extends Thread {
	TimeValueChart chart = null;

	long pause = 5000;// Pause in Millisekunden

	boolean active = true;

	public RemoveAnotationTask(TimeValueChart chart) {
		this.chart = chart;
	}

	@Override
	public void run() {
		try {
			do {
				sleep(1000);
				pause -= 1000;
			} while (pause > 0);
			active = false;
			chart.removeAnotation();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a second back, capped at the starting 5000 ms.
	 */
	public void refresh() {
		if (pause < 5000)
			pause += 1000;
	}

	public boolean isActive() {
		return active;
	}

}
