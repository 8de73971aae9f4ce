package frontoffice.Service;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MPCache;
import frontoffice.Database.Measure.MPCacheLog;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Measuring-point value cache: for each measuring point with cache-after-days above 0 the values up
 * to that many days before today are written to the mpcache table, once a day and on request. Each
 * fill is logged in mpcachelog.
 */
public class MPCacheThread extends Thread {

	/** how far back a new cache starts, in years */
	public static final int CACHE_YEARS = 3;

	static MPCacheThread mpCacheThread = null;

	DBFactory factory = null;
	boolean active = true;
	boolean startNow = true;
	long lastRun = 0;

	public MPCacheThread(DBFactory factory) {
		super("MPCacheThread");
		this.factory = factory;
		setPriority(Thread.MIN_PRIORITY);
		mpCacheThread = this;
	}

	public static MPCacheThread getDefault() {
		return mpCacheThread;
	}

	@Override
	public void run() {
		while (active) {
			if (startNow || System.currentTimeMillis() - lastRun > 86400000L) {
				startNow = false;
				lastRun = System.currentTimeMillis();
				updateAll();
			}
			try {
				sleep(60000);
			} catch (InterruptedException e) {
			}
		}
	}

	public void updateAll() {
		try {
			for (MeasurePos measurePos : MeasurePos.getAll(factory)) {
				if (!active) break;
				if (measurePos.getCacheAfterDays() > 0) updateMeasurePos(measurePos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the values from the end of the valid cache (or CACHE_YEARS back for an invalid one) up
	 * to cache-after-days before today.
	 */
	public synchronized void updateMeasurePos(MeasurePos measurePos) {
		try {
			if (measurePos.getCacheAfterDays() <= 0) return;
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			c.add(Calendar.DAY_OF_YEAR, -measurePos.getCacheAfterDays());
			long till = c.getTimeInMillis();
			long from = 0;
			boolean valid = measurePos.getCacheState() == 1 && measurePos.getCacheTill() > 0;
			if (valid) {
				from = measurePos.getCacheTill();
			} else {
				MPCache.deleteFrom(measurePos, 0);
				c.add(Calendar.YEAR, -CACHE_YEARS);
				from = c.getTimeInMillis();
			}
			if (till <= from) return;
			ArrayList<TimeValue> list = measurePos.timeValues(from, till);
			MPCache mpCache = null;
			for (TimeValue tv : list) {
				mpCache = new MPCache(measurePos);
				mpCache.setTimeStamp(tv.getTime());
				mpCache.setValue(tv.getCorrectedValue());
				mpCache.store();
			}
			if (!valid) measurePos.setCacheFrom(from);
			measurePos.setCacheTill(this, till);
			measurePos.setCacheState(this, 1);
			measurePos.store();
			MPCacheLog log = new MPCacheLog(measurePos);
			log.setName(measurePos.getName());
			log.setDescription(DateTool.getTimeString(from) + " - " + DateTool.getTimeString(till) + ": " + list.size());
			log.store();
			FODebug.p("MPCache " + measurePos.getName() + " " + list.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** runs the next fill at once */
	public void startNow() {
		startNow = true;
		interrupt();
	}

	/** invalidates every cache, so the next fill builds it anew */
	public void reload() {
		try {
			for (MeasurePos measurePos : MeasurePos.getAll(factory)) {
				if (measurePos.getCacheAfterDays() > 0 || measurePos.getCacheState() != 0) {
					measurePos.setCacheState(this, 0);
					measurePos.setCacheFrom(0L);
					measurePos.setCacheTill(this, 0L);
					measurePos.store();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		startNow();
	}

	public void stopIt() {
		active = false;
		interrupt();
	}
}
