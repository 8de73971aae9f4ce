/*
 * Wraps one Job as a row for the job state view, copying display values out of the job once at
 * construction and tracking edits with a small status machine. A row starts as STORED. setName,
 * setDescription and setActive mark it dirty and move it to UPDATE, and store then copies the
 * active flag back into the job and saves it. getTime reads the job logs afresh on each call to
 * report the duration of the latest complete run.
 */
package frontoffice.Gui.Service.JobState;

import frontoffice.Database.Communication.Computer;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobLog;
import frontoffice.Database.Toolbox;

import java.io.File;
import java.util.Date;

public final class JobRow {
	
	/**
	 * store writes rows whose status is INSERT or UPDATE; STORED marks a row that needs no write.
	 */
	public static final int INSERT = 1;
	public static final int UPDATE = 2;
	public static final int STORED = 3;
	
	
	Job job = null;
	int status = 0;
	boolean isDirty = false;
	
	String name = null;
	String description = null;
	Date lastTime = null;
	Date nextTime = null;
	String connection = "";
	Computer computer = null;
	String folder = "";
	Integer period = null;
	Boolean isActive = true;
	Boolean hasError = false;
	boolean lastOK = false;
	
	/**
	 * If any getter throws, the error is printed and the remaining fields keep their defaults,
	 * such as an empty connection and folder.
	 */
	public JobRow(Job theJob)
	{
		job = theJob;
		status = JobRow.STORED;
		try
		{
			name = job.getName();
			description = job.getDescription();
			computer = job.getComputer(); 
			lastTime = new Date(job.getLastTime());
			nextTime = new Date(job.getNextTime());
			isActive = job.isActive();
			period = job.getPeriod();
			hasError =job.hasError();
			
			if(job.getDevice() != null)
			{
				// Connection and address are joined with a colon when both are present, so
				// connection COM1 and address 5 give COM1:5. If only one is present it is used
				// alone, and with neither the field stays empty.
				String c = Toolbox.nvl(job.getDevice().getDeviceConnection());
				String a = job.getDevice().getDeviceAddress();
				if(c.length() > 0 && a != null && a.length() > 0)
				{
					connection = c + ":" + a;
				}
				else if(c.length() > 0)
				{
					connection = c;
				}
				else if(a != null && a.length() > 0)
				{
					connection = a;
				}
				
				
			}
			if(job.getReport() != null)
			{
				// Report jobs show the report type and report name instead of the job name.
				name = job.getReport().getReportType().getName() + "/" + job.getReport().getName();
				folder = Toolbox.nvl(job.getReport().getDirName());
				if(folder.length() > 0)
				{
					// The existence check runs on the machine showing this row: a folder present
					// there is tagged [Server] and any other folder is tagged [Client].
					File f = new File(folder);
					if(f.exists())
					{
						folder = "[Server] " + folder;
					}
					else
					{
						folder = "[Client] " + folder;
					}
				}
				
			}
			else if(job.getMonitoring() != null)
			{
				name = job.getMonitoring().getName();
				folder = Toolbox.nvl(job.getMonitoring().getFileName());
			}
			
			lastOK = job.lastOK();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Dauer des letzten vollständigen Laufs der letzten 32 Tage in Sekunden
	 */
	public Long getTime()
	{
		// Returns null when the job is inactive, when no end entry is followed by a matching start
		// within the 32-day window, or when reading the logs fails.
		Long ret = null;
		if(isActive)
		{
			try
			{
				// The loop expects logs newest first. It takes the first end entry, then the next
				// start entry after it, and returns their difference in whole seconds; an end at
				// 10:05:30 and a start at 10:00:00 give 330. Start entries seen before any end are
				// skipped.
				DBObjectList<JobLog> l = job.jobLogsDesc(System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 32, System.currentTimeMillis());
				long endTime = 0;
				for(JobLog j: l)
				{
					// Typ 3: Ende, Typ 2: Start
					if(endTime == 0 && j.getType() == JobLog.JOB_END)
					{
						endTime = j.getTimeStamp();
					}
					else if(endTime > 0 && j.getType() == JobLog.JOB_START)
					{
						ret = (endTime - j.getTimeStamp()) / 1000;
						break;
					}
				}
			}
			catch(Exception e)
			{
				
			}
		}
		return ret;
	}
	
	public Job getJob() {
		return job;
	}

	public Date getLastTime() {
		return lastTime;
	}

	public Date getNextTime() {
		return nextTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
		setDirty();
	}

	/**
	 * No computer means the job is not bound to one machine, and JobStarter runs such jobs on any
	 * host; the label shown is Alle.
	 */
	public String getComputer()
	{
		if(computer!= null)
		{
			return computer.getName();
		}
		else
		{
			return "Alle";
		}
	}
	
	public String getDescription() {
		return description;
	}

	
	public String getConnection() {
		return connection;
	}

	
	public void setDescription(String description) {
		this.description = description;
		setDirty();
	}

	public void setActive(boolean active) {
		this.isActive = active;
		setDirty();
	}

	public Boolean isActive() {
		return isActive;
	}

	public Boolean hasError() {
		return hasError;
	}

	public String getPeriod()
	{
		String s = "";
		// Period code 4 shows the job's hour and minute values without zero padding, so hour 1 and
		// minute 5 give 1:5 min, and hour 0 gives just 5 min. Codes 1, 2, 3, 5 and 6 map to fixed
		// labels, and any other code yields an empty string.
		if(this.period.intValue() == 4)
		{
			if(job.getHour() > 0)
			{
				s = job.getHour() + ":" + job.getMinute() + " min";
			}
			else
			{
				s = job.getMinute() + " min";
			}
		}
		else if(this.period.intValue() == 1)
		{
			s = "Täglich";
		}
		else if(this.period.intValue() == 2)
		{
			s = "Wöchentlich";
		}
		else if(this.period.intValue() == 3)
		{
			s = "Monatlich";
		}
		else if(this.period.intValue() == 5)
		{
			s = "Quartal";
		}
		else if(this.period.intValue() == 6)
		{
			s = "Jährlich";
		}
		return s;
	}

	void setDirty()
	{
		this.isDirty = true;
		// Only a STORED row moves to UPDATE; an INSERT row keeps its state.
		if(status == JobRow.STORED)
		{
			status = JobRow.UPDATE;
		}
		
	}

	public void store() throws Exception {

		// Nothing is written unless the row is dirty and not STORED; after saving, the row is
		// STORED and clean again.
		if(isDirty && status != JobRow.STORED)
		{
			if(status == JobRow.UPDATE)
			{
				update();
			}
			
			job.store();
			status = JobRow.STORED;
			
			isDirty = false;
		}

	}
	
	public void update() throws Exception
	{
		// Only the active flag is copied into the job; edits to name and description stay in the
		// row.
		job.setIsActive(isActive().booleanValue());
	}


	public boolean isLastOK() {
		return lastOK;
	}


	/**
	 * Unlike the other setters, setLastOK and setFolder do not mark the row dirty.
	 */
	public void setLastOK(boolean lastOK) {
		this.lastOK = lastOK;
	}


	public String getFolder() {
		return folder;
	}


	public void setFolder(String folder) {
		this.folder = folder;
	}

	
}
