/*
 * Builds one table per device selected in the report, with a time column and one column per device
 * channel, filled from each channel's timeValues over the report range. execute() generates the
 * tables, then either writes them all into one file via writeAll() or writes one file per table
 * into the report directory via executeDir(), followed by mail or FTP delivery. getDateBeforeLong
 * steps a time back by one report period, which lets rows be labelled with the period start when
 * USE_START_PERIOD is set.
 */
package frontoffice.Database.Reporting.Communication;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODate;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class ReportDevice extends BasicReport
{

	File dir=null;
	String dateFormat="dd.MM.yyyy HH:mm";
	String fileDateFormat="ddMMyyyyHHmmss";
	boolean showSum=false;
	boolean showFromTill=false;
	boolean useStartPeriod=false;
	/**
	 * Reads the sum, from/till and start-period flags. It creates the output directory when a name
	 * is given and throws if the directory still does not exist afterwards.
	 */
	public ReportDevice(Report report2) throws Exception
	{
		super(report2);
		showSum=report2.getParaBoolean("SHOW_SUM");
		showFromTill=report2.getParaBoolean("SHOW_FROM_TILL");
		useStartPeriod=report2.getParaBoolean("USE_START_PERIOD");

		// month, week or day period
		if (report2.getPeriod()==2592000 || report2.getPeriod()==604800 || report2.getPeriod()==86400)
			dateFormat="dd.MM.yyyy";
		// An empty or null directory name leaves dir null, and execute() then writes nothing
		// unless the report is set to one file.
		if (report2.getDirName()!=null && report2.getDirName().length()>0)
		{
			dir=new File(report2.getDirName());
			if (!dir.exists())
				try
				{
					dir.mkdirs();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			if (!dir.exists())
				throw new Exception("Folder: " + report2.getDirName() + " not exists");
		}
	}

	@Override
    public long getDateBeforeLong(long time)
	{
		long ret=time;
		// A period of zero or less returns the time unchanged; otherwise MeasurePos.stepTimeBack
		// moves the calendar back one period.
		if (report.getPeriod()>0)
		{
			Calendar c=Calendar.getInstance();
			c.setTimeInMillis(time);
			MeasurePos.stepTimeBack(report.getPeriod(), c);
			ret=c.getTimeInMillis();
		}
		return ret;		
	}
	
	@Override
	public Date getDateBefore(Date date)
	{
		Date ret=date;
		if (report.getPeriod()>0)
		{
			Calendar c=Calendar.getInstance();
			c.setTime(date);
			MeasurePos.stepTimeBack(report.getPeriod(), c);
			ret=c.getTime();
		}
		return ret;
	}
	
    public void execute()
	{
		generateTables();
		// One-file mode combines every device table into a single output; otherwise each table
		// gets its own file.
		if (report.oneFile())
		{
			writeAll();
		}
		else if (dir!=null)
		{
			executeDir();
		}

	}
    
	public void writeAllPrint(Writer fw)
	{
		generateTables();
		super.writeAllHTML(fw);
	}

	public void writeAll()
	{
		File file=null;
		if (report.getFileType()==Report.FILETYPE_HTML)
		{
			file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".html");
			try
			{
				OutputStreamWriter fw=new FileWriter(file);
				super.writeAllHTML(fw);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (report.getFileType()==Report.FILETYPE_EXCEL)
		{

			file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".xls");
			super.writeAllExcel(file);
		}
		else if (report.getFileType()==Report.FILETYPE_EXCEL_XLSX)
		{

			file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".xlsx");
			super.writeAllExcel(file);
		}
		else if (report.getFileType()==Report.FILETYPE_CSV)
		{

			file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".csv");
			super.writeAllCSV(file);
		}
		
		try
		{
			ArrayList<File> fileList=new ArrayList<File>();
			if (file!=null)
			{
				fileList.add(file);
			}
			checkWriteMail(report, fileList);
		} catch (Exception e)
		{
			e.printStackTrace();
			report.setLastError(e);
		}
	}


	public void executeDir()
	{

		File file=null;
		ArrayList<File> fileList=new ArrayList<File>();
		try
		{
			int pos=0;
			// Progress here counts files written, one per table.
			setMax(tableList.size());
			for (MyTable table : tableList)
			{
				pos++;
				reportProgress(pos);
				// Types 2 (XLS), 5 (XLSX) and 1 (CSV) are handled here; any other file type is
				// written as HTML.
				if (report.getFileType() == Report.FILETYPE_EXCEL || report.getFileType() == Report.FILETYPE_EXCEL_XLSX)
				{
					file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(table.getNameForFile(),fileDateFormat)+(report.getFileType() == Report.FILETYPE_EXCEL_XLSX ? ".xlsx" : ".xls"));
					createFileEXCEL(file, table);
				}
				else if (report.getFileType()==Report.FILETYPE_CSV)
				{
					file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(table.getNameForFile(),fileDateFormat)+".csv");
					createFileCSV(file, table);
				}
				else
				{
					file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(table.getNameForFile(),fileDateFormat)+".html");
					createFileHTML(file, table);
				}
				if (file!=null)
				{
					fileList.add(file);
				}
			}
			// Unlike writeAll, the delivery step also receives objectList, the devices the tables
			// were built from.
			checkWriteMailOrFTP(report, objectList, fileList);
			return;
		} catch (Exception ex)
		{
			ex.printStackTrace();
			report.setLastError(ex);
		}
	}

	public void generateTables()
	{
		try
		{
			// Defaults to the global day start hour. For month and day periods it uses the hour of
			// the report start instead, so a report from 06:00 lets timeValues cut periods at
			// 06:00.
			int startHour=FODate.getDayStartHour();
			Calendar ch=Calendar.getInstance();
			ch.setTimeInMillis(report.getFromTime());
			if (report.getPeriod() == 2592000 || report.getPeriod() == 86400)
			{	
				startHour=ch.get(Calendar.HOUR_OF_DAY);
			}
			
			Device device=null;
			objectList=report.userObjects();
			setMax(objectList.size());
			Iterator<DBObject> it=objectList.iterator();
			
			int pos=0;
			MyTable table=null;
			while (it.hasNext())
			{
				pos++;
				reportProgress(pos);
				// Every selected object is cast to Device; any other type throws, and the catch
				// below then ends table generation for the remaining objects.
				device=(Device)it.next();
				table=new MyTable();
				table.setDigit(getDigits());
				table.setShowSum(showSum);
				table.setShowFromTill(showFromTill);
				tableList.add(table);
				table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
				
				table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
				table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));
				
				table.setNameObject(device.getName());
				table.setTitle("Report für das Gerät: "+device.getName());
	
				// With showSum the time column's footer reads "Summe:", and only channels that
				// canSum get a summed column.
				if (showSum)
				{
					table.addHeader("Zeit", "Summe:");
				}	
				else	
				{
					table.addHeader("Zeit", "");
				}
				ArrayList<Integer> channelNrList=new ArrayList<Integer>();
				for (Channel channel : device.channels())
				{
					channelNrList.add(channel.getChannelNr());
					if (showSum && channel.canSum())
					{	
						table.addHeaderSum(channel.getName()+ " ["+channel.getUnit()+"]");				
					}	
					else
					{	
						table.addHeader(channel.getName()+ " ["+channel.getUnit()+"]", "");				
					}	
		
				}
				// The width equals the time column plus one per channel, matching the headers
				// added above.
				int rowSize=device.channels().size()+1;
				MyRow myRow=null;
				int index=0;
				for (Channel channel : device.channels())
				{
					// index is incremented before use, so the first channel lands in column 1
					// after the time column.
					index++;
					for (TimeValue t : channel.timeValues(report.getPeriod(), report.getFromTime(), report.getTillTime(), startHour))
					{
						if (useStartPeriod)
						{
							// With USE_START_PERIOD each value is filed under the time one period
							// earlier, keying rows by period start rather than by the stored
							// timestamp.
							myRow=table.getRow(getDateBeforeLong(t.getTime()), rowSize);
						}
						else
						{
							myRow=table.getRow(t.getTime(), rowSize);
						}
						
						// Readings of different channels with the same row time share a row; each
						// channel writes only its own column, using the corrected value.
						myRow.setValue(index, t.getCorrectedValue());
					}
				}

			}
			return;
		} catch (Exception ex)
		{
			addError(this, ex);
			ex.printStackTrace();
			report.setLastError(ex);
		}
	}
}
