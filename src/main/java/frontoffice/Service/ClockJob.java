/*
 * A thread that starts the forecast job (if active) and a user-object thread once. It then
 * registers with the shared `MyClock` and blocks on a latch until `stopIt` releases it,
 * deregistering afterwards. While it waits, the clock's minute callbacks launch hourly work as new
 * threads.
 */
package frontoffice.Service;

import frontoffice.Database.DBFactory;
import frontoffice.Service.MSL4.MSL4CameraJob;
import frontoffice.Service.Net.NetThread;
import frontoffice.Service.User.UserObjectThread;
import frontoffice.Service.Weather.ForecastJob;
import frontoffice.Util.MyClock;
import frontoffice.Util.MyClockListener;

import java.util.concurrent.CountDownLatch;

public class ClockJob extends Thread implements MyClockListener {

	MyClock myClock = null;
	CountDownLatch latch = null;

	int oldDay = -1;
	int oldHour = -1;
	int oldMinute = -1;
	boolean forcastActive=false;
	
	DBFactory factory=null;
	
	public ClockJob(DBFactory factory) {
		this.factory=factory;
	}

	/**
	 * The latch exists only after `run` has created it, so an earlier call does nothing.
	 */
	public void stopIt() {
		if (latch != null) {
			latch.countDown();
		}
	}

	@Override
	public void run() {
		try {
			runOnStart();
			MyClock.getDefault().addListener(this);
			latch = new CountDownLatch(1);
			latch.await();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MyClock.getDefault().removeListener(this);
		}
	}

	public void runOnStart() {
		try {
			forcastActive=ForecastJob.isActive(factory); 
			if (forcastActive) { 
				ForecastJob j = new ForecastJob(factory); 
				j.start(); 
			} 
			UserObjectThread u=new UserObjectThread(factory);
			u.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void myClockMinuteChanged(int month, int dayMonth, int week, int dayWeek, int hour, int minute) {
		if (dayMonth != oldDay) {
			runDailyJobs();
		}
		if (hour != oldHour && minute==0) {
			runHourJobs(hour);
		}
		if (minute != oldMinute) {
			runMinuteJobs(minute);
		}
		
		oldDay = dayMonth;
		oldHour = hour;
		oldMinute = minute;
	}

	public void runDailyJobs() {
	}

	/**
	 * Hour 16 starts the camera job. Every third hour and hour 1 start the user-object thread.
	 * Hour 5 starts the forecast if it was active at startup. Every call starts a network thread,
	 * so h=3 starts user objects and network.
	 */
	public void runHourJobs(int h) {
		if (h == 16) {
			MSL4CameraJob j = new MSL4CameraJob(factory); 
			j.start(); 
		}
		if (h % 3 == 0 || h == 1) {
			UserObjectThread u=new UserObjectThread(factory);
			u.start();
		}
		if (forcastActive && h == 5) { 
			ForecastJob j = new ForecastJob(factory); 
			j.start(); 
		} 
		NetThread n=new NetThread(factory);
		n.start();
	}
	
	public void runMinuteJobs(int m) {
	}

}
