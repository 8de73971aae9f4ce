/*
 * Test job whose run only logs and sleeps, each run 10 s longer than the one before.
 */
package frontoffice.jobtest;

import frontoffice.Database.FODebug;
import frontoffice.Database.Service.Job;
import frontoffice.Util.DateTool;

public class TestJobMin extends JobBasic {
	/**
	 * Shared by all instances and raised before each sleep, so the first run sleeps 30 s and the
	 * second 40 s.
	 */
	static long pause=1000*20;
	public TestJobMin(JobMain jobMain,Job job) {
		super(jobMain,job);
	}
	
	public JobBasic createNew() {
		TestJobMin t =new TestJobMin(jobMain,job);
		// Passing the start time on lets the successor's getLastJobStart use the last run instead
		// of the stored value.
		t.setStartTime(getStartTime());
		return t;
	}
	
	public void execute() {
		try {
			pause+=1000*10;
			FODebug.p("Start: "+job.getName()+" "+DateTool.getTimeString(System.currentTimeMillis())+" ("+pause+")");
			Thread.sleep(pause);
			FODebug.println("End: "+job.getName());
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

}
