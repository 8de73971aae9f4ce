/*
 * Runs the job system: it loads jobs into a JobTimer, receives due jobs from it and starts their
 * threads, allowing only one running job per resourceName. Due jobs wait in a per-resource list
 * and only the head is started. When a job finishes, jobReady removes it and passes a fresh
 * instance back to the timer. A minute poller re-checks the lists and rebuilds everything when the
 * JOBS_CHANGED system parameter is set.
 */
package frontoffice.jobtest;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Service.Job;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class JobMain extends Thread {
	DBFactory factory=null; 
	JobTimer jobTimer=null;
	/**
	 * While true, callJob drops incoming jobs and jobReady does not reschedule.
	 */
	boolean reloadMode=false;
	/**
	 * Jobs handed over by the timer that have not yet reported ready.
	 */
	ArrayList<JobBasic> currentJobList = new ArrayList<JobBasic>();
	/**
	 * Per-resource queues; the head of each list is the one allowed to run.
	 */
	HashMap<String,ArrayList<JobBasic>> jobMap = new HashMap<String,ArrayList<JobBasic>>();

	public JobMain(DBFactory factory) {
		this.factory=factory;
	}
	
	public void run() {
		
		// The first load happens on this thread; run then starts the poller and returns.
		reload();
		// Polls every 60 s. The flag is cleared before reload, so a change made during reload
		// triggers another one. An exception is logged and polling goes on.
		Thread t = new Thread() {
			public void run() {
				while(true) {
					try {
						this.sleep(1000*60);
						if ( currentJobList.size() > 0 ) {
							checkJobToStart();
						}
						if ( SysPara.getBooleanValue(factory,"JOBS_CHANGED") ) {
							SysPara.setValue(factory,"JOBS_CHANGED",false);
							reload();
						}
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		}; t.start();
	}
	
	public void stopCurrentJobs() {
		try {
			int count=0;
			FODebug.p("1. currentJobList.size():"+currentJobList.size());
			// First waits up to about 100 s for jobs to finish on their own, then stops the rest
			// and waits again. Copies are iterated because jobReady removes entries from other
			// threads.
			while ( currentJobList.size() > 0 && count++<100 ) {
				this.sleep(1000);
			}
			ArrayList<JobBasic> tempJobList = new ArrayList<JobBasic>(currentJobList);
			for ( JobBasic b: tempJobList ) {
				try {
					b.stopIt();
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
			FODebug.p("2. currentJobList.size():"+currentJobList.size());
			count=0;
			while ( currentJobList.size() > 0 && count++<100 ) {
				this.sleep(1000);
			}
			FODebug.p("3. currentJobList.size():"+currentJobList.size());
			if ( currentJobList.size() > 0 ) {
				tempJobList = new ArrayList<JobBasic>(currentJobList);
				for ( JobBasic b: tempJobList ) {
					try {
						b.stopIt();
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
			}			
			FODebug.p("4. currentJobList.size():"+currentJobList.size());
			currentJobList.clear();
		}
		catch(Exception e) {
			e.printStackTrace();
		}		
	}

	
	public void reload() {
		FODebug.p("RELOAD");
		// Set before the timer and jobs are stopped, so a job finishing meanwhile is not
		// rescheduled into the old timer; join waits for the timer thread to exit.
		reloadMode=true;
		try {
			if ( jobTimer != null ) {
				jobTimer.stopIt();
				jobTimer.join();
			}
			stopCurrentJobs();
			jobMap.clear();
			
			reloadMode=false;
			jobTimer = new JobTimer(this);
			JobBasic jobBasic = null;
			
			// load jobs from the factory
			for ( Job job: factory.jobs() ) {
				// Only the job named "ESCH_Importdaten" is scheduled, as a TestJobMin; every other
				// job is ignored.
				if ( job.getName().equalsIgnoreCase("ESCH_Importdaten") ) {
					jobBasic = new TestJobMin(this,job);
					jobTimer.addJob(jobBasic);
				}
					
			}
			jobTimer.start();
		}
		catch(Exception e) {
			e.printStackTrace();
		}				
	}
	
	
	public synchronized void checkJobToStart() {
		for ( ArrayList<JobBasic> jobList : jobMap.values() ) {
			// Later entries in a list wait until jobReady removes the head; isStarted prevents
			// starting a thread twice.
			if ( jobList.size() > 0 && jobList.get(0).isStarted() == false ) {
				jobList.get(0).start();
			}
		}
	}
	
	
	/**
	 * Called from the timer thread for each due job; synchronized with checkJobToStart.
	 */
	public synchronized void callJob(JobBasic jobBasic) {
		if ( reloadMode == false ) {
			currentJobList.add(jobBasic);
			// create ResourceJobList
			ArrayList<JobBasic> jobList = jobMap.get(jobBasic.getResourceName());
			if ( jobList == null ) {
				jobList = new ArrayList<JobBasic>();
				jobMap.put(jobBasic.getResourceName(),jobList);
			}
			jobList.add(jobBasic);
			checkJobToStart();
		}
	}
	
	/**
	 * Called from the finished job's own thread; the new instance reaches the timer, which ignores
	 * it if its job id is already pending.
	 */
	public void jobReady(JobBasic jobBasic) {
		currentJobList.remove(jobBasic);
		ArrayList<JobBasic> jobList = jobMap.get(jobBasic.getResourceName());
		if ( jobList != null ) {
			jobList.remove(jobBasic);
		}
		
		if ( reloadMode == false ) {
			jobBasic = jobBasic.createNew();
			jobTimer.addJob(jobBasic);
		}
	}

	public static void main(String[] args) {
		try {
			FODebug.init();
			DBFactory factory = TestFactory.getFactory();
			JobMain j = new JobMain(factory);
			j.start();
			j.join();
			sleep(1000*10000);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
}
