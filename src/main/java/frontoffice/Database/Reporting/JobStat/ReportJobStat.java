/*
 * Produces the job status report as one table, in HTML, XLS, XLSX or CSV, and hands the written
 * file to the mail step. When the report parameter ONLY_DEVICE_LIST is set, the table lists
 * devices with their last record time. Otherwise it lists scheduled jobs plus one row for each
 * device reached through active import jobs, with connect time and byte totals. In both modes rows
 * are sorted by oldest last time stamp first, and an optional remark column shows each device's
 * latest ObjectInfo entry. execute and writeAllPrint both build the tables with generateTables
 * before writing them out.
 */
package frontoffice.Database.Reporting.JobStat;

import frontoffice.Database.Common.ObjectInfo;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobType;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * ReportJobStat.java
 * 
 * Report über den Jobstatus.
 * 
 */

public class ReportJobStat extends BasicReport
{
	/**
	 * Names of the boolean report parameters read in the constructor: one picks the device-list
	 * mode, the other adds the remark column.
	 */
	public final static String ONLY_DEVICE_LIST="ONLY_DEVICE_LIST";
	public final static String SHOW_REMARK="SHOW_REMARK";

	File dir=null;
	String dateFormat="dd.MM.yyyy HH:mm";
	String fileDateFormat="ddMMyyyyHHmmss";
	boolean onlyDeviceList=false;
	boolean showRemark=false;
			
	
	/**
	 * Throws if a directory name is given but the directory does not exist. An empty or null
	 * directory name skips the check.
	 */
	public ReportJobStat(Report r) throws Exception
	{
		super(r);
		report=r;
		// For these three report period values the header dates drop the time of day. Any other
		// period keeps "dd.MM.yyyy HH:mm".
		if ((report.getPeriod()==2592000) ||
			(report.getPeriod()==604800)||
			(report.getPeriod()==86400))	
		{
			dateFormat="dd.MM.yyyy";
		}
		onlyDeviceList = report.getParaBoolean(ONLY_DEVICE_LIST);
		showRemark = report.getParaBoolean(SHOW_REMARK);
		if (report.getDirName()!=null && (report.getDirName().length()>0))
		{
			dir=new File(report.getDirName());
			if (!dir.exists())
			{
				throw new Exception ("Folder: "+report.getDirName()+ " not exists");
			}
		}
	}


	/**
	 * Full run: tables are built first, because writeAll only serialises what generateTables has
	 * put into tableList.
	 */
	public void execute()
	{
		generateTables();
		writeAll();
	}

	/**
	 * Print path: builds the tables and always writes HTML to the given writer, whatever file type
	 * the report has.
	 */
	@Override
	public void writeAllPrint(Writer fw)
	{
		generateTables();
		writeAllHTML(fw);
	}


	/**
	 * Schreibt alle Dateien weg
	 */
	
   public void writeAll()
   {
   	// The output path is the report directory, the platform separator and the report file name
   	// stamped with fileDateFormat, followed by the extension for the file type.
   	File file=null;
   	
		if (report.getFileType()==Report.FILETYPE_HTML)
		{
			
			file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".html");	
			try
			{
				OutputStreamWriter fw=Toolbox.getFileWriter(file);			
				writeAllHTML(fw);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (report.getFileType()==Report.FILETYPE_EXCEL)
		{
			file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".xls");	
			writeAllExcel(file);
		}
		else if (report.getFileType()==Report.FILETYPE_EXCEL_XLSX)
		{
			file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".xlsx");	
			writeAllExcel(file);
		}
		else if (report.getFileType()==Report.FILETYPE_CSV)
		{
			file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".csv");	
			writeAllCSV(file);
		}
		
		try
		{
			ArrayList<File> fileList=new ArrayList<File>();
			// If the file type matches none of the four formats, file stays null and the mail step
			// receives an empty list.
			if (file!=null)
			{
				fileList.add(file);
			}
			checkWriteMail(report, fileList);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

   }
 
 
	/**
	 * Chooses one of the two table layouts; only one table is produced per call.
	 */
	public void generateTables()
	{			
		if (onlyDeviceList)
		{
			generateTablesListAll();
		}
		else
		{
			generateTablesJob();
		}
	}
	
   /**
    * Sorts ascending by name with String.compareTo. When the first name is null the pair counts as
    * equal.
    */
   public static synchronized void sortByName(ArrayList<MyJob> list)
   {
		Comparator<MyJob> myComparator=new Comparator<MyJob>()
			{
				/* comparator, sorts MyJob */
				@Override
				 public int compare(MyJob o1,MyJob o2)
				{
					int result=0;
					
					if (o1.getName()!=null)
					{
						result=o1.getName().compareTo(o2.getName());
					}
					return result;
				}
			};
			Collections.sort(list,myComparator);
   }
   
	
  
	/**
	 * Builds the job table. It starts with every job from Job.getAll and then adds import job
	 * rows, so the same device can appear once for each matching import job.
	 */
	public void generateTablesJob()
	{
			try
			{
				// Jobtabelle erstellen
				
				DBObjectList<Job> jobList=Job.getAll(report.getDBFactory(), 0, true);
				ArrayList<MyJob> myJobList=new ArrayList<MyJob>();
				
				for (Job j: jobList)
				{
					myJobList.add(new MyJob(report, j));			
				}
				
				// alle Importjobs die nach lokal kopieren machen
							
				String sourceHost=null;

				
				// Only import jobs whose underlying Job exists and is active contribute rows. Any
				// other import job is skipped entirely.
				for (ImportJob iJob: ImportJob.getAll(report.getDBFactory()))
				{	
					if (iJob.getJob()!=null && iJob.getJob().isActive())
					{
						// MBCONFIG imports add a row for every device of type 39 and then every
						// device of type 48, whatever the import's source host. Other imports need
						// a source host longer than one character.
						if (iJob.getType()==ImportJobType.TYPE_MBCONFIG)
						{
 							// aus dem lokalen Archiv alle Devices holen
							
							for (Device d: Device.getAllByType(report.getDBFactory(), 39))
							{
								myJobList.add(new MyJob(report, iJob, d));									
							}
							
							// jedes Device vom Typ 48 ist dann dabei
														
							DBObjectList<Device> l=Device.getAllByType(report.getDBFactory(), 48);
							for (Device d: l)
							{
								myJobList.add(new MyJob(report, iJob, d));											
							}
							
						}
						else if (iJob.getSourceHost()!=null && iJob.getSourceHost().length()>1 )
						{				
							// die Devices des Sourcehosts übernehmen
							
							sourceHost=iJob.getSourceHost();
							
							// One row per device registered under this import job's source host.
							for (Device d: Device.getAllBySourceHost(report.getDBFactory(), sourceHost))
							{
									myJobList.add(new MyJob(report, iJob, d));								
							}
						}
					}	
				}	
	
				long time=0;
				long sumTime=0;
				long byteCount=0;
				long sumByteCount=0;
				long last=0;
									
				// The progress maximum is the row count, and reportProgress is called with
				// positions 1 to that count. Rows are then ordered by last device time, oldest
				// first.
				setMax(myJobList.size());
				sortByMyJobTimestamp(myJobList);
					
				int pos=0;
				MyTable table=null;
					
				table=new MyTable();
				table.setShowFromTill(true);
				tableList.add(table);
				table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
				table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
				table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));
				table.setNameObject("Job");
				table.setTitle("Job Report");
				table.addHeader("Job");
				table.addHeader("Intervall");
				table.addHeader("Port","Summe:");
				table.addHeader("Zeit [hh:mm:ss]");
				table.addHeader("Letzte Ausführung","");
				table.addHeader("Datenmenge [Bytes]","");
				table.addHeader("Letzer Datensatz","",20);
				
				if (showRemark)
				{
					table.addHeader("Bemerkung","",100);	
				}
	
				// Row positions start at 1, matching the progress counter.
				for (MyJob job: myJobList)
				{						
					pos++;
					reportProgress(pos);
					
					int rowSize=table.getHeaderSize();
					MyRow myRow=null;
						
					myRow=table.getRow(pos, rowSize);			
					myRow.setValue(0, job.getName());
					myRow.setValue(1, job.getPeriod());
					myRow.setValue(2, job.getPortName());
					time=job.getTime();
					sumTime+=time;
					// The connect time in milliseconds is shown as hh:mm:ss and added to the
					// running total before formatting.
					myRow.setValue(3, getTime(time));
					myRow.setValue(4,DateTool.getTimeString(job.getLastTime()));
					byteCount=job.getTransferredBytes();
					myRow.setValue(5, byteCount);
					sumByteCount+=byteCount;
					myRow.setValue(6, job.getLastTimeStamp());
					
					if (showRemark)
					{
						myRow.setValue(7, getRemark(job));	
					}
				}	
				
				// The totals row fills only column 3, the summed time, and column 5, the summed
				// bytes. For example, rows of 1000 and 2500 bytes give "3500".
				table.setResult(3,getTime(sumTime));
				table.setResult(5,""+sumByteCount);
				
			}
			catch (Exception ex)
			{
				addError(this,ex.getMessage());
				ex.printStackTrace();
			}		
						
	}
	
	
	
	
	public void generateTablesListAll()
	{
			try
			{
				ArrayList<MyDevice> deviceList=new ArrayList<MyDevice>();
				
				// Device mode: starts with all devices fetched for status 0, then appends the
				// devices behind active import jobs. A device present in both lists appears twice.
				for (Device d: Device.getAllByStatus(report.getDBFactory(), 0))
				{
					deviceList.add(new MyDevice(d));
				}
				
				for (Device d: devicesFromImportJob())
				{
					deviceList.add(new MyDevice(d));
				}

				// Oldest last time stamp first, so devices that have not reported for longest lead
				// the table.
				sortByLastTimestamp(deviceList);
		
				long last=0;
									
				setMax(deviceList.size());
					
				int pos=0;
				MyTable table=null;
					
				table=new MyTable();
				table.setShowFromTill(true);
				tableList.add(table);
				table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
				table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
				table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));
				table.setNameObject("Job");
				table.setTitle("Job Report Geräte");
				table.addHeader("Gerät");
				table.addHeader("Intervall");
				table.addHeader("Port","Summe:");
				table.addHeader("Letzer Datensatz","",20);
				
				if (showRemark)
				{
					table.addHeader("Bemerkung","",100);	
				}
				
	
				for (MyDevice device: deviceList)
				{						
					pos++;
					reportProgress(pos);
									
					int rowSize=table.getHeaderSize();
					MyRow myRow=null;
						
					myRow=table.getRow(pos, rowSize);			
					myRow.setValue(0, device.getName());
					myRow.setValue(1, device.getPeriod());
					myRow.setValue(2, device.getPortName());
					last=device.getLastTimeStamp();
					// Stamps of 360000 or less are printed as an empty cell, matching the rule in
					// MyJob.init.
					if (last>360000)
					{
						myRow.setValue(3, DateTool.getTimeString(last));
					}
					else
					{
						myRow.setValue(3, "");
					}
					if (showRemark)
					{
						myRow.setValue(4, getRemark(device));	
					}
				}	
				
				
			}
			catch (Exception ex)
			{
				addError(this,ex.getMessage());
				ex.printStackTrace();
			}		
						
	}
	
	
	
	
	public String getRemark(MyJob myJob)
	{
		return getRemark(myJob.getDevice());
	}
	
	public String getRemark(MyDevice myDevice)
	{
		return getRemark(myDevice.getDevice());
	}
	
	/**
	 * Both overloads above lead here. A null device, or one with no ObjectInfo entries, gives an
	 * empty string, and lookup errors are printed and also give an empty string.
	 */
	public String getRemark(Device d)
	{
		String ret="";
		try
		{
			if (d!=null)
			{
				DBObjectList<ObjectInfo> l=ObjectInfo.getLast(d);
				if (l.size()>0)
				{
					// Uses the first entry returned by ObjectInfo.getLast, formatted as date,
					// colon, description. For example, an entry with description "Port changed"
					// gives "dd.MM.yyyy: Port changed".
					ret=DateTool.getTimeString("dd.MM.yyyy", l.get(0).getTimeStamp())+": "+l.get(0).getDescription();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Collects the devices of every active import job whose source host is longer than one
	 * character. Unlike generateTablesJob there is no MBCONFIG branch, so type 39 and 48 devices
	 * come in only through a source host. On an exception the devices gathered so far are
	 * returned.
	 */
	public DBObjectList<Device> devicesFromImportJob()
	{
		DBObjectList<Device> list= new DBObjectList<Device>();
		String sourceHost=null;
		try
		{
			for (ImportJob job: ImportJob.getAll(report.getDBFactory()))
			{	
				FODebug.p("job "+job.getName()+" active: "+(job.getJob()!=null && job.getJob().isActive()));
				if (job.getJob()!=null && job.getJob().isActive())
				{
					if (job.getSourceHost()!=null && job.getSourceHost().length()>1)
					{
							sourceHost=job.getSourceHost();
							
							for (Device d: Device.getAllBySourceHost(report.getDBFactory(), sourceHost))
							{
								list.add(d);
								FODebug.p("add "+d.getName());
							}
					}
				}
			
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}	

	public static synchronized void sortByLastTimestamp(ArrayList<MyDevice> list)
	{
		Comparator<MyDevice> myComparator=new Comparator<MyDevice>()
			{
				/* comparator, sorts MyDevice by last time stamp */
				@Override
				 public int compare(MyDevice o1,MyDevice o2)
				{
					int result=0;
					
					// The difference is taken in milliseconds, divided by 1000 and cast to int.
					// Stamps less than a second apart therefore compare as equal, for example 1500
					// and 1000 give 500/1000 = 0.
					result=(int)((o1.getLastTimeStamp()-o2.getLastTimeStamp())/1000);
					return result;
				}
			};
			Collections.sort(list,myComparator);

	}
	
	public static synchronized void sortByMyJobTimestamp(ArrayList<MyJob> list)
	{
		Comparator<MyJob> myComparator=new Comparator<MyJob>()
			{
				/* comparator, sorts MyJob by last device time */
				@Override
				 public int compare(MyJob o1,MyJob o2)
				{
					int result=0;
					
					// Same comparison as for devices, applied to the device time each MyJob cached
					// in init.
					result=(int)((o1.getLastDeviceTime()-o2.getLastDeviceTime())/1000);
					return result;
				}
			};
			Collections.sort(list,myComparator);

	}

	
	
	/**
	 * Formats a millisecond duration as HH:mm:ss, with hours not wrapping at 24; the remainder
	 * below one second is dropped.
	 */
	public String getTime(long time)
	{	
		// Worked example: 3723500 ms becomes 3723 seconds, which gives 1 hour, 2 minutes and 3
		// seconds, printed as "01:02:03".
		long seconds=time/1000;
		return String.format("%02d:%02d:%02d", seconds/3600, (seconds/60)%60, seconds%60);
	}
	
		
	/**
	 * Same mapping as MyJob.getPeriod: codes 1, 2, 3 and 5 give fixed labels, code 4 gives hour
	 * and minute, and any other code gives an empty string.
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


}
