/*
 * Keeps structure values up to date on a clock schedule. A single shared instance, created by
 * getDefault, registers as a MyClock listener in run and then blocks on a latch until stopIt
 * releases it. Each minute callback may recompute the previous hour's sum at minute 31 and the
 * previous month's sum when the month changes. Four times an hour it also refreshes each value's
 * latest reading, and results are stored through StructureValue.
 */
package frontoffice.Service;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.StructureValue;
import frontoffice.Util.MyClock;
import frontoffice.Util.MyClockListener;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class StructureValueThread extends Thread implements MyClockListener {
	DBFactory factory = null;
	public boolean active = true;
	int oldMinute = -1;
	int oldHour = -1;
	int oldMonth = -1;
	CountDownLatch latch = null;

	/**
	 * Shared instance, set by getDefault and set again by run.
	 */
	static StructureValueThread structureValueThread = null;

	public StructureValueThread(DBFactory factory) {
		super("StructureValueThread");
		this.factory = factory;
		this.setPriority(Thread.MIN_PRIORITY);
	}

	/**
	 * Creates and starts the thread only on the first call. Later calls return the same instance
	 * and ignore their factory argument.
	 */
	public static StructureValueThread getDefault(DBFactory factory) {
		if (structureValueThread == null) {
			structureValueThread = new StructureValueThread(factory);
			structureValueThread.start();
		}
		return structureValueThread;
	}

	/**
	 * Does nothing when no instance exists. Otherwise it stops the current instance, waits up to
	 * 500 ms for it to end, and starts a new one on the given factory.
	 */
	public static StructureValueThread reload(DBFactory factory) {
		if (structureValueThread != null) {
			structureValueThread.stopIt();
			try {
				structureValueThread.join(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			structureValueThread = null;
			structureValueThread = getDefault(factory);
		}
		return structureValueThread;
	}

	@Override
	public void run() {
		StructureValueThread.structureValueThread = this;
		try {
			MyClock.getDefault().addListener(this);
			latch = new CountDownLatch(1);
			// Blocks until stopIt counts down. The listener is removed in finally, however the
			// wait ends.
			latch.await();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MyClock.getDefault().removeListener(this);
		}
	}

	public void stopIt() {
		active = false;
		if (latch != null) {
			latch.countDown();
		}
		interrupt();
	}

	boolean runUpdateHourValuesActive = false;

	/**
	 * The flag skips a call that arrives while one is still running. Example: at 14:31, from is
	 * 13:00 and till is 14:00, and the old hour value moves to hourBefore before the new sum is
	 * stored.
	 */
	public void runUpdateHourValues() {
		if (runUpdateHourValuesActive) {
			return;
		}
		runUpdateHourValuesActive = true;
		try {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			c.set(Calendar.MILLISECOND, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			// till
			long till = c.getTimeInMillis();
			// from
			c.add(Calendar.HOUR_OF_DAY, -1);
			long from = c.getTimeInMillis();
			for (StructureValue v : factory.structureValues()) {
				if (!active) {
					break;
				}
				v.setTimeStamp(System.currentTimeMillis());
				v.setHourBefore(v.getHour());
				v.setHour(v.getStructureDataSource().getSum(from, till));
				v.store();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			runUpdateHourValuesActive = false;
		}
	}

	boolean runUpdateMonthValuesActive = false;

	/**
	 * Follows the same pattern per month: from is midnight on the first of the previous month, and
	 * till is midnight on the first of this month.
	 */
	public void runUpdateMonthValues() {
		if (runUpdateMonthValuesActive) {
			return;
		}
		runUpdateMonthValuesActive = true;
		try {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			c.set(Calendar.MILLISECOND, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.DAY_OF_MONTH, 1);
			// till
			long till = c.getTimeInMillis();
			// from
			c.add(Calendar.MONTH, -1);
			long from = c.getTimeInMillis();
			for (StructureValue v : factory.structureValues()) {
				if (!active) {
					break;
				}
				v.setTimeStamp(System.currentTimeMillis());
				v.setMonthBefore(v.getMonth());
				v.setMonth(v.getStructureDataSource().getSum(from, till));
				v.store();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			runUpdateMonthValuesActive = false;
		}
	}

	Semaphore semaphoreUpdateLastValues = new Semaphore(1);

	/**
	 * Waits up to five minutes for an earlier run to release the semaphore, and skips the update
	 * if it cannot get it. from is yesterday's midnight, and till is now plus ten minutes,
	 * recomputed for each value. The last time value in that range becomes the value's last value,
	 * and values with no data are left unchanged.
	 */
	public void runUpdateLastValues() {
		boolean acquired = false;
		try {
			if (semaphoreUpdateLastValues.tryAcquire(5, TimeUnit.MINUTES)) {
				acquired = true;
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(System.currentTimeMillis());
				c.set(Calendar.MILLISECOND, 0);
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.add(Calendar.DAY_OF_MONTH, -1);
				// till
				long till = 0;
				ArrayList<TimeValue> list = null;
				// from
				long from = c.getTimeInMillis();
				TimeValue last = null;
				for (StructureValue v : factory.structureValues()) {
					if (!active) {
						break;
					}
					till = System.currentTimeMillis() + (1000 * 60 * 10);
					list = v.getStructureDataSource().timeValues(from, till);
					if (list.size() > 0) {
						last = list.get(list.size() - 1);
						v.updateLastValue(last.getTime(), last.getValue());
					}
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Releases the permit only when this call acquired it.
			if (acquired) {
				semaphoreUpdateLastValues.release();
			}
			runUpdateMonthValuesActive = false;
		}
	}

	/**
	 * called after the clock changed the minute
	 */
	@Override
	public void myClockMinuteChanged(int month, int dayMonth, int week,
			int dayWeek, int hour, int minute) {
		// Runs the hour update only at minute 31, and the oldMinute check keeps a repeated
		// callback in the same minute from running it twice.
		if (oldMinute != minute) {
			if (minute == 31) {
				runUpdateHourValues();
			}
		}
		// oldMonth starts at -1, so the first callback after start also runs the month update.
		if (month != oldMonth) {
			runUpdateMonthValues();
		}
		oldHour = hour;
		oldMonth = month;
		oldMinute = minute;
		// Latest values are refreshed at a quarter-hour spacing, offset from the hour update at
		// minute 31.
		if (minute == 7 || minute == 22 || minute == 37 || minute == 52) {
			runUpdateLastValues();
		}
	}
}
