/*
 * Runs one Job on its own thread and passes every progress and error message to a
 * JobStarterListener. The constructor looks up the Computer record for this host. run then checks
 * that the job belongs to this host, picks a BasicJob subclass from the job type (and, for device
 * jobs, from the device settings), and hands it to startJob. JobStarter registers itself as the
 * job's WriteListener, so text the job writes reaches the listener through write; when started
 * with start(), those messages arrive on this thread.
 */
package frontoffice.Gui.Service.JobState;

import frontoffice.Database.Communication.Computer;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.FODebug;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Toolbox;
import frontoffice.Service.BasicJob;
import frontoffice.Service.CECDeviceJob;
import frontoffice.Service.FC4DeviceJob;
import frontoffice.Service.FORemoteDeviceJob;
import frontoffice.Service.FTPFileImportJob;
import frontoffice.Service.FileImportJob;
import frontoffice.Service.FillDeviceGapJob;
import frontoffice.Service.HEXISDeviceJob;
import frontoffice.Service.ImportMainJob;
import frontoffice.Service.MonitoringJob;
import frontoffice.Service.PCPDeviceJob;
import frontoffice.Service.ProEnergyDeviceJob;
import frontoffice.Service.ReportJob;
import frontoffice.Util.WriteListener;

import java.net.InetAddress;

/**
 *
 * Startet einen Job
 *
 */
public class JobStarter extends Thread implements WriteListener
{
  Job job = null;
  Computer computer = null;
  JobStarterListener listener = null;
  public JobStarter(JobStarterListener listener, Job job)
  {

    super("JobStarter");
    this.job = job;
    this.listener = listener;
    try
    {
      // When the host name is localhost, no lookup is done and computer stays null, so only jobs
      // without an assigned computer will run; a failed lookup has the same effect.
      InetAddress inetAddress = Toolbox.getHost();
      String computerName = inetAddress.getHostName();
      String computerIP = inetAddress.getHostAddress();

      if(!computerName.equalsIgnoreCase("localhost"))
      {
        computer = job.getDBFactory().findComputer(computerName, computerIP);
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }

  }

  public void run()
  {


    BasicJob basicJob = null;
    try
    {
      // A job assigned to another computer is not run; the listener gets the wrong computer
      // message instead.
      if(this.isJobForComputer(job.getComputer()))
      {
	    // 1001: Report
	    if(job.getType() == Job.JOBTYPE_REPORT)
	    {

	      if(job.getReport() != null)
	      {
	        basicJob = new ReportJob(job);
	      }
	    }
	    // 1003: Monitoring
	    else if(job.getType() == Job.JOBTYPE_MONITORING)
	    {

	      // A monitoring job without its monitoring record is logged with a stack dump and gets no
	      // BasicJob, which leads to the failed message below; import jobs are handled the same
	      // way.
	      if(job.getMonitoring() == null)
	      {
	        try
	        {
	          FODebug.println("Job:" + job.getName() + " id:" + job.getid());
	          Thread.dumpStack();
	        }
	        catch(Exception e)
	        {
	          e.printStackTrace();
	        }
	      }
	      else
	      {
	        basicJob = new MonitoringJob(job);
	      }
	    }
	    // 1005: Import
	    else if(job.getType() == Job.JOBTYPE_IMPORTJOB)
	    {

	      if(job.getImportJob() == null)
	      {
	        try
	        {
	          FODebug.println("Job:" + job.getName() + " id:" + job.getid());
	          Thread.dumpStack();
	        }
	        catch(Exception e)
	        {
	          e.printStackTrace();
	        }
	      }
	      else
	      {
	        basicJob = new ImportMainJob(job);
	      }
	    }
	    // 1002: Geräte-Job
	    else if(job.getType() == Job.JOBTYPE_READDEVICE)
	    {

	      // Device settings are checked in a fixed order: a non-empty import directory wins over
	      // an FTP host, which wins over a source host. With none of them set, no job is created.
	      Device device = job.getDevice();

	      if(device.getImportDir() != null && device.getImportDir().length() > 0)
	      {
	        basicJob = new FileImportJob(job);
	      }
	      else if(device.getFTPHost() != null && device.getFTPHost().length() > 0)
	      {
	        basicJob = new FTPFileImportJob(job);
	      }
	      else if(device.getSourceHost() != null && device.getSourceHost().length() > 0)
	      {
	        // With a source host, the device type selects the job class; types not listed fall
	        // back to FillDeviceGapJob.
	        if(device.getType() == 21)
	        {
	          basicJob = new HEXISDeviceJob(job);
	        }
	        else if(device.getType()== 102)
	        {
	          basicJob = new ProEnergyDeviceJob(job);
	        }
	        else if(device.getType()== 60)
	        {
	          basicJob = new FC4DeviceJob(job);
	        }
	        else if(device.getType() == 100)
	        {
	          basicJob = new CECDeviceJob(job);
	        }
	        else if(device.getType() == 101)
	        {
	          basicJob = new PCPDeviceJob(job);
	        }
	        else if(device.getType()== 103)
	        {
	          basicJob = new FORemoteDeviceJob(job);
	        }
	        else
	        {
	          basicJob = new FillDeviceGapJob(job);
	        }
	      }
	    }
	    // A null job here covers a missing report, monitoring or import record, a device without
	    // any source setting, and unrecognised job types.
	    if(basicJob != null)
	    {
	      // Registering before execution lets the job's own output reach the listener while it
	      // runs.
	      basicJob.setWriteListener(this);

	      this.startJob(basicJob);
	    }
	    else
	    {
	      try
	      {
	        listener.writeJobLog("Job:" + job.getName() + " failed");

	      }
	      catch(Exception e)
	      {
	        e.printStackTrace();
	      }
	    }
      }
      else
      {
        listener.writeJobLog("wrong computer");
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }

  }

  public void startJob(BasicJob basicJob) throws Exception
  {
    try
    {
      this.write("Start");

      basicJob.execute();

      // The last run time is saved only after execute returns normally. On an exception, the
      // message and stack trace go to the listener and the stored time is left unchanged.
      job.setLastTime(System.currentTimeMillis());
      job.store();
      this.write("Fertig");
    }
    catch(Exception ex)
    {
      this.write(ex);
    }

  }

  /**
   * Ist der Job aktuell für diesen Server?
   *
   * @param c Computer
   * @return boolean ist für den laufenden Computer
   */
  protected boolean isJobForComputer(Computer c)
  {
    // A job with no computer runs on any host; otherwise the job's computer must equal the one
    // found for this host.
    boolean ret = false;

    if(c == null)
    {
      ret = true;
    }
    else if(c.equals(computer))
    {
      ret = true;
    }

    return ret;
  }

  public void write(Exception ex)
  {
    // Builds one line from the message (or nothing if it is null), followed by each stack frame,
    // separated by spaces.
    String s = "";
    if(ex.getMessage() != null)
    {
      s = ex.getMessage();
    }
    for(StackTraceElement e : ex.getStackTrace())
    {
      s += " " + e.toString();
    }

    this.write(s);
  }

  /**
   * Empfängt Ausgaben
   *
   * @param text String
   */
  public void write(String text)
  {

    listener.writeJobLog(text);
  }



	/**
	 * The source is ignored; the text is forwarded exactly as in write(String).
	 */
	public void write(Object source, String text) {

		listener.writeJobLog( text);
	}
}
