/*
 * Background thread that runs one device job between two UTC times and reports its progress as
 * text to a WriteListener. The constructor stores the job and the time window and looks up the
 * local computer record. run checks the job's device type, wraps the job in an FORemoteDeviceJob
 * and passes it to startJob. Messages from the wrapped job and from this thread all reach the same
 * listener.
 */
package frontoffice.Gui.Communication.FORemote;

import frontoffice.Database.Communication.Computer;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Toolbox;
import frontoffice.Service.BasicJob;
import frontoffice.Service.FORemoteDeviceJob;
import frontoffice.Util.WriteListener;

import java.net.InetAddress;

public class FORemoteDeviceJobStarter extends Thread implements WriteListener
{
	Job job = null;
	Computer computer = null;
	WriteListener listener = null;
	long from = 0;
	long till = 0;
	
  public FORemoteDeviceJobStarter(WriteListener writeListener, Job job, long from, long till)
  {
    super("FORemoteDeviceJobStarter");
    this.job = job;
    this.from = from;
    this.till = till;
    listener = writeListener;
    // The lookup result stays null when the host name is localhost or when any step throws.
    try
    {
      InetAddress host = Toolbox.getHost();
      String name = host.getHostName();
      String ip = host.getHostAddress();
      if(!name.equalsIgnoreCase("localhost"))
      {
      	DBFactory factory = job.getDBFactory();
        computer = factory.findComputer(name, ip);
      }
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
  }

	public void run()
	{
		BasicJob basicJob = null;
	  try
	  {
			// Any other device type reports "wrong device" and ends the thread without executing
			// anything.
			Device device = job.getDevice();
			// 103: FO remote device type
			if (device.getType() == 103)
			{
				basicJob = new FORemoteDeviceJob(job, from, till);
				basicJob.setWriteListener(this);
			}
			else 
			{
				write("wrong device");
				return;
			}

			basicJob.setWriteListener(this);
			startJob(basicJob);
		}
	  catch (Exception e)
	  {
	  	e.printStackTrace();
	  }
	}

  /**
   * Exceptions from execute, setLastTime or store are reported to the listener rather than
   * rethrown. A failed execute therefore writes Start, then the error text, and leaves the job's
   * last time unchanged.
   */
  public void startJob(BasicJob job) throws Exception
  {
    try
    {
      write("Start");
      job.execute();
      this.job.setLastTime(System.currentTimeMillis());
      this.job.store();
      write("Fertig");
    }
    catch(Exception ex)
    {
      write(ex);
		}
	}
	
	/**
	 * Joins the message, or an empty string when there is none, with every stack frame into one
	 * space-separated line.
	 */
	public void write(Exception e)
	{
		String msg = "";
		if (e.getMessage() != null)
			msg = e.getMessage();
		for (StackTraceElement ele : e.getStackTrace())
		{
			msg += " " + ele.toString();
		}
		write(msg);
	}

	public void write(String msg)
	{
		listener.write(this, msg);
	}
	
	/**
	 * Relays messages from the wrapped job with their original source, since this thread is
	 * registered as that job's listener.
	 */
	public void write(Object source, String msg)
	{
		listener.write(source, msg);
	}

}
