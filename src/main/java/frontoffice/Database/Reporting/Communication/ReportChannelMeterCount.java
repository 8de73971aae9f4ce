/*
 * Builds a meter-reading report over channels. channels() gathers meter-count channels from the
 * report's channel selection and its structure data sources. generateTables() then fills one
 * MyTable in one of two layouts. For periods over 3600 there is one row per channel and one column
 * per period start; otherwise there is one row per timestamp and one column per channel.
 * writeAll() writes the tables through the BasicReport writers to a file whose extension follows
 * the report file type, then passes that file to the mail step. channels() also sets hasObjects,
 * which the long-period header reads, so channels() must run before the headers are built.
 */
package frontoffice.Database.Reporting.Communication;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.DateValue;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeMap;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ReportChannelMeterCount extends BasicReport
{
	/**
	 * Parameter keys; the constructor reads SHOW_CALC_VALUE, SHOW_FROM_TILL and SHOW_CURRENT_VALUE
	 * as booleans, while the three USE_ flags come from dedicated Report getters instead.
	 */
	public final static String SHOW_CALC_VALUE  					="SHOW_CALC_VALUE";
    public final static String SHOW_FROM_TILL  						="SHOW_FROM_TILL";

	public final static String USE_DEVICELOCATION					="USE_DEVICELOCATION";
	public final static String USE_ZAEHLPUNKT						="USE_ZAEHLPUNKT";
	public final static String USE_METER_NAME						="USE_METER_NAME";
	public final static String SHOW_CURRENT_VALUE					="SHOW_CURRENT_VALUE";



	File dir=null;
	/**
	 * The constructor shortens this to a date-only pattern when the period is a month, week or
	 * day.
	 */
	String dateFormat="dd.MM.yyyy HH:mm";
	String fileDateFormat="ddMMyyyyHHmmss";
	WritableWorkbook workbook = null;
	WritableSheet sheet = null;
	boolean showCalcValue=false;
	boolean showFromTill=false;
	boolean useDeviceLocation=false;
	boolean useZaehlpunkt=false;
	boolean useMeterName=false;
	/**
	 * Set by channels() once any channel comes from a structure data source; it switches the name
	 * column header from "Gerät" to "Objekt".
	 */
	boolean hasObjects=false;
	boolean showCurrentValue=false;
	
	
	/**
	 * Copies the display flags from the report's parameters and getters, then prepares the output
	 * directory.
	 */
	public ReportChannelMeterCount(Report report2) throws Exception
	{
		super(report2);
		showCalcValue=report2.getParaBoolean(SHOW_CALC_VALUE);
		showFromTill=report2.getParaBoolean(SHOW_FROM_TILL);
		showCurrentValue=report2.getParaBoolean(SHOW_CURRENT_VALUE);
		useDeviceLocation=report2.isUseDeviceLocation();
		useZaehlpunkt=report2.isUseZaehlpunkt();
		useMeterName=report2.isUseMeterName();
		
		// month, week or day period
		if (report2.getPeriod()==2592000 || report2.getPeriod()==604800 || report2.getPeriod()==86400)
		{	
			dateFormat="dd.MM.yyyy";
		}
		checkDir(report2);
		dir=new File(report2.getDirName());
	}

    public void execute()
	{
		generateTables();
		writeAll();
	}

	@Override
    public void writeAllPrint(Writer fw)
	{
		generateTables();
		super.writeAllHTML(fw);
	}

	public void writeAll()
	{
		// file stays null when the file type matches none of the four branches, and the mail step
		// then receives an empty list.
		File file=null;
		if (report.getFileType()==Report.FILETYPE_HTML)
		{
			file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".html");
			try
			{
				OutputStreamWriter fw=Toolbox.getFileWriter(file);
				super.writeAllHTML(fw);
			} catch (Exception e)
			{
				e.printStackTrace();
				report.setLastError(e);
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

	/*
	 * returns channels list which specified in report
	 */
	public ArrayList<Channel> channels() throws Exception
	{
		// Directly selected channels are kept when they are meter-count channels or have at least
		// one meter relation; their device's report name is reset to the device's own name.
		ArrayList<Channel> channelList=report.userChannelObjects();
		
		// ret is never deduplicated, so a channel reached both directly and through a data source
		// yields two rows.
		ArrayList<Channel> ret=new ArrayList<Channel>();
		for (Channel c : channelList)
		{
			if (c.getType()==Channel.TYPE_METERCOUNT || c.channelMeterRels().size()>0)
			{
				c.getDevice().setNameInReport(c.getDevice().getName());
				ret.add(c);
			}
		}
		
		ArrayList<StructureDataSource> sourceList=report.userStructureDataSourceObjects();
		Channel channel=null;
		for (StructureDataSource s : sourceList)
		{	
			// Type 3 sources carry their channel directly and contribute it only if it is a
			// meter-count channel. The source name becomes the channel's report name and the
			// structure name becomes the device's report name.
			if (s.getType()==3)
			{
				if (s.getChannel()!=null)
				{	
					if (s.getChannel().getType()==Channel.TYPE_METERCOUNT)
					{
						ret.add(s.getChannel());
						s.getChannel().setNameInReport(s.getName());
						s.getChannel().getDevice().setNameInReport(s.getStructure().getName());
						if (!hasObjects) hasObjects=true;
					}
				}
			}
			else if (s.getType()==6)
			{
				MeasurePos m=s.getMeasurePos();
				channel=getChannelFromMeasurePos(m);
				if (channel!=null && channel.isMeterCount() )
				{
					ret.add(channel);
					channel.setNameInReport(s.getName());
					channel.getDevice().setNameInReport(s.getStructure().getName());
					if (!hasObjects) hasObjects=true;
				}
			}
		}
		return ret;
	}

	/**
	 * Returns the channel of the first MPDataSource, in list order, that has a channel and a
	 * valid-from time no later than the report start. It returns null for a null position, when
	 * nothing matches, or when the lookup throws; the exception is only printed.
	 */
	public Channel getChannelFromMeasurePos(MeasurePos measurePos)
	{
		Channel ret=null;
		if (measurePos!=null)
		{	
			try
			{
				for (MPDataSource mp : measurePos.mpDataSources())
				{
					if (mp.getChannel()!=null && mp.getValidFrom()<=getReport().getFromTime())
					{
						ret=mp.getChannel();
						break;
					}		              
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	
	public void generateTables()
	{
		// Periods longer than 3600 use the column-per-date layout; 3600 and below use the
		// row-per-timestamp layout.
		if (report.getPeriod() > 3600)
		{
			generateTablesGreatPeriod();
		}
		else
		{
			generateTablesSmallPeriod();
		}
	}
	
	public void generateTablesGreatPeriod()
	{
		try
		{
			ArrayList<Channel> channelList=channels();
			setMax(channelList.size());

			int pos=0;

			TreeMap<String, Long> map=new TreeMap<String, Long>();
			ArrayList<String> dayList=new ArrayList<String>();

			String day=null;
			// Starts at midnight of the report start, moved to the month or week start for those
			// periods. For example, a month report from 15.03 10:00 yields columns 01.03, 01.04,
			// and so on.
			Calendar c=getStartCalendar();

			long tillTime=report.getTillTime();
			// Capping at the current time keeps columns for future dates out of the table.
			if (tillTime > System.currentTimeMillis())
			{
				tillTime=System.currentTimeMillis();
			}
			
			while (c.getTimeInMillis() <= tillTime)
			{
				day=DateTool.getTimeString("dd.MM.yyyy", c.getTime());
				map.put(day, c.getTimeInMillis());
				dayList.add(day);
				// Year periods step by Calendar.YEAR; any period other than year, month or week
				// steps by one day.
				if (report.getPeriod() == 31104000)
				{
					c.add(Calendar.YEAR, 1);
				}
				else if (report.getPeriod() == 2592000)
				{
					c.add(Calendar.MONTH, 1);
				}
				else if (report.getPeriod() == 604800)
				{
					c.add(Calendar.WEEK_OF_YEAR, 1);
				}
				else
				{
					c.add(Calendar.DAY_OF_YEAR, 1);					
				}
			}
			
			// Adds one extra column for the current moment, rounded by TimeValue.round with a step
			// of 60*15. Its key includes hours and minutes, so it stays apart from the day keys.
			if (showCurrentValue)
			{
				long t=System.currentTimeMillis();
				t=TimeValue.round(t, 60*15);
				day=DateTool.getTimeString("dd.MM.yyyy HH:mm", t);
				map.put(day, t);
				dayList.add(day);				
			}

			MyTable table=null;

			table=new MyTable();
			table.setShowSum(false);
			table.setNameForFile(report.getName());
			table.setNameObject("Kanal Zählerstand");
			table.setShowFromTill(showFromTill);
			tableList.add(table);
			table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));

			table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
			table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));
			table.setTitle("Kanal Zählerstand");
			table.setDigit(3);

			// Headers are added in the same order in which the row loop below fills index, so both
			// optional sections must stay in step.
			if (useDeviceLocation)
			{
				table.addHeader("Messort", "" , 20);
			}

			if (hasObjects)
			{
				table.addHeader("Objekt", "" , 20);
			}
			else
			{	
				table.addHeader("Gerät", "" , 20);
			}
			
			if (useMeterName)
			{
				table.addHeader("Zähler", "" , 20);
			}

			if (useZaehlpunkt)
			{
				table.addHeader("Zählpunktbezeichnung", "" , 20);
			}

			table.addHeader("Kanal", "" , 20);
			table.addHeader("Einheit", "" , 10);

			HashMap<String, Double> result=new HashMap<String, Double>();


			for (String date : dayList)
			{
				table.addHeader(date, "" , 14);
			}

			TimeValue tv=null;
			Long tl=null;

			double value=0;
			int index=0;
			
			// The column count includes the fixed name columns plus one per date, and each row is
			// created with this width.
			int rowSize=table.getHeaderSize();
			FODebug.println("rowSize:" + rowSize);

			MyRow myRow=null;

			for (Channel channel : channelList)
			{
				channel.reload();
				pos++;
				reportProgress(pos);
				index=0;
				// Rows are keyed by channel position, so row n holds the nth channel of
				// channelList.
				myRow=table.getRow(pos - 1, rowSize);
				
				if (useDeviceLocation)
				{
					myRow.setValue(index, channel.getDevice().getDeviceLocation().getName());
					index++;
				}

				myRow.setValue(index, channel.getDevice().getNameInReport());
				index++;

				if (useMeterName)
				{
					// The channel's own meter name wins when it is non-empty; otherwise the
					// device's meter name is used.
					if (channel.getMeterName()!=null && channel.getMeterName().length()>0)
					{
						myRow.setValue(index, channel.getMeterName());
					}
					else	
					{
						myRow.setValue(index, channel.getDevice().getMeterName());
					}
					index++;
				}
				
				if (useZaehlpunkt)
				{
					if (channel.getShortName()!=null && channel.getShortName().length()>0)
					{
						myRow.setValue(index, channel.getShortName());
					}
					else	
					{
						myRow.setValue(index, "");
					}
					index++;
				}

				myRow.setValue(index, channel.getNameInReport());
				index++;

				myRow.setValue(index, channel.getUnit());
				index++;

				// Each date column reads the meter count at the exact millisecond stored for that
				// label.
				for (String date : dayList)
				{
					tl=map.get(date);
					if (tl!=null)
					{	
						tv=channel.getMeterCount(tl);
					}	
					else
					{
						tv=null;
					}
					
					if (tv==null)
					{
						// A missing reading becomes NaN rather than zero, so the cell is not
						// mistaken for a real count.
						value=Double.NaN;
					}
					else
					{	
						// With SHOW_CALC_VALUE the corrected value is shown only when it is
						// positive; zero or negative gives NaN. Without the flag the raw value is
						// shown.
						if (showCalcValue)
						{
							if (tv.getCorrectedValue()>0)
							{	
								value=tv.getCorrectedValue();
							}
							else
							{
								value=Double.NaN;
							}	
						}
						else
						{
							value=tv.getValue();
						}
					}
					
					myRow.setValue(index, value);
					index++;				
				}
			}
			return;
		} catch (Exception ex)
		{
			ex.printStackTrace();
			report.setLastError(ex);
		}
	}

	public void generateTablesSmallPeriod()
	{
		try
		{
			ArrayList<Channel> channelList=channels();
			setMax(channelList.size());

			int pos=0;

			TreeMap<String, Long> map=new TreeMap<String, Long>();
			ArrayList<String> dayList=new ArrayList<String>();

			String day=null;
			Calendar c=getStartCalendar();

			long tillTime=report.getTillTime();
			if (tillTime > System.currentTimeMillis())
			{
				tillTime=System.currentTimeMillis();
			}
			MyTable table=null;

			table=new MyTable();
			table.setShowSum(false);
			table.setNameForFile(report.getName());
			table.setNameObject("Kanal Zählerstand");
			table.setShowFromTill(showFromTill);
			tableList.add(table);
			table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));

			table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
			table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));
			table.setTitle("Kanal Zählerstand");
			table.setDigit(3);

			// Column 0 is the time; then there is one column per channel in channels() order,
			// which is why col starts at 1 below.
			table.addHeader("Zeit", "" , 20);
			for (Channel channel : channels())
			{
				table.addHeader(channel.getDevice().getName()+"/"+channel.getName()+" ["+channel.getUnit()+"]", "" , 20);
			}

			
			TimeValue tv=null;

			int col=1;
			int rowSize=table.getHeaderSize();
			FODebug.println("rowSize:" + rowSize);

			MyRow myRow=null;
			int period=report.getPeriod();
			// channels() is evaluated again here; it rebuilds the list and resets report names on
			// each call.
			for (Channel channel : channels())
			{
				pos++;
				reportProgress(pos);

				rowSize=table.getHeaderSize();
				// Rows are keyed by timestamp, so readings of different channels at the same time
				// share one row, and each channel writes only its own column.
				for (DateValue d : channel.dateValues(period, report.getFromTime(), report.getTillTime(), 0))
				{
					myRow=table.getRow(d.getTime(), rowSize);
					myRow.setDate(0, d.getTime());
					if (showCalcValue)
					{	
						myRow.setValue(col, d.getMeterCount());
					}	
					else
					{
						// Without SHOW_CALC_VALUE the meter count is divided by the channel factor
						// before display.
						myRow.setValue(col, d.getMeterCount()/channel.getFactor());
					}
				}			
				col++;
				FODebug.timing("Zeit:");
			}
			
			return;
		} catch (Exception ex)
		{
			ex.printStackTrace();
			report.setLastError(ex);
		}
	}

	/**
	 * Truncates the report start to midnight. For month periods it moves to day 1; for week
	 * periods it moves to Monday of the same calendar week, whose bounds follow the default
	 * locale's first day of the week.
	 */
	public Calendar getStartCalendar()
	{

		Calendar c=Calendar.getInstance();
		c.setTimeInMillis(report.getFromTime());
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		if (report.getPeriod() == 2592000)
		{
			c.set(Calendar.DAY_OF_MONTH, 1);
		}
		else if (report.getPeriod() == 604800)
		{
			c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		}
		return c;
	}

	/**
	 * Sorts in place by channel name, passing each name through Toolbox.nvl before comparing.
	 * Being static synchronized, concurrent calls to either sort method serialise on the class.
	 */
	public synchronized static void sortByName(ArrayList<Channel> list)
	{
		Comparator<Channel> myComparator=new Comparator<Channel>()
		{
			public int compare(Channel o1, Channel o2)
			{
				int result=0;

				result=Toolbox.nvl(o1.getName()).compareTo(Toolbox.nvl(o2.getName()));
				return result;
			}
		};
		Collections.sort(list, myComparator);
	}

	/**
	 * Sorts the timestamps ascending in place, using Long's natural ordering.
	 */
	public synchronized static void sort(ArrayList<Long> list)
	{
		Comparator<Long> myComparator=new Comparator<Long>()
		{
			public int compare(Long o1, Long o2)
			{
				int result=0;
				result=o1.compareTo(o2);
				return result;
			}
		};
		Collections.sort(list, myComparator);
	}

}
