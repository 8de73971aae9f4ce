/*
 * Runs a high-priority loop that wakes every half second and, whenever the wall-clock second is a
 * multiple of ten, hands every job whose start time has passed to JobMain. Jobs added from other
 * threads go into a staging list under the object's lock and are moved into the working list on
 * the timer thread. A set of job ids keeps at most one pending instance per job.
 */
package frontoffice.jobtest;

import java.util.ArrayList;
import java.util.Calendar;

public class JobTimer extends Thread {
	Calendar calendar = null;
	ArrayList<JobBasic> listenerList = new ArrayList<JobBasic>();
	/**
	 * Staging list shared with other threads; guarded by this.
	 */
	ArrayList<JobBasic> toAdd = new ArrayList<JobBasic>();
	boolean active=true;
	JobMain jobMain=null;
	/**
	 * Ids of jobs waiting here; removed on handover so the successor can be added.
	 */
	ArrayList<Long> checkList = new ArrayList<Long>();
	
	public JobTimer(JobMain jobMain) {
		super("JobTimer");
		this.jobMain=jobMain;
		setPriority(Thread.MAX_PRIORITY);
	}
	
	
	public void run() {
		calendar = Calendar.getInstance();
		int x=0;
		while(active) {
			calendar.setTimeInMillis(System.currentTimeMillis());			
			// check jobs every 10 seconds
			if ( calendar.get(Calendar.SECOND)%10==0 ) {
				synchronized (this) {
					if ( toAdd.size() > 0 ) {
						listenerList.addAll(toAdd);
						toAdd.clear();
					}
				}
				callJob();
				x=0;
				// After a hit it sleeps about 2.5 s so the same second is not processed twice,
				// e.g. a hit at 10:00:10 resumes near 10:00:12.5.
				while (active && x++<2 ) {
					try { sleep(1000); }catch(InterruptedException ie ) {}
				}
			}
			try {
				sleep(500);
			}catch(InterruptedException ie ) {}
		}
	}
	
	public synchronized void addJob(JobBasic jobBasic) {
		if ( checkList.contains(jobBasic.getJob().getid()) == false ) {
			checkList.add(Long.valueOf(jobBasic.getJob().getid()));
			toAdd.add(jobBasic);
		}
		
	}
	
	public void callJob() {
		
		long time = System.currentTimeMillis();
		ArrayList<JobBasic> toRemove=new ArrayList<JobBasic>();
		for ( JobBasic jobBasic : listenerList ) {
			if ( jobBasic.getNextStarTime() <= time ) {
				toRemove.add(jobBasic);
				synchronized (this) { checkList.remove(Long.valueOf(jobBasic.getJob().getid())); }
				jobMain.callJob(jobBasic);
			}
		}
		// Removal happens after the loop to avoid modifying the list while iterating it.
		listenerList.removeAll(toRemove);
		toRemove=null;
	}
	
	public void stopIt() {
		// The interrupt cuts a sleep short; the loop exits at its next active check.
		interrupt();
		active=false;
	}

}
