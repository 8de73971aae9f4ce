/*
 * Exports daily meter readings for the report's channels as an OVE file in CSV, XLS or XLSX form,
 * plus an HTML variant for printing. The constructor fixes the output file from the report's
 * directory, name and file type. execute() then picks either writeAll or createFileEXCEL. Each of
 * these walks every meter channel one day at a time from the day start of the from-time up to the
 * till-time, and asks a ChannelMeterProg for the reading. It collects one line per reading, sorts
 * all lines by day and then by channel, and writes them out. It then stores the till-time as the
 * report's last time and hands the file to mail/FTP delivery.
 */
package frontoffice.Database.Reporting.Customer.OVE;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.Communication.ChannelMeterProg;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.MyTokenizer;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;

/**
 * Report producer for the OVE export; the fields below are set once in the constructor and reused
 * by every write method.
 */
public class ReportOVECSV extends BasicReport
{
	File file = null;
	File dir = null;
	String dateFormat = "dd/MM/yyyy HH:mm";
	/**
	 * Pattern passed to report.getFileName to build the timestamp part of the output file name.
	 */
	String fileDateFormat = "ddMMyyyyHHmmss";
	DBObjectList<Channel> objectList = null;
	/**
	 * Passed to each ChannelMeterProg; read from the report parameter FILL_GAP and defaults to
	 * true when the parameter is absent.
	 */
	boolean fillGap = true;
	public static final String FILL_GAP = "FILL_GAP";

	/**
	 * The order matters: super stores the report used by the later calls, and initFile needs the
	 * directory that checkDir has just handled.
	 */
	public ReportOVECSV (Report report) throws Exception 
	{
		super (report);
		fillGap = this.report.getParaBoolean(FILL_GAP, true);
		
		checkDir(report);
		dir = new File (report.getDirName());
		initFile();
	}
	
	/**
	 * Only the extension depends on the file type: XLS gets .xls, XLSX gets .xlsx, and every other
	 * type, CSV included, gets .csv.
	 */
	private void initFile()
	{
 		if (report.getFileType() == Report.FILETYPE_EXCEL)
		{
			file = new File (report.getDirName()  + System.getProperty("file.separator") + report.getFileName(fileDateFormat) +".xls");
		}
 		else if (report.getFileType() == Report.FILETYPE_EXCEL_XLSX)
		{
			file = new File (report.getDirName()  + System.getProperty("file.separator") + report.getFileName(fileDateFormat) +".xlsx");
		} 		
		else
		{
			file = new File (report.getDirName()  + System.getProperty("file.separator") + report.getFileName(fileDateFormat) +".csv");
		}
	}

	/**
	 * Loads the channel list first, because both write paths iterate objectList; if loading
	 * throws, the exception is only printed.
	 */
	public void execute()
	{
		OutputStreamWriter fw = null;
		try {
			objectList = report.userChannelObjects();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		if (file != null )
		{
			if (report.getFileType() == Report.FILETYPE_EXCEL || report.getFileType() == Report.FILETYPE_EXCEL_XLSX)
			{
				createFileEXCEL();
			}
			else
			{
				try 
				{
					fw = Toolbox.getFileWriter(file);
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
				}
				writeAll (fw);
			}
		}
	}

	/**
	 * HTML twin of writeAll: lines end in <br>, values keep four decimals with no comma swap,
	 * device names keep a leading minus, and the report's last time is not updated.
	 */
	@Override
	public void writeAllPrint(Writer fw)
	{
		try 
		{
			fw.write("<html>");
			setMax(getObjectList().size());
			
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(report.getFromTime());
			// Truncates the start to the day-start hour of the from-date, e.g. a from-time of
			// 15.03 14:30 with day-start hour 0 becomes 15.03 00:00, so every sample falls on a
			// day boundary.
			c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			long from = c.getTimeInMillis();
			long till = report.getTillTime();
			ChannelDataSet channelDataSet = null;
			String channelName=null;
			String v = "";
			ArrayList<OVELine> list = new ArrayList<OVELine>();
			OVELine oveLine = null;
			
			fw.write("V;1.0;READING;<br>");
			long myFrom = 0;
			long myTill = 0;
			long toleranz = 0;
			
			for (Channel channel : objectList)
			{
				if (channel.isMeterCount())
				{
					channelName = 
						getMax(channel.getDevice().getName(), 40) + ";" +
						getMax(channel.getName(), 20) + ";" + 
						channel.getChannelNr() + ";";

					// Eine Beschreibung mit ';' ersetzt den Kanalnamen
					if (channel.getDescription() != null && channel.getDescription().indexOf(";") >=0)
					{
						channelName= channel.getDescription();
						if (!channelName.endsWith(";"))
						{
							channelName= channelName + ";";
						}
					}

					TimeValue tv = null;
					c.setTimeInMillis(from);
					ChannelMeterProg p= new ChannelMeterProg(channel, from, till, fillGap);
					while (c.getTimeInMillis() < till)
					{
						tv = p.getTimeValue(c.getTimeInMillis());
						// A null value and any value at or above 9.999999999E09 are both reported
						// as a missing reading for that day.
						if (tv != null && tv.getValue() < 9.999999999E09)
						{
							v = FOFormat.formatNumber(tv.getValue(), 4);
							
							oveLine = new OVELine(c.getTimeInMillis(), channelName, "A;" + channelName + v + ";" + DateTool.getTimeString("dd.MM.yyyy", c.getTime()) + "<br>") ;
							list.add(oveLine);
						}
						else
						{
							addError(channel, "Kein Z\u00e4hlerstand f\u00fcr " + DateTool.getTimeString(c.getTimeInMillis()));
						}
						// Adding by calendar day rather than a fixed 86400000 ms keeps the same
						// wall-clock hour across DST changes and rolls over year ends.
						c.add(Calendar.DAY_OF_YEAR,1);
					}					
				}
				else
				{
					addError(channel, "Kanal liefert keine Z\u00e4hlerst\u00e4nde");
				}
			}
			
			// Lines are gathered per channel but written per day, so the sort interleaves
			// channels: all channels for day 1, then day 2, and so on.
			sortByTime(list);
			for (OVELine l : list)
			{
				fw.write(l.getText());
			}

			fw.write("</html>");
			fw.close();

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			addError(this, ex.getMessage());
		}
	}

	/**
	 * Orders by time in whole seconds, then by the channel-name text when both names are non-null.
	 * For example, two readings for the same day with "A;x;1;" and "B;y;2;" give A first.
	 * Collections.sort is stable, so otherwise equal lines keep their collection order.
	 */
	public static synchronized void sortByTime(ArrayList<OVELine> list)
	{
		java.util.Comparator<OVELine> myComparator =  new java.util.Comparator<OVELine>()
		{
			@Override
			public int compare(OVELine o1, OVELine o2)
			{
				int result  = 0;
				result = (int)((o1.getTime() - o2.getTime())/1000);
				if (result == 0 &&  o1.getChannelName() != null && o2.getChannelName() != null )
				{
					result = o1.getChannelName().compareTo(o2.getChannelName());
				}
				return result;
			}
		};
		java.util.Collections.sort(list, myComparator);		
	}
	
	/**
	 * Same time key as sortByTime, but ties are broken by device name and then by channel number,
	 * so channel 2 sorts before channel 10, where text comparison would not.
	 */
	public static synchronized void sortByTimeXLS (ArrayList<OVELineXLS> list)
	{
		java.util.Comparator<OVELineXLS> myComparator =  new java.util.Comparator<OVELineXLS>()
		{
			@Override
			public int compare(OVELineXLS o1, OVELineXLS o2)
			{
				int result  = 0;
				result = (int)((o1.getTime() - o2.getTime())/1000);
				if (result == 0 &&  o1.getDeviceName() != null && o2.getDeviceName() != null )
				{
					result = o1.getDeviceName().compareTo(o2.getDeviceName());
					if (result == 0)
					{
						result = o1.getChannelNr() - o2.getChannelNr();
					}
				}
				return result;
			}
		};
		java.util.Collections.sort(list, myComparator);		
	}
	
	
	/**
	 * Side effect: every channel that does not deliver meter counts is removed from the report
	 * itself, and the list is reloaded afterwards so that it matches the report. Exceptions are
	 * only printed, and the previous objectList is returned.
	 */
	public DBObjectList<Channel> getObjectList()
	{
		try 
		{
			objectList = report.userChannelObjects();
			Iterator<Channel> iterator=objectList.iterator();
			boolean toReload = false;
			while (iterator.hasNext())
			{
			    Channel c = iterator.next();
			    if (!c.isMeterCount())
			    {
			    	report.removeChannel(c);
			    	toReload = true;
			    }
			}
			if (toReload)
			{
				Thread.dumpStack();
				objectList = report.userChannelObjects();
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return objectList;
	}
	/**
	 * Erzeugt das File
	 * 
	 * @param fw
	 */
	public void writeAll(Writer fw)
	{
		// Writes the CSV: a header line, then one "A;" line per channel and day. Only after a
		// successful close does it store the till-time as the report's last time and trigger mail
		// or FTP; any exception skips those steps and is recorded as a report error.
		try 
		{
			setMax(getObjectList().size());
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(report.getFromTime());
			c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			long from = c.getTimeInMillis();
			long till = report.getTillTime();
			String v = "";
			TimeValue tv = null;
			String channelName=null;
			ArrayList<OVELine> list = new ArrayList<OVELine>();
			OVELine oveLine = null;
			
			fw.write("V;1.0;READING;\r\n");
			setMax(objectList.size());
			int pos = 0;
			for (Channel channel : objectList)
			{
				pos++;
				reportProgress(pos);
				if (channel.isMeterCount())
				{
					// Builds the channel fields, each ended by ';'. The trimmed device name is cut
					// to 40 characters with one leading minus removed, the channel name is cut to
					// 20, and the channel number follows. For example, device " -Haus 1", channel
					// "Strom", number 3 gives "Haus 1;Strom;3;".
					channelName = 
						removeMinus(getMax(channel.getDevice().getName(), 40)) + ";" +
						getMax(channel.getName(), 20) + ";" + 
						channel.getChannelNr() + ";";

					// Eine Beschreibung mit ';' ersetzt den Kanalnamen
					if (channel.getDescription() != null && channel.getDescription().indexOf(";") >=0)
					{
						channelName= channel.getDescription();
						// The value is appended directly after channelName, so the trailing ';' is
						// needed to keep it a separate field.
						if (!channelName.endsWith(";"))
						{
							channelName= channelName + ";";
						}
					}

					c.setTimeInMillis(from);
					FODebug.timing();
					
					ChannelMeterProg p = new ChannelMeterProg(channel, from, till, fillGap);
					while (c.getTimeInMillis() < till)
					{
						tv = p.getTimeValue(c.getTimeInMillis());
						if (tv != null && tv.getValue() < 9.999999999E09)
						{
							// Three decimals are used here, and every '.' in the formatted text
							// becomes ',' for the decimal separator.
							v = getValueText(tv.getValue());
							oveLine = new OVELine(
									c.getTimeInMillis(), channelName, "A;" + channelName + v.replace('.', ',') + ";" + 
									DateTool.getTimeString("dd.MM.yyyy", c.getTime()) + "\r\n") ;
							list.add(oveLine);
						}
						else
						{
							addError(channel, "Kein Z\u00e4hlerstand f\u00fcr " + DateTool.getTimeString(c.getTimeInMillis()));
						}
						c.add(Calendar.DAY_OF_YEAR,1);
					}					
				}
				else
				{
					addError(channel, "Kanal liefert keine Z\u00e4hlerst\u00e4nde");
				}
			}
			
			sortByTime (list);
			
			for (OVELine l : list)
			{
				fw.write(l.getText());
			}
			
			fw.close();
			
			
			report.setLastTime(till);
			report.store();
			ArrayList<File> fileList = new ArrayList<File>();
			fileList.add(file);
			checkWriteMailOrFTP(report, objectList, fileList);
		}
		catch(Exception ex)
		{
			addError(this, ex);
			ex.printStackTrace();
		}
	}
	
	 /**
	  * Builds the same data as writeAll in a POI workbook. Row 0 holds V, 1.0 and READING, and
	  * each following row holds one reading. Exceptions are only printed, so on failure the last
	  * time is not stored and no delivery happens.
	  */
	 public void createFileEXCEL() 
	 {
		try 
		{
			if (report.getFileType() == Report.FILETYPE_EXCEL_XLSX)
			{
				workbook = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
			}
			else
			{
				workbook = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
			}
			sheet = getOrCreateSheet(0, getValidSheetName("Data " + DateTool.getCurrentTimeString("dd.MM.yyyy")));
			
			workbook.getCreationHelper();
			org.apache.poi.ss.usermodel.DataFormat df = workbook.createDataFormat();

			org.apache.poi.ss.usermodel.CellStyle csSimpleDate = workbook.createCellStyle();
			csSimpleDate.setDataFormat(df.getFormat("dd.MM.yyyy"));

			org.apache.poi.ss.usermodel.CellStyle csDate = workbook.createCellStyle();
			csDate.setDataFormat(df.getFormat("dd.MM.yyyy HH:mm:ss"));

			org.apache.poi.ss.usermodel.CellStyle csRight = workbook.createCellStyle();
			csRight.setAlignment(org.apache.poi.ss.usermodel.HorizontalAlignment.RIGHT);
			
			int rowIndex = 0 ; 
			int col = 0;
			org.apache.poi.ss.usermodel.Row row = null;
			org.apache.poi.ss.usermodel.Cell cell = null;
			
			row = getOrCreateRow(sheet, rowIndex);
			cell = getOrCreateCell(row, col++);
			cell.setCellValue("V");

			cell = getOrCreateCell(row, col++);
			cell.setCellValue("1.0");

			cell = getOrCreateCell(row, col++);
			cell.setCellValue("READING");
				
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(report.getFromTime());
			c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			long from = c.getTimeInMillis();
			long till = report.getTillTime();
			String v = "";
			TimeValue tv = null;
			String channelName=null;
			ArrayList<OVELineXLS> list = new ArrayList<OVELineXLS>();
			DataFormat daf = workbook.createDataFormat();
			CellStyle csNumber04 = workbook.createCellStyle();
			csNumber04.setDataFormat(daf.getFormat("########0.000"));
			MyTokenizer t = null;
			
			OVELineXLS oveLine = null;
			
			setMax(objectList.size());
			int pos = 0;
			for (Channel channel : objectList)
			{
				pos++;
				reportProgress(pos);
				if (channel.isMeterCount())
				{
					channelName = 
						removeMinus(getMax(channel.getDevice().getName(), 40)) + ";" +
						getMax(channel.getName(), 20) + ";" + 
						channel.getChannelNr() + ";";

					// Unlike the CSV path, no trailing ';' is added, because the name is split
					// into cells later rather than concatenated with the value.
					if (channel.getDescription() != null && channel.getDescription().indexOf(";") >=0)
					{
						channelName= channel.getDescription();
					}

					c.setTimeInMillis(from);
					ChannelMeterProg p = new ChannelMeterProg(channel, from, till, fillGap);
					while (c.getTimeInMillis() < till)
					{
						tv = p.getTimeValue(c.getTimeInMillis());
						if (tv != null && tv.getValue() < 9.999999999E09)
						{
							// Keeps the raw double so that the cell can carry a number format, and
							// keeps the device name and channel number as sort keys.
							oveLine = new OVELineXLS(
									c.getTimeInMillis(), channelName, tv.getValue(), channel.getDevice().getName(), channel.getChannelNr()) ;
							list.add(oveLine);
						}
						else
						{
							addError(channel, "Kein Z\u00e4hlerstand f\u00fcr " + DateTool.getTimeString(c.getTimeInMillis()));
						}
						c.add(Calendar.DAY_OF_YEAR,1);
					}					
				}
				else
				{
					addError(channel, "Kanal liefert keine Z\u00e4hlerst\u00e4nde");
				}
			}
			sortByTimeXLS (list);
			
			// Row layout: "A", then each token MyTokenizer returns for the channel name in its own
			// cell, then the value with the three-decimal format, then the day as dd.MM.yyyy text.
			// Rows start at 1 because row 0 is the header.
			for (OVELineXLS l : list)
			{
				col = 0;
				rowIndex++;
				row = getOrCreateRow(sheet, rowIndex);
				
				cell = getOrCreateCell(row, col++);
				cell.setCellValue("A");
				t = new MyTokenizer(l.getChannelName());
				for (int i = 0; i < t.values().size(); i++)
				{
					cell = getOrCreateCell(row, col++);
					cell.setCellValue(t.get(i));
				}
				
				cell = getOrCreateCell(row, col++);
				cell.setCellStyle(csNumber04); 
				cell.setCellValue(l.getValue());
				
				cell = getOrCreateCell(row, col++);
				cell.setCellValue(DateTool.getTimeString("dd.MM.yyyy", l.getTime()));
			}
			FileOutputStream out = new FileOutputStream(file);
			
			// POI column widths are in 1/256 of a character width, so 1000 is about 4 characters
			// and 4000 about 15.
			sheet.setColumnWidth(0, 1000);
			sheet.setColumnWidth(1, 4000);
			sheet.setColumnWidth(2, 4000);
			sheet.setColumnWidth(3, 1000);
			sheet.setColumnWidth(4, 4000);
			
			workbook.write(out);
				out.close();
			report.setLastTime(till);
			report.store();
			ArrayList<File> fileList = new ArrayList<File>();
			fileList.add(file);
			checkWriteMailOrFTP(report, objectList, fileList);
			}
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
	}
	 
	 /**
	  * Trims the string and drops at most one leading '-', e.g. " --X " gives "-X"; null is
	  * returned unchanged.
	  */
	 public String removeMinus(String s)
	 {
		 String ret = s;
		 if (ret != null)
		 {
			 ret = ret.trim();
			 if (ret.startsWith("-"))
			{
				ret = ret.substring(1);
			}
		 }
		 return ret;
	 }
	/**
	 * Formatiert den Wert mit drei Nachkommastellen
	 * 
	 */
	public String getValueText(double value)
	{
		String ret = FOFormat.formatNumber(value, 3);
		return ret;  
	}
	
	/**
	 * Cuts t to its first l characters, e.g. getMax("Hauptzaehler", 4) gives "Haup"; shorter
	 * strings are returned as they are.
	 */
	public String getMax(String t, int l)
	{
		String ret = t;
		if (ret.length() > l)
		{
			ret = ret.substring(0, l);
		}
		return ret;
	}

	public void executeDir() 
	{
	}

	public static void main(String[] args) 
	{
		FODebug.init();
		System.exit(0);
	}
}
