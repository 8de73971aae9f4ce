/*
 * Cleans the Tomcat log folder once a day. After a one-minute delay the thread registers as a
 * MyClock listener and blocks. When the hour changes to 1, the callback deletes old or oversized
 * log and text files. Oversized files that cannot be deleted are removed after the Tomcat service
 * is stopped with net stop, and the service is then started again.
 */
package frontoffice.Service;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;
import frontoffice.Util.MyClock;
import frontoffice.Util.MyClockListener;
import frontoffice.Util.MyProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

public class TomcatDeleteThread extends Thread implements MyClockListener {
	DBFactory factory = null;
	public boolean active = true;
	File root = null;
	MyClock clock = null;
	CountDownLatch latch = null;

	/**
	 * Size limit for a single file, in bytes (10^9).
	 */
	final static long MAX_SIZE = 1000000000;

	public TomcatDeleteThread(DBFactory factory) {
		super("AutoDeleteThread");
		this.factory = factory;
		root = new File(File.separator + "web" + File.separator + "tomcat"
				+ File.separator + "logs");
		this.setPriority(Thread.MIN_PRIORITY);
	}

	@Override
	public void run() {
		// If the folder is missing at start, the thread logs this and ends without listening.
		if (root.exists()) {
			try {
				sleep(60000);
			} catch (InterruptedException e) {
			}
			MyClock.getDefault().addListener(this);
			latch = new CountDownLatch(1);
			try {
				latch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				MyClock.getDefault().removeListener(this);
			}
		} else {
			FODebug.p("Root: " + root.getAbsolutePath() + " not exists");
		}
	}

	/**
	 * Only names ending in "log" or "txt", ignoring case, are touched. Files last modified more
	 * than 32 days ago are deleted, or marked for deletion on JVM exit if that fails.
	 */
	public void runDeleteTomcatLog() {
		if (root.exists()) {
			try {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(System.currentTimeMillis());
				c.add(Calendar.DAY_OF_YEAR, -32);
				File[] files = root.listFiles();
				ArrayList<File> notDeleted = new ArrayList<File>();
				if (files != null) {
					for (File f : files) {
						try {
							if (f.getName().toLowerCase().endsWith("log")
									|| f.getName().toLowerCase().endsWith("txt")) {
								if (f.lastModified() < c.getTimeInMillis()) {
									if (!f.delete()) {
										f.deleteOnExit();
									}
								}
								// A file already deleted above reports length 0, so only surviving
								// files over MAX_SIZE are deleted here. Failures are collected for
								// deletion with Tomcat stopped.
								if (f.length() > MAX_SIZE) {
									if (!f.delete()) {
										notDeleted.add(f);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				if (notDeleted.size() > 0) {
					try {
						stopTomcat();
						for (File f : notDeleted) {
							f.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Tomcat is started again even when stopping it or deleting a file throws.
						startTomcat();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void stopTomcat() {
		MyProcess p = new MyProcess("net", "stop", "Apache Tomcat");
		String t = p.runOnce();
		FODebug.p("Stop Tomcat: " + t);
	}

	public void startTomcat() {
		MyProcess p = new MyProcess("net", "start", "Apache Tomcat");
		String t = p.runOnce();
		FODebug.p("Start Tomcat: " + t);
	}

	int lastHour = -1;
	int lastDayOfWeek = -1;

	@Override
	public void myClockMinuteChanged(int month, int dayMonth, int week,
			int dayWeek, int hour, int minute) {
		// lastHour makes the cleanup run only once a day, on the first callback in hour 1.
		if (hour != lastHour) {
			lastHour = hour;
			if (hour == 1) {
				runDeleteTomcatLog();
			}
		}
	}

	/**
	 * Test entry point: cleans once straight away, then keeps listening until the thread ends.
	 */
	public static void main(String[] args) {
		try {
			FODebug.init();
			DBFactory factory = TestFactory.getFactory();
			TomcatDeleteThread tomcatDeleteThread = new TomcatDeleteThread(
					factory);
			tomcatDeleteThread.runDeleteTomcatLog();
			tomcatDeleteThread.start();
			tomcatDeleteThread.join();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}

}
