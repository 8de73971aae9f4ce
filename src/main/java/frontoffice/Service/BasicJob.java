/*
 * Schedules and runs one stored job, keeping its timing state in the shared `Job` record. That
 * record is reloaded before and stored after each scheduling step. The constructor places the next
 * start after the current time. `startJob` runs the subclass's `execute()` only when that time has
 * come and the job is active. After a run it stamps the last time and schedules the next regular
 * start. After a failure it schedules a retry, falling back to the regular schedule after three
 * tries. Progress goes to job log records through `writeLog`, and free text goes to an optional
 * listener through `write`.
 */
package frontoffice.Service;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobException;
import frontoffice.Database.Service.JobLog;
import frontoffice.Database.Service.JobRequest;
import frontoffice.Database.TestFactory;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.WriteListener;

import java.util.Calendar;
import java.util.Date;

public abstract class BasicJob implements Runnable
{
	int period=0;
	protected String lastOutput=null;
	boolean pause=true;
	boolean active=true;
	boolean inAction=false;
	protected Job job=null;
	int tryCount=0;
	JobRequest jobRequest=null;
	public JobRequest getJobRequest() {
		return jobRequest;
	}

	public void setJobRequest(JobRequest jobRequest) {
		this.jobRequest = jobRequest;
	}

	WriteListener writeListener=null;
	DBFactory factory=null;
	long timeOut=0L;
	
	/**
	 * Computes and stores the next regular start. If the gap between the last and next start is
	 * larger than `checkTimeDiffOK` allows for the period, the next time is set to now so the job
	 * runs on the next check.
	 */
	public BasicJob(Job job)
	{
		this.job=job;
		this.period=job.getPeriod();
		factory=job.getDBFactory();
		calcNextStartTime();
		if (!checkTimeDiffOK() )
		{
			job.setNextTime(System.currentTimeMillis());
			try {
				job.store();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes no scheduling step: the stored next time is kept as it is.
	 */
	public BasicJob(Job job,long startTime)
	{
		this.job=job;
		this.period=job.getPeriod();
		factory=job.getDBFactory();
	}

	/** timeOut in Sekunden setzen
	 * 
	 * @param sec
	 */
	public void setTimeOut(int sec)
	{
		// The seconds are multiplied as a long, so 30 becomes 30000 ms without int overflow.
		timeOut=sec * 1000L;
	}
	
	public DBFactory getFactory() {
		return factory;
	}

	/** Listener fuer die Ausgaben von write()
	 *  
	 * @param writeListener
	 */
	public void setWriteListener(WriteListener writeListener)
	{
		this.writeListener=writeListener;
	}

	/** prueft, ob der Abstand zwischen letztem und naechstem Start zur Periode passt */
	private boolean checkTimeDiffOK()
	{
		boolean ret=true;
		if (job.getLastTime() < 10000000L) return true;
		long diff=job.getNextTime()-job.getLastTime();
		if (period==5)
		{
			if (diff>96L * 24 * 3600 * 1000) ret =false;
		}
		else if (period==3)
		{
			if (diff>32L * 24 * 3600 * 1000) ret =false;
		}
		else if (period==2)
		{
			if (diff>8L * 24 * 3600 * 1000) ret =false;
		}

		else if (period==1)
		{
			if (diff>25L * 3600 * 1000) ret =false;
		}

		else if (period==4)
		{
			if (diff>job.getHour() * 3600L * 1000+(job.getMinute()+3)*60*1000L) ret =false;
		}

		return ret;
	}
	
	public void setNextTime(long nextTime)
	{
		job.setNextTime(nextTime);
	}

	public long getNextTime()
	{
		return job.getNextTime();
	}

	/**
	 * Reloads the job before counting, so the try count continues from the stored value. Once the
	 * count passes 3, `calcNextStartTime` resets it to 0 and restores the regular schedule. The
	 * result is stored in both cases.
	 */
	protected void calcNextStartRetry()
	{
		try {
			job.reload();
		} catch (Exception e) {
			e.printStackTrace();
		}
		job.setTryCount(job.getTryCount()+1);
		if (job.getTryCount()<=3)
		{
			Calendar c=Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			// Starts from the current minute and steps until it is after now. Periods 1, 2, 3 and
			// 5 retry an hour later, so 10:07:30 gives 11:07:00. Other periods step by the
			// configured hour/minute interval.
			while (c.getTimeInMillis()<= System.currentTimeMillis())
			{
				if (period==5 
					|| period==3
					|| period==2
					|| period==1)
					c.add(Calendar.HOUR_OF_DAY,1);
				else
				{
					c.add(Calendar.HOUR_OF_DAY, job.getHour() );
					c.add(Calendar.MINUTE, job.getMinute()  );
					if  (job.getHour()==0 && job.getMinute()==0)
						c.setTimeInMillis(System.currentTimeMillis()+(60*1000L));
					if  (job.getMinute()==15 || job.getMinute()==5)
					{
						// Rounds up to a multiple of 15 or 5 minutes, e.g. 10:22 becomes 10:30
						// with minute 15.
						while (c.get(Calendar.MINUTE) % job.getMinute() !=0)
							c.add(Calendar.MINUTE, 1);
					}
				}
			}
			job.setNextTime(c.getTimeInMillis());
		}
		else
		{
			calcNextStartTime();
			writeLog(1,"mehr wie drei Versuche - Abbruch");
		}
		try {
			job.store();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Anchors on the last run's date with the configured hour and minute and sets the day the
	 * period needs. It then steps by one period until the time is after now. A last time under
	 * 100,000,000 ms is replaced by now and stored first.
	 */
	protected void calcNextStartTime()
	{
		job.setTryCount(0);
		Calendar c=Calendar.getInstance();
		long lastTime=job.getLastTime();
		if (lastTime<100000000L)
		{
			lastTime=System.currentTimeMillis();
			job.setLastTime(lastTime);
			try {
				job.store();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Date d=new Date(lastTime);
		c.setTime(d);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.HOUR_OF_DAY, job.getHour());
		c.set(Calendar.MINUTE, job.getMinute());

		if (period==6)
		{
			c.set(Calendar.DATE, job.getDay());
		}
		else if (period==5)
		{
			// Snaps to the first month of the quarter, then caps the day. A last run in May with
			// day 31 gives April 30.
			int month=c.get(Calendar.MONTH);
			if (month==Calendar.JANUARY || month==Calendar.FEBRUARY || month==Calendar.MARCH)
				c.set(Calendar.MONTH, Calendar.JANUARY);
			else if (month==Calendar.APRIL || month==Calendar.MAY || month==Calendar.JUNE)
				c.set(Calendar.MONTH, Calendar.APRIL);
			else if (month==Calendar.JULY || month==Calendar.AUGUST || month==Calendar.SEPTEMBER)
				c.set(Calendar.MONTH, Calendar.JULY);
			else if (month==Calendar.OCTOBER || month==Calendar.NOVEMBER || month==Calendar.DECEMBER)
				c.set(Calendar.MONTH, Calendar.OCTOBER);
			int maxDay=c.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (job.getDay()>maxDay) c.set(Calendar.DATE, maxDay);
			else c.set(Calendar.DATE, job.getDay());
		}
		else if (period==3)
		{
			// Caps the configured day to the month's length, e.g. day 31 in a 30-day month gives
			// the 30th.
			int maxDay=c.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (job.getDay()>maxDay) c.set(Calendar.DATE, maxDay);
			else c.set(Calendar.DATE, job.getDay());
		}
		else if (period==2)
		{
			// The configured day is read as a `Calendar.DAY_OF_WEEK` value.
			c.set(Calendar.DAY_OF_WEEK, job.getDay());
		}

		// Uses `<=`, so a start equal to now is pushed one more step.
		while (c.getTimeInMillis()<= System.currentTimeMillis())
		{
			if (period==6)
				c.add(Calendar.YEAR,1);
			else if (period==5)
			{
				// Back to the configured day, which the cap or a short month may have lowered.
				c.add(Calendar.MONTH, 3);
				c.set(Calendar.DATE, Math.min(job.getDay(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
			}
			else if (period==3)
			{
				c.add(Calendar.MONTH,1);
				int maxDay=c.getActualMaximum(Calendar.DAY_OF_MONTH);
				if (job.getDay()>maxDay) c.set(Calendar.DATE, maxDay);
			}
			else if (period==2)
				c.add(Calendar.WEEK_OF_YEAR,1);
			else if (period==1)
				c.add(Calendar.DAY_OF_YEAR,1);
			else
			{
				// Periods without their own branch, 4 among them, step by the hour/minute interval
				// from the configured time of day. Hour 0 and minute 15 gives a start every 15
				// minutes.
				c.add(Calendar.HOUR_OF_DAY, job.getHour() );
				c.add(Calendar.MINUTE, job.getMinute()  );
				if  (job.getHour()==0 && job.getMinute()==0)
					c.setTimeInMillis(System.currentTimeMillis()+(60*1000L));
				if  (job.getMinute()==15 || job.getMinute()==5)
				{
					while (c.get(Calendar.MINUTE) % job.getMinute() !=0)
						c.add(Calendar.MINUTE, 1);
				}
			}
		}
		job.setNextTime(c.getTimeInMillis());
		try {
			job.store();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wird zur Ausfuehrung des eigentlichen Jobs benoetigt
	 */
	public abstract void execute() throws Exception;

	@Override
	public void run()
	{
		try {
			startJob();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Due once now reaches the next time. The job is reloaded then, so the stored active flag
	 * decides, and a job switched off in storage is skipped even when due.
	 */
	public boolean toStart()
	{
		boolean ret=false;
		if  (System.currentTimeMillis()>=getNextTime())
		{
			ret=true;
			try {
				job.reload();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ret=job.isActive();
		}
		return ret;
	}

	/**
	 * The `active` flag set by `stopIt` decides whether `execute()` runs. The job is reloaded
	 * after `execute()` so that the last time is written onto the stored state, and
	 * `calcNextStartTime` then schedules from that new last time. Log types used: 2 at start, 3
	 * when done, 1 for a `JobException` message.
	 */
	public void startJob() throws Exception
	{
		inAction=true;
		if (toStart()) 
		{
			try {
				tryCount++;
				writeLog(2,"Start");
				FODebug.p("execute job:"+job.getName()+" "+this +"  Active: "+active);
				if (active) 
				{
					execute();
					try {
						job.reload();
					} catch (Exception e) {
						e.printStackTrace();
					}
					job.setLastTime(System.currentTimeMillis());
					job.store();
					calcNextStartTime();
					writeLog(3,"Fertig");		
				}				
			} catch (Exception ex) {
				if (active)
				{
					if (ex instanceof JobException)
						writeLog(1,ex.getMessage());
					inAction=false;
					// Schedules the retry before the exception is passed on to the caller.
					calcNextStartRetry();
				}
				throw ex;
			}
			finally
			{
				inAction=false;
			}
		}
		inAction=false;
	}

	/**
	 * Runs `execute()` without the due-time check, the active check or the reload. The next and
	 * last times are left unchanged.
	 */
	public void startJobDirect() throws Exception
	{
		inAction=true;
		try {
			tryCount++;
			writeLog(2,"Start");
			FODebug.println("execute job direct:"+job.getName()+" "+this );
			execute();
			job.store();
			writeLog(3,"Fertig (Direkt)");		
		} catch (Exception ex) {
			if (active)
			{
				if (ex instanceof JobException)
					writeLog(1,ex.getMessage());
				ex.printStackTrace();
			}
			throw ex;
		}
		finally
		{
			inAction=false;
		}
	}

	public boolean isRunning()
	{
		return inAction;
	}

	static long sum=0;
	static int jcount=0;

	/**
	 * Joins the message (empty when null) and every stack frame, then cuts the result to 250
	 * characters.
	 */
	public String getErrorText(Exception e)
	{
		String s=e.getMessage();
		if (s==null) s="";
		for (StackTraceElement m:e.getStackTrace())
		{
			s+=m.toString()+" ";
		}		
		if (s.length()>250) s=s.substring(0,250);
		return s;
	}


	/**
	 * A failure to store the log is only printed, so logging never stops the job.
	 */
	public void writeLog(int type,String text)
	{
		try {
			JobLog log=job.createJobLog();
			log.setName(job.getName());
			log.setDescription(Toolbox.nvl(job.getDescription()));
			log.setType(type);
			log.setMessage(text);
			log.store();
		} catch (Exception ex) {
			ex.printStackTrace(); 
		}
	}

	public void write(String text)
	{
		if (writeListener!=null)
			writeListener.write(this,text);
	}

	public void stopIt()
	{
		active=false;
	}


	public String getName() {
		if (job!=null) return job.getName();
		else
		{
			Thread.dumpStack();
			return "Job Null";
		}	
	}

	/**
	 * Loads a report by id through the test factory and wraps its job in a `ReportJob`. It then
	 * prints the next computed start and exits.
	 */
	public static void main(String[] args)
	{
		FODebug.init();
		try {
			DBFactory factory=TestFactory.getFactory();
			Report report=Report.get(factory,1189499269200L);			
			Job job=Job.get(factory,report);
			ReportJob r=new ReportJob(job);
			r.calcNextStartTime();
			FODebug.p(" Next:"+DateTool.getTimeString(r.getNextTime()) );

		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}

}
