/*
 * Runs one scheduled execution of a stored Job on its own thread. The constructor turns the job's
 * stored next time, period code, day, hour and minute into nextStartTime and a run window
 * maxJobTime, writing recomputed times back through job.store. JobTimer compares nextStartTime
 * with the clock and hands the job to JobMain, which starts the thread; run calls the subclass's
 * execute and then JobMain.jobReady, which asks createNew for a fresh instance because a Thread
 * can be started only once.
 */
package frontoffice.jobtest;

import frontoffice.Database.FODebug;
import frontoffice.Database.Service.Job;
import frontoffice.Util.DateTool;

import java.util.Calendar;

public abstract class JobBasic extends Thread {
	public final static int JOBSTATE_NEW=1;
	public final static int JOBSTATE_RUN=2;
	public final static int JOBSTATE_END=2;	
	JobMain jobMain=null;
	Job job=null;
	long nextStartTime=0;
	long startTime=0;
	long maxJobTime=0;
	/**
	 * Cleared by stopIt; run skips execution and rescheduling once it is false.
	 */
	boolean active=true;
	int state=JOBSTATE_NEW;
	String resourceName="NONE";
	
	
	public JobBasic(JobMain jobMain,Job job) {
		this.jobMain=jobMain;
		this.job=job;
		init();
	}
	
	public void init() {
		nextStartTime = job.getNextTime();
		// Starttime is before act. time, calculate new one
		if ( nextStartTime < System.currentTimeMillis() ) {
			switch ( job.getPeriod() ) {
				case 1:
					initDaily();
					break;
				case 3:
					initMonthly();
					break;
				case 4:
					initMinutely();
					break;
			}
			// set new time to database
			job.setNextTime(nextStartTime);
			try {
				job.store();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		FODebug.p("StartTime:"+DateTool.getTimeString(nextStartTime)+" akt.:"+DateTool.getTimeString(System.currentTimeMillis()));
	}
	
	public Calendar getCalendarStart(long time) {
		// Truncates to the whole minute in the default time zone, e.g. 10:15:42.300 becomes
		// 10:15:00.000.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.MILLISECOND,0);
		c.set(Calendar.SECOND,0);
		return c;
	}
	
	public long getLastJobStart() {
		// A startTime below this threshold, such as the initial 0, is replaced once by the job's
		// stored last time and then cached.
		if ( startTime < 999999999 ) {
			startTime = job.getLastTime();
		}
		return startTime;
	}
	
	public void initMinutely() {
		// The interval comes from the job's hour and minute, e.g. 0 h 15 min gives 900000 ms. If
		// the last start is older than one interval, the job starts at the current minute and the
		// last time is backdated by one interval.
		maxJobTime=job.getHour()*1000L*3600+job.getMinute()*1000L*60;
		if ( getLastJobStart() < System.currentTimeMillis()-maxJobTime ) {
			nextStartTime = getCalendarStart(System.currentTimeMillis()).getTimeInMillis();
			job.setLastTime(nextStartTime - maxJobTime);
			try {
				job.store();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			Calendar c = getCalendarStart(getLastJobStart());
			c.add(Calendar.HOUR_OF_DAY,job.getHour());
			c.add(Calendar.MINUTE,job.getMinute());
			nextStartTime = c.getTimeInMillis();
		}
		// Shrinks the window to 80% of the interval, e.g. 900000 becomes 720000.
		maxJobTime=(long) (maxJobTime*0.8);
	}
	
	
	public void initDaily() {
		maxJobTime=24*1000*3600;
		// If the last start is more than a day old, the job runs today at hour:minute, or tomorrow
		// if that time has passed. Otherwise it runs at hour:minute on the day after the last
		// start, moved one more day if still past.
		if ( getLastJobStart() < System.currentTimeMillis()-maxJobTime ) {
			Calendar c = getCalendarStart(System.currentTimeMillis());
			c.set(Calendar.HOUR_OF_DAY, job.getHour());
			c.set(Calendar.MINUTE, job.getMinute());
			if ( c.getTimeInMillis() < System.currentTimeMillis() ) {
				c.add(Calendar.DAY_OF_YEAR,1);
			}
			nextStartTime = c.getTimeInMillis();
			job.setLastTime(nextStartTime - maxJobTime);
			try {
				job.store();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			Calendar c = getCalendarStart(getLastJobStart());
			c.add(Calendar.DAY_OF_YEAR,1);
			c.set(Calendar.HOUR_OF_DAY, job.getHour());
			c.set(Calendar.MINUTE, job.getMinute());
			if ( c.getTimeInMillis() < System.currentTimeMillis() ) {
				c.add(Calendar.DAY_OF_YEAR,1);
			}
			nextStartTime = c.getTimeInMillis();
		}
		maxJobTime = 2*1000*3600;
	}
	
	public void initMonthly() {
		// The day is clamped to the month's length, e.g. day 31 in a 30-day month becomes 30. This
		// branch does not store itself; init stores afterwards.
		maxJobTime=31*24*1000L*3600;
		if ( getLastJobStart() < System.currentTimeMillis()-maxJobTime ) {
			Calendar c = getCalendarStart(System.currentTimeMillis());
			
			// Check max day of the month
			int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			if ( job.getDay() > maxDay ) {
				c.set(Calendar.DAY_OF_MONTH,maxDay);
			}
			else {
				c.set(Calendar.DAY_OF_MONTH,job.getDay());
			}
			
			
			c.set(Calendar.HOUR_OF_DAY, job.getHour());
			c.set(Calendar.MINUTE, job.getMinute());
			if ( c.getTimeInMillis() < System.currentTimeMillis() ) {
				c.add(Calendar.MONTH,1);
			}
			nextStartTime = c.getTimeInMillis();
			job.setLastTime(nextStartTime - maxJobTime);
		}
		else {
			Calendar c = getCalendarStart(job.getLastTime());
			// The month is added before the maximum is read, so the clamp uses the target month's
			// length; this branch reads job.getLastTime directly instead of the cached start.
			c.add(Calendar.MONTH,1);
			
			// Check max day of the month
			int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			if ( job.getDay() > maxDay ) {
				c.set(Calendar.DAY_OF_MONTH,maxDay);
			}
			else {
				c.set(Calendar.DAY_OF_MONTH,job.getDay());
			}
			
			c.set(Calendar.HOUR_OF_DAY, job.getHour());
			c.set(Calendar.MINUTE, job.getMinute());
			if ( c.getTimeInMillis() < System.currentTimeMillis() ) {
				c.add(Calendar.MONTH,1);
			}
			nextStartTime = c.getTimeInMillis();
		}
		maxJobTime=2*1000*3600;
	}		
	
	public long getJobMaxTime() {
		return maxJobTime;
	}

	public long getNextStarTime() {
		return nextStartTime;
	}
	

	public void notifyReady() {
	}
	
	public Job getJob() { return job;}
	
	/**
	 * Runs on this thread from run.
	 */
	abstract public void execute();
	/**
	 * Used by JobMain.jobReady to get an unstarted instance for the next run.
	 */
	abstract public JobBasic createNew();
	
	public void run() {
		try {
			if ( active ) {
				// State changes before execute, so isStarted blocks a second start.
				state=JOBSTATE_RUN;
			    setStartTime(System.currentTimeMillis());
				execute();
			}
			// Records the last time in memory only. Whether run finishes or execute throws, an
			// exception skips jobReady and so the successor.
			if ( active )
				job.setLastTime(System.currentTimeMillis());
			if ( active )
				jobMain.jobReady(this);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		state=JOBSTATE_RUN;
	}
	
	public void stopIt() {
		active=false;
		// The interrupt wakes a sleeping execute, which then sees an InterruptedException.
		interrupt();
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
	
	public boolean isStarted() {
		if ( state != JOBSTATE_NEW ) {
			return true;
		}
		return false;
	}
}
