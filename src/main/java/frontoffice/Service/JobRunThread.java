/*
 * Runs one BasicJob on its own thread and tracks whether it is still running and when it began.
 */
package frontoffice.Service;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Factory;

public class JobRunThread extends Thread {

  BasicJob basicJob = null;
  boolean active = true;
  DBFactory factory = null;

  public BasicJob getBasicJob() {
    return basicJob;
  }

  public void setBasicJob(BasicJob basicJob) {
    this.basicJob = basicJob;
    factory = basicJob.getFactory();
  }

  long startTime = 0;

  public JobRunThread(BasicJob basicJob) {
    super("JobRunThread:"+basicJob.getName());
    this.basicJob = basicJob;
    factory = basicJob.getFactory();
  }

  public void run(){

    active = true;
    try {
      // wait the longer the fewer factories are free
      if( Factory.freeCount < 10 ) {
        // Delay is up to 10 s of jitter plus 2 s for each step freeCount is below 250; e.g.
        // freeCount 5 gives 490 s plus jitter.
        long p = (long)(Math.random()*10000)+(250 - Factory.freeCount) * 2000L;
        FODebug.println("JobRunThread sleep "+p+"ms freecount: " + Factory.freeCount);
        // An interrupt here only ends the wait; the job still starts.
        sleep( p );
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    startTime = System.currentTimeMillis();

    try {
      basicJob.startJob();
    } catch (Exception e) {
      FODebug.printErr("Error Job: " + basicJob.getName());
      e.printStackTrace();
      return;
    }finally{
      // Cleared whether the job ends normally or throws.
      active = false;
    }

  }

  public void stopIt() {
    active = false;
    interrupt();
  }


  public long getStartTime() {
    return startTime;
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }
}
