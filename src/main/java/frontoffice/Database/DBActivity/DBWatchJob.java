/*
 * Collects per-name call counts and times in memory and flushes them to DBWatch rows on a fixed
 * period from one background thread. getDefault or restart creates the single instance, starts it
 * and registers it with the factory. add accumulates into the map, and run wakes each period to
 * call save, which passes each entry's totals to DBWatch.addValue and zeroes the entry. Entries
 * are recorded only after run has set idCode, which happens only while DBWATCH_ACTIVE is true.
 * After eight days run ends and writes that flag back to false.
 */
package frontoffice.Database.DBActivity;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.SysPara;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DBWatchJob extends Thread {

	DBFactory factory = null;
	/**
	 * Keyed by name plus idCode; each value holds the counts gathered since the last save.
	 */
	HashMap<String,DBWatchObject> map = new HashMap<String,DBWatchObject>();
	boolean active = true;
	String idCode = null;
	/**
	 * Milliseconds between saves; run replaces it with DBWATCH_PERIOD seconds times 1000, which is
	 * 60 seconds by default.
	 */
	long period = 60000;
	
	static DBWatchJob dbWatchJob = null;
	
	private DBWatchJob(DBFactory factory)
	{
		this.factory = factory;
	}
	
	public static DBWatchJob getDefault(DBFactory factory) {
		if(dbWatchJob==null) {
			dbWatchJob = new DBWatchJob(factory);
			dbWatchJob.start();
			factory.setDBWatch(dbWatchJob);
		}
		return dbWatchJob;
	}
	
	/**
	 * Waits at most one second for the old thread, then replaces it whether or not that thread has
	 * ended.
	 */
	public static DBWatchJob restart(DBFactory factory) {
		if(dbWatchJob!=null) {
			dbWatchJob.stopIt();
			try {
				dbWatchJob.join(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dbWatchJob = null;
		}
		if(dbWatchJob==null) {
			dbWatchJob = new DBWatchJob(factory);
			factory.setDBWatch(dbWatchJob);
			dbWatchJob.start();
		}
		return dbWatchJob;
	}

	/**
	 * run re-reads DBWATCH_ACTIVE after each save and could set active back to true. The pending
	 * interrupt makes the next sleep throw, which ends run.
	 */
	public void stopIt() {
		active = false;
		interrupt();
	}
	
	/**
	 * Seeds one entry per stored name; only the first row per name counts, and every entry starts
	 * at zero because the stored totals already stay in the table.
	 */
	public void init() {
		try {
			DBWatchObject m = null;
			String name = null;
			map.clear();
			DBWatch.resetIDText();
			for(DBWatch w:DBWatch.getAll(factory)) {
				name = w.getName();
				m = map.get(name);
				if(m==null) {
					if(w.getCounter()>=0 && w.getCounter()<=Integer.MAX_VALUE) {
						m = new DBWatchObject(0,0);
					}else {
						m = new DBWatchObject(0,0);
					}
					map.put(name, m);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
			
	public void run() {
		try {
			active = SysPara.getBooleanValue(factory,"DBWATCH_ACTIVE",false);
			if(active) {
				idCode = DBWatch.getIDCode();
				init();
				period = SysPara.getIntValue(factory, "DBWATCH_PERIOD", 60)*1000L;
				long startTime = System.currentTimeMillis();
				// 1000*60*60*24*8 is 691,200,000 ms, or eight days. This fits in an int before it
				// is added to the long start time.
				long maxTime = startTime+1000*60*60*24*8;
				FODebug.println("DBWatchJob active Period: "+period+" "+DateTool.getTimeString(startTime)+" - "+DateTool.getTimeString(maxTime));
				while(active) {
					Thread.sleep(period);
					save();
					active = SysPara.getBooleanValue(factory,"DBWATCH_ACTIVE",false);
					if(System.currentTimeMillis()>maxTime) {
						active = false;
						SysPara.setValue(factory,"DBWATCH_ACTIVE",false);
					}
				}
				FODebug.println("DBWatchJob inactive Period: "+period+" "+DateTool.getTimeString(startTime)+" - "+DateTool.getTimeString(maxTime));
			}
		} catch (InterruptedException ie) {
			//ignore

		}catch (Exception e) {
			e.printStackTrace();	
		}
	}

	public void print() {
		try {
			String key = null;
			DBWatchObject m = null;
			ArrayList<String> l = new ArrayList<String>(map.keySet());
			for(Iterator<String> it=l.iterator(); it.hasNext(); ) {
				key = it.next();
				m = map.get(key);
				FODebug.p(key+"="+m.getCount()+" "+m.getTime());
			}
		} catch (Exception e) {
			e.printStackTrace();	
		}	
	}

	/**
	 * Iterates over a copy of the keys. Counts are reset when read, so every period adds
	 * only its own calls.
	 */
	public void save() {
		try {
			String key = null;
			DBWatchObject m = null;
			ArrayList<String> l = new ArrayList<String>();
			synchronized(this) { l.addAll(map.keySet()); }
			for(Iterator<String> it=l.iterator(); it.hasNext(); ) {
				key = it.next();
				long count = 0, time = 0;
				// read and reset under the lock of add(), the store runs outside it
				synchronized(this) {
					m = map.get(key);
					if(m!=null) {
						count = m.getCount();
						time = m.getTime();
						m.setCount(0);
						m.setTime(0);
					}
				}
				if(m!=null) {
					DBWatch.addValue(factory, key, count, time);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();	
		}	
	}	
	
	/**
	 * Shares the instance lock with save's map steps. A name of 1000 or more characters after
	 * idCode is appended becomes its first 950 characters plus "...", so long names that start the
	 * same share one entry.
	 */
	public synchronized void add(String name,long time) {
		if(name!=null && idCode!=null) {
			name = name + idCode;
			if(name.length()>=1000) {
				name = name.substring(0, 950)+"...";	
			}
			DBWatchObject m = map.get(name);
			if(m==null) {
				m = new DBWatchObject(1,time);
				map.put(name, m);
			}else {
				m.addCount(1);
				m.addTime(time);
			}
		}
	}

	public static void main(String[] args) {
		FODebug.init();
		System.exit(0);

	}

}
