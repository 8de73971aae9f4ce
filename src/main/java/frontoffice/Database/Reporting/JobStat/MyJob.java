/*
 * Builds one row of the job table in ReportJobStat from either a plain Job or an import job paired
 * with one device. Each constructor fills the name, the period label, the connect time and byte
 * count for the report's from/till window, and the port name. It then calls init, which reads the
 * last device time stamp and formats it. ReportJobStat sorts these objects by getLastDeviceTime
 * and reads the getters to fill the table cells.
 */
package frontoffice.Database.Reporting.JobStat;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobType;
import frontoffice.Database.Service.Job;
import frontoffice.Util.Check;
import frontoffice.Util.DateTool;

/**
 *
 * MyJob.java
 * 
 * Hilfsklasse für ReportJobStat.
 * 
 */

public class MyJob
{
	String name=null;
	String period="";
	String portName=null;
	String lastTimeStamp="";
	long lastTime;
	long lastDeviceTime;
	long transferredBytes=0;
	long time=0;
	Job job=null;    
	Device device=null;
	
	
	/**
	 * Plain job row: the port comes from the job's device, or is empty if the job has no device.
	 * Any exception is printed and leaves the remaining fields at their defaults.
	 */
	public MyJob(Report report, Job job)
	{
		try
		{
			name=job.getName();
			period=getPeriod(job);
			device=job.getDevice();
			
			time=job.getConnectTime(report.getFromTime(), report.getTillTime());
			transferredBytes=job.getTransferredBytes(report.getFromTime(), report.getTillTime());
			lastTime=job.getLastTime();
			
			if (device!=null)
			{
				portName=device.getPortName();
			}
			else
			{
				portName="";
			}
			init();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Import job row: the row is named after the device, with the import job name in brackets. For
	 * example, device "A" and import job "B" give "A [B]". Times and bytes come from the Job
	 * behind the import job.
	 */
	public MyJob(Report report, ImportJob importJob, Device device)
	{
		try
		{
			this.device=device;
			job=importJob.getJob();
			name=device.getName()+" ["+importJob.getName()+"]";
			period=getPeriod(job);
			
			time=job.getConnectTime(report.getFromTime(), report.getTillTime());
			transferredBytes=job.getTransferredBytes(report.getFromTime(), report.getTillTime());
			lastTime=job.getLastTime();
			
			
			// The two branches use the same two sources in opposite order. MBCONFIG imports prefer
			// the device port and fall back to the source host. All other imports prefer the
			// source host and fall back to the device port.
			if (importJob.getType()==ImportJobType.TYPE_MBCONFIG)
			{
				// Portname des Devices verwenden
				// wenn leer, Sourcehost verwenden
				
				if (device!=null)
				{
					portName=device.getPortName();
				}
				
				if (Check.isEmpty(portName))
				{
					portName=importJob.getSourceHost();
				}
			}
			else
			{
				// Sourcehost oder wenn leer, Portname des Devices verwenden
				
				portName=importJob.getSourceHost();
				if (Check.isEmpty(portName))
				{
					if (device!=null)
					{
						portName=device.getPortName();
					}
				}
			}
			
			init();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Must run after device is set. With no device, or a stored stamp of 360000 or less,
	 * lastDeviceTime still holds the raw value used for sorting, but the printed stamp is empty.
	 */
	public void init()
	{
		try
		{
			if (device!=null)
			{
				lastDeviceTime=device.getLastTimeStamp();
				if (lastDeviceTime>360000)
				{
					lastTimeStamp=DateTool.getTimeString(lastDeviceTime);
				}
				else
				{
					lastTimeStamp="";
				}
			}
			else
			{
				lastTimeStamp="";
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPeriod()
	{
		return period;
	}

	public String getPortName()
	{
		return portName;
	}

	public String getLastTimeStamp()
	{
		return lastTimeStamp;
	}

	public long getLastTime()
	{
		return lastTime;
	}

	public long getTime()
	{
		return time;
	}

	public long getTransferredBytes()
	{
		return transferredBytes;
	}
	
	/**
	 * Turns the job's period code into a label; codes other than 1 to 5 give an empty string. Code
	 * 4 joins hour and minute without padding, so hour 1, minute 5 gives "1:5 min" and hour 0,
	 * minute 30 gives "30 min".
	 */
	public String getPeriod(Job job)
	{
		String s="";
		int period=job.getPeriod();
		
		if (period==4)
		{
			if (job.getHour()>0)
			{
				s=job.getHour()+":"+job.getMinute()+" min";
			}
			else
			{
				s=job.getMinute()+" min";
			}
		}
		else if (period==1)
		{
			s="Täglich";
		}
		else if (period==2)
		{
			s="Wöchentlich";
		}
		else if (period==3)
		{
			s="Monatlich";
		}
		else if (period==5)
		{
			s="Quartal";
		}
		
		return s;
	}

	public long getLastDeviceTime()
	{
		return lastDeviceTime;
	}

	public Device getDevice()
	{
		return device;
	}
}
