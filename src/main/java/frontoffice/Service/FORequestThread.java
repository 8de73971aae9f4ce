package frontoffice.Service;

import frontoffice.Database.DBFactory;

/**
 * Runs the pending job requests (device reads asked for from the program) one after another
 * through the JobRequestHandler.
 */
public class FORequestThread extends Thread {

	/** pause between two requests in ms */
	public static long CHECK_TIME = 10000L;

	boolean active = true;
	JobRequestHandler jobRequestHandler = null;

	public FORequestThread(DBFactory factory) {
		super("FORequestThread");
		jobRequestHandler = new JobRequestHandler(factory);
	}

	@Override
	public void run() {
		while (active) {
			jobRequestHandler.doNextJob();
			try {
				sleep(CHECK_TIME);
			} catch (InterruptedException e) {
			}
		}
	}

	public void stopIt() {
		active = false;
		interrupt();
	}
}
