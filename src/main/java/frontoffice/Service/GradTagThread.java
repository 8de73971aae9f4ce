package frontoffice.Service;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.GradTag;

/**
 * Degree days: once a day every degree-day table with a temperature channel is calculated again
 * from that channel, as the degree-day panel does it for one table.
 */
public class GradTagThread extends Thread {

	DBFactory factory = null;
	boolean active = true;

	public GradTagThread(DBFactory factory) {
		super("GradTagThread");
		this.factory = factory;
		setPriority(Thread.MIN_PRIORITY);
	}

	@Override
	public void run() {
		while (active) {
			try {
				for (GradTag gradTag : factory.gradTags()) {
					if (!active) break;
					if (gradTag.getChannel() != null) {
						try {
							gradTag.calc();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				sleep(86400000L);
			} catch (InterruptedException e) {
			}
		}
	}

	public void stopIt() {
		active = false;
		interrupt();
	}
}
