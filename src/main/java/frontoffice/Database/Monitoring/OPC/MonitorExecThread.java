package frontoffice.Database.Monitoring.OPC;

/**
 * Runs the OPC monitoring once, and once more for every refresh that arrives while it runs.
 */
public class MonitorExecThread extends Thread {

	OPCEventControl control = null;
	boolean active = true;
	boolean again = false;

	public MonitorExecThread(OPCEventControl control) {
		super("MonitorExecThread");
		this.control = control;
	}

	public synchronized boolean isActive() {
		return active;
	}

	public synchronized void refresh() {
		again = true;
	}

	public void run() {
		try {
			boolean run = true;
			while (run) {
				control.execute();
				synchronized (this) {
					run = again;
					again = false;
					if (!run) {
						active = false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			synchronized (this) {
				active = false;
			}
		}
	}
}
