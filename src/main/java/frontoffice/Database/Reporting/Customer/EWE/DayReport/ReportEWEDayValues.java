/*
 * Turns the meter readings of the user's selected channels into day-by-day consumption tables and
 * writes them as HTML, XLS, XLSX or CSV. generateTables builds one MyTable per channel into the
 * inherited tableList. execute then writes either one combined file through writeAll or one file
 * per table through executeDir, and executeDir iterates tableList, so the tables have to be
 * generated first. The day values come from dayValues: it reads raw data sets when the channel
 * period is daily or unset, and otherwise samples one meter count per report period. For raw data,
 * check fills gaps with interpolated days.
 */
package frontoffice.Database.Reporting.Customer.EWE.DayReport;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Util.Check;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TreeMap;

public class ReportEWEDayValues extends BasicReport
{
	/**
	 * Output directory taken from the report in the constructor; execute writes per-table files
	 * only when this is set.
	 */
	File dir=null;
	/**
	 * Format for the from/till strings in the table headers; fileDateFormat below is passed to
	 * report.getFileName to stamp file names.
	 */
	String dateFormat="dd.MM.yyyy HH:mm";
	String fileDateFormat="ddMMyyyyHHmmss";

	public ReportEWEDayValues(Report report) throws Exception
	{
		super(report);

		dateFormat="dd.MM.yyyy HH:mm";

		checkDir(report);
		dir = new File(report.getDirName());
	}

	/**
	 * Tables are built before either writing path runs because both paths read them; oneFile
	 * decides between one combined file and one file per table.
	 */
	public void execute()
	{
		generateTables();

		if(report.oneFile())
		{
			writeAll();
		}
		else
		if(dir!=null)
		{		
			executeDir();
		}
	}

	/**
	 * Rebuilds the tables and renders them as HTML into the caller's writer instead of a file.
	 */
	@Override
	public void writeAllPrint(Writer fw) 
	{
		generateTables();
		writeAllHTML(fw);
	}

	/**
	 * Builds the path as report directory + separator + report.getFileName(fileDateFormat) + an
	 * extension matching the file type. Only HTML is written directly here; Excel and CSV go
	 * through writeAllExcel and writeAllCSV. For an unrecognised type file stays null, and
	 * checkWriteMail receives an empty list. A failure while writing HTML is recorded with
	 * setLastError, and the mail step still runs.
	 */
	public void writeAll()
	{

		File file=null;
		// file types: 0 = HTML, 2 = XLS, 5 = XLSX, 1 = CSV
		if(report.getFileType()==Report.FILETYPE_HTML)
		{
			file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".html");	
			try 
			{
				OutputStreamWriter fw=Toolbox.getFileWriter(file);
				writeAllHTML(fw);
			}
			catch(Exception e) {e.printStackTrace();report.setLastError(e);}
		}
		else	
		if(report.getFileType()==Report.FILETYPE_EXCEL)
		{
			file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".xls");	
			writeAllExcel(file);
		}
		else	
		if(report.getFileType()==Report.FILETYPE_EXCEL_XLSX)
		{
			file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".xlsx");	
			writeAllExcel(file);
		}
		else
		if(report.getFileType()==Report.FILETYPE_CSV)
		{
			file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".csv");	
			writeAllCSV(file);
		}
		try
		{
			ArrayList<File> fileList=new ArrayList<File>();
			if(file!=null)
				fileList.add(file);
			checkWriteMail(report,fileList);
		}
		catch(Exception e){e.printStackTrace();report.setLastError(e);}

	}

	/**
	 * Writes one file per table, named from the table's nameForFile (device name, underscore,
	 * channel name); any type other than XLS, XLSX or CSV falls back to HTML. Progress is reported
	 * per table against the table count. After the loop, all files are handed to
	 * checkWriteMailOrFTP together. An exception stops the remaining tables and skips that step,
	 * leaving the error in report.setLastError.
	 */
	public void executeDir()
	{
		File file=null;

		ArrayList<File> fileList=new ArrayList<File>();
		try
		{
			int pos=0;
			// period of one day in seconds
			report.setPeriod(86400);
			setMax(tableList.size());
			
			for( MyTable table:tableList)
			{
				pos++;
				reportProgress(pos);
				if(report.getFileType()==Report.FILETYPE_EXCEL)
				{
					file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(table.getNameForFile(),fileDateFormat)+".xls");	
					createFileEXCEL(file,table);
				}
				else
				if(report.getFileType()==Report.FILETYPE_EXCEL_XLSX)
				{
					file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(table.getNameForFile(),fileDateFormat)+".xlsx");	
					createFileEXCEL(file,table);
				}
				else			
				if(report.getFileType()==Report.FILETYPE_CSV)
				{
					file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(table.getNameForFile(),fileDateFormat)+".csv");	
					createFileCSV(file,table);
				}
				else
				{
					file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(table.getNameForFile(),fileDateFormat)+".html");	
					createFileHTML(file,table);
				}
				if(file!=null)
					fileList.add(file);
			}

			checkWriteMailOrFTP(report,objectList,fileList);

		}
		catch(Exception ex){ex.printStackTrace();report.setLastError(ex);}
	}


	/**
	 * Creates one table per channel returned by report.userChannelObjects and reports progress per
	 * channel. The rows are, in order: a blank row, a label row, the device / meter number / ID
	 * row, a blank row, the column headings with the channel unit, one row per day value, a blank
	 * row, and a total row. An exception ends the loop, but tables already added stay in
	 * tableList, and the error goes to addError and setLastError.
	 */
	public void generateTables()
	{
		try
		{
			DBObjectList<Channel> objectList=report.userChannelObjects();
			
			this.setMax(objectList.size());
			int pos=0;

			MyTable table=null;

			MyRow myRow=null;
			String n=null;

			int index=0;
			int col=0;

			double sum=0;
			for(Channel channel:objectList)
			{						

				table=new MyTable();

				tableList.add(table);
				table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
				table.setDateFrom(DateTool.getTimeString(dateFormat,report.getFromTime()));
				table.setDateTill(DateTool.getTimeString(dateFormat,report.getTillTime()));
				table.setNameObject(getTabName(channel));
				table.setNameForFile(channel.getDevice().getName()+"_"+
						channel.getName());

				pos++;
				reportProgress(pos);

				// The four header cells read "Vom <from> bis <till>" with column widths 30, 25, 25
				// and 25.
				table.addHeader("Vom",30);
				table.addHeader(DateTool.getTimeString(dateFormat,report.getFromTime()),25);
				table.addHeader("bis",25);
				table.addHeader(DateTool.getTimeString(dateFormat,report.getTillTime()),25);


				col=0;
				myRow=table.getRow(index++,4);
				myRow.setValue(col++,"");

				col=0;
				myRow=table.getRow(index++,4);
				myRow.setValue(col++,"Gerät");
				myRow.setValue(col++,"Zählernummer");
				myRow.setValue(col++,"Abnahmenstellen ID");

				col=0;
				myRow=table.getRow(index++,4);
				myRow.setValue(col++,channel.getDevice().getName());
				myRow.setValue(col++,getGeraeteNr(channel));
				myRow.setValue(col++,getAbnahmestellenID(channel));

				col=0;
				myRow=table.getRow(index++,4);
				myRow.setValue(col++,"");

				col=0;
				myRow=table.getRow(index++,4);
				myRow.setValue(col++,"Datum und Uhrzeit");
				myRow.setValue(col++,"Zählerstand");
				myRow.setValue(col++,"Verbrauch");
				myRow.setValue(col++,"Einheit in "+channel.getUnit());


				// The sum is reset for each channel and totals only the consumption column, so a
				// first reading without a predecessor, whose value is 0, adds nothing.
				sum=0;
				for(EWEDayValue v:dayValues(channel))
				{
					col=0;
					myRow=table.getRow(index++,4);
					myRow.setDate(col++,v.getDate());
					myRow.setValue(col++,v.getMeterCount());
					myRow.setValue(col++,v.getValue());
					sum+=v.getValue();
				}


				col=0;
				myRow=table.getRow(index++,4);
				myRow.setValue(col++,"");

				col=0;
				myRow=table.getRow(index++,4);
				myRow.setValue(col++,"Gesamt");
				myRow.setValue(col++,"");
				myRow.setValue(col++,sum);

			}


		}
		catch(Exception ex)
		{
			this.addError(this,ex);
			ex.printStackTrace();
			report.setLastError(ex);
		}

	}


	/**
	 * Sheet title from the device address. If the city is null or at most one character long, the
	 * result is "Tageswerte". A non-empty postal code replaces the default with "postal code +
	 * city". If the postal code is empty, a street is appended to "Tageswerte" itself.
	 * getValidSheetName is applied only when a street is present.
	 */
	public String getTabName(Channel channel)
	{
		Device device=channel.getDevice();

		String ret="Tageswerte";

		if((device.getCity()==null)||
				(device.getCity().length()<=1))
			return ret;

		if((device.getPostalCode()!=null)&&
				(device.getPostalCode().length()>0))
		{
			ret=device.getPostalCode()+" "+device.getCity();

		}
		if((device.getStreet()!=null)&&
				(device.getStreet().length()>0))
		{

			ret=ret+" "+device.getStreet();
			if((device.getStreetNumber()!=null)&&
					(device.getStreetNumber().length()>0))
				ret=ret+" "+device.getStreetNumber();
			ret=ret.trim();
			ret=this.getValidSheetName(ret);
		}
		return ret;
	}

	/**
	 * Midnight of the from day, moved back to the first of the month for a monthly period or to
	 * Monday within the calendar's current week for a weekly one. Every other period, including
	 * yearly, keeps the from day.
	 */
	public Calendar getStartCalendar()
	{
		Calendar c=Calendar.getInstance();
		c.setTimeInMillis(report.getFromTime());
		c.set(Calendar.MILLISECOND,0);
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MINUTE,0);
		c.set(Calendar.HOUR_OF_DAY,0);
		
		// periods in seconds: 2592000 = month, 604800 = week
		if(report.getPeriod()==2592000)
			c.set(Calendar.DAY_OF_MONTH,1);
		else
		if(report.getPeriod()==604800)
			c.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);

		
		
		return c;
	}


	/**
	 * Takes one reading per report period, from one period before the start up to the till time or
	 * now, whichever is earlier.
	 */
	public ArrayList<EWEDayValue> dayValuesGreatPeriod(Channel channel)
	{
		ArrayList<EWEDayValue> list=new ArrayList<EWEDayValue>();

		try
		{

			// The map links each formatted day to its millisecond time, and dayList keeps the days
			// in generation order.
			TreeMap<String,Long> map=new TreeMap<String,Long>();
			ArrayList<String> dayList=new ArrayList<String>();
			
			String day=null;
			
			Calendar c=this.getStartCalendar();
			// Starting one period early gives the first in-range reading a predecessor to compute
			// its consumption from.
			if(report.getPeriod()==31104000)
				c.add(Calendar.YEAR,-1);
			else
			if(report.getPeriod()==2592000)
				c.add(Calendar.MONTH,-1);
			else
			if(report.getPeriod()==604800)
				c.add(Calendar.WEEK_OF_YEAR,-1);
			else
				c.add(Calendar.DAY_OF_YEAR,-2);
			
			// Capping at the current time stops the loop from asking for readings that cannot
			// exist yet.
			long tillTime=report.getTillTime();
			if(tillTime>System.currentTimeMillis())
				tillTime=System.currentTimeMillis();
			
			// Example: monthly period, from 15 March, till in June. The start calendar gives 1
			// March, which is moved back to 1 February, so the requested days are 1 Feb, 1 Mar, 1
			// Apr, 1 May and 1 Jun.
			while(c.getTimeInMillis()<=tillTime)		
			{
				day=DateTool.getTimeString("dd.MM.yyyy",c.getTime());
				map.put(day, c.getTimeInMillis());
				dayList.add(day);
				
				// periods in seconds: 31104000 = year, 2592000 = month, 604800 = week
				if(report.getPeriod()==31104000)
					c.add(Calendar.YEAR,1);
				else
				if(report.getPeriod()==2592000)
					c.add(Calendar.MONTH,1);
				else
				if(report.getPeriod()==604800)
					c.add(Calendar.WEEK_OF_YEAR,1);				
				else
					c.add(Calendar.DAY_OF_YEAR,1);
			}
			
			TimeValue tv=null;
			Long tl=null;
			double value=0;
			// -1 marks "no earlier reading", so the first sampled entry keeps value 0 and only
			// serves as the predecessor for the next one.
			double lastValue=-1;
			EWEDayValue v=null;
			for(String date:dayList)
			{
				tl=map.get(date);
				if(tl!=null)
				{
					tv=channel.getMeterCount(tl);
					v=new EWEDayValue();
					// The entry carries the time of the reading that getMeterCount returned, and
					// the filter below compares that time, not the requested one.
					v.setDate(tv.getTime());
					v.setMeterCount(tv.getCorrectedValue());
					if(lastValue!=-1)
						v.setValue(tv.getCorrectedValue()-lastValue);
					list.add(v);
					lastValue=tv.getCorrectedValue();
				}
			}
			
			// In the monthly example, if the readings fall on the requested days, the 1 Feb and 1
			// Mar entries lie before 15 March and are dropped. That leaves April to June, each
			// with the consumption since the previous month. On an exception, whatever was
			// collected so far is returned.
			ArrayList<EWEDayValue> toRemoveList=new ArrayList<EWEDayValue>();
			for(EWEDayValue ev:list)
			{
				if(ev.getDate()<report.getFromTime())
					toRemoveList.add(ev);
			}
			if(toRemoveList.size()>0)
				list.removeAll(toRemoveList);
			
			
			return list;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return list;		
	}
	
	/**
	 * A channel period other than 86400 or 0 switches to per-period sampling. Otherwise data sets
	 * are read from two days before to two days after the range, so that the first in-range
	 * reading has a predecessor and edge gaps can be interpolated. Each value is the corrected
	 * value minus the previous data set's value, and check then trims the list to the range and
	 * fills gaps.
	 */
	public ArrayList<EWEDayValue> dayValues(Channel channel)
	{
		ArrayList<EWEDayValue> list=new ArrayList<EWEDayValue>();

		if((channel.getPeriod()!=86400)&&
				(channel.getPeriod()!=0))
		{
			list=dayValuesGreatPeriod(channel);
		}
		else
		{
			EWEDayValue v=null;
			double lastMeterCount=-1;
			try
			{

				// two days in milliseconds before and after the report range
				for(ChannelDataSet d:channel.channelDataSets(report.getFromTime()-172800000L,
						report.getTillTime()+172800000L))
				{
					v=new EWEDayValue();
					v.setDate(d.getTimeStamp());
					v.setMeterCount(d.getCorrectedValue());
					// The first data set fetched has no predecessor and keeps value 0.
					if(lastMeterCount!=-1)
					{
						v.setValue(d.getCorrectedValue()-lastMeterCount);
					}
					lastMeterCount=d.getCorrectedValue();
					list.add(v);
				}
				
				list=check(list);

			}
			catch(Exception e){e.printStackTrace();report.setLastError(e);}
		}

		return list;
	}

	/**
	 * Walks consecutive readings, keeping only the real and interpolated entries that fall within
	 * from..till; readings outside the range still serve as the "before" end of a gap. Example:
	 * before at 0 h with count 100, current at 96 h with count 200. Dummies are created at 24 h
	 * (125), 48 h (150) and 72 h (175), each with value 25. Creation stops because 72 h is not
	 * below 96 h − 30 h. Current's value then becomes 200 − 175 = 25.
	 */
	public ArrayList<EWEDayValue> check(ArrayList<EWEDayValue> list)
	{
		ArrayList<EWEDayValue> myList = new ArrayList<EWEDayValue>();
		try
		{
			
			
			EWEDayValue before=null;
			EWEDayValue dummy=null;
			double sum,timeDif,timeDifDummy,lastMeterCount;
			long lastDate;
			Calendar c=Calendar.getInstance();
			for(EWEDayValue current:list)
			{
				
				dummy=null;
				if(before!=null)
				{		
					// gap of more than 50 hours: fill in interpolated daily values
					if((current.getDate()-before.getDate())>180000000L)
					{					

						sum=current.getMeterCount()-before.getMeterCount();
						timeDif=current.getDate()-before.getDate();

						timeDifDummy=0;
						lastMeterCount=before.getMeterCount();
						lastDate=before.getDate();
						do
						{
							dummy=new EWEDayValue();
							c.setTimeInMillis(lastDate);
							c.add(Calendar.DAY_OF_YEAR,1);
							dummy.setDate(c.getTimeInMillis());
							timeDifDummy=(dummy.getDate()-before.getDate());					
							// Linear interpolation by elapsed time across the gap, rounded to a
							// whole meter unit.
							dummy.setMeterCount(Math.round(before.getMeterCount()+((timeDifDummy/timeDif)*sum)));
							dummy.setValue(dummy.getMeterCount()-lastMeterCount);							
							if((dummy.getDate()>=report.getFromTime())&&
									(dummy.getDate()<=report.getTillTime()))
							myList.add(dummy);
							lastMeterCount=dummy.getMeterCount();
							lastDate=dummy.getDate();
						}
						// stop once within 30 hours of the current value
						while(dummy.getDate()<(current.getDate()-108000000L));

					}

				
					if(dummy!=null)
					{
						// Without this, current's value would still span the whole gap and repeat
						// the consumption already given to the dummies.
						current.setValue(current.getMeterCount()-dummy.getMeterCount());
					}
				}
				before=current;

				if((current.getDate()>=report.getFromTime())&&
						(current.getDate()<=report.getTillTime()))
				myList.add(current);

			}

		}
		catch(Exception e){e.printStackTrace();report.setLastError(e);}
		return myList;
	}


	/**
	 * Uses the channel's trimmed meter name and falls back to the device's meter name when that is
	 * empty.
	 */
	public String getGeraeteNr(Channel channel)
	{
		 String ret="";
		 ret=Toolbox.nvl(channel.getMeterName()).trim();
		 if(Check.isEmpty(ret))
			 ret=Toolbox.nvl(channel.getDevice().getMeterName()).trim();
		 return ret;
	}
	
	/**
	 * Returns "" for anything that is not a Channel, or when the channel's ID is null.
	 */
	public String getAbnahmestellenID(DBObject o)
	{
		String ret="";
		if(o instanceof Channel)
		{
			Channel channel=(Channel)o;
			ret=channel.getAbnahmeStellenID();
			if(ret==null)
				ret="";
		}
		return ret;
	}	
}
