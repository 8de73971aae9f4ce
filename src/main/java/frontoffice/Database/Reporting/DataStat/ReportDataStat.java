/*
 * Produces a data-volume statistic over every device of every device location. For each device it
 * counts stored data sets between its first and last timestamp, scales the count by the channel
 * count, sorts the devices by that count in descending order and fills one table plus a summary
 * row. generateTables must run before any writer; execute then writes either one file via writeAll
 * or one file per table via executeDir, and both pass the files to the mail (or mail/FTP) step.
 * Progress is reported per device while counting and per table while writing files.
 */
package frontoffice.Database.Reporting.DataStat;

import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ReportDataStat extends BasicReport
{
	

	File dir = null;
	 
	String dateFormat = "dd.MM.yyyy HH:mm";
	String fileDateFormat = "ddMMyyyyHHmmss";
	WritableWorkbook workbook = null;
	WritableSheet sheet = null;
	boolean showSum = false;
	boolean showFromTill = false; 
	
	/**
	 * Date-only formatting is chosen when the report period equals one of the three listed
	 * lengths; any other period keeps minutes. checkDir runs before dir is built from the report's
	 * directory name.
	 */
	public ReportDataStat(Report report) throws Exception
	{
		super(report);
		showSum  = report.getParaBoolean("SHOW_SUM");
		showFromTill  = report.getParaBoolean("SHOW_FROM_TILL");
		// month, week or day period in seconds
		if(report.getPeriod() == 2592000 || report.getPeriod() == 604800 || report.getPeriod() == 86400)
			dateFormat = "dd.MM.yyyy";
		
		checkDir(report);
		dir = new File(report.getDirName());
	}
	
	
	public void execute()
	{
		generateTables();
		if(report.oneFile())
		{
			writeAll();
		}
		else if (dir != null)
		{
			executeDir();
		}
	}

	public void writeAllPrint(Writer fw)
	{
		generateTables();
		writeAllHTML(fw);
	}

	/**
	 * The file name is the directory, the platform separator, the report file name with a
	 * ddMMyyyyHHmmss timestamp, and an extension by file type; for any other type no file is
	 * written and the mail step receives an empty list.
	 */
	public void writeAll()
	{
		File file = null;
		if(report.getFileType() == Report.FILETYPE_HTML)
		{
			file = new File(report.getDirName() + System.getProperty("file.separator") + 
					report.getFileName(fileDateFormat)+ ".html");
			try
			{
				OutputStreamWriter fw = Toolbox.getFileWriter(file);
				writeAllHTML(fw);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if(report.getFileType() == Report.FILETYPE_EXCEL)
		{
			file = new File(report.getDirName() + System.getProperty("file.separator") + 
					report.getFileName(fileDateFormat)+ ".xls");
			writeAllExcel(file);
		}
		else if(report.getFileType() == Report.FILETYPE_CSV)
		{
			file = new File(report.getDirName()+ System.getProperty("file.separator") + 
					report.getFileName(fileDateFormat)+ ".csv");
			writeAllCSV(file);
		}
		
		try
		{
			ArrayList<File> fileList = new ArrayList<File>();
			if(file != null)
				fileList.add(file);
			checkWriteMail(report, fileList);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Any file type other than Excel or CSV falls through to HTML, so every table produces a file.
	 * An exception for one table ends the loop and skips the mail/FTP step.
	 */
	public void executeDir()
	{
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>();
		try
		{
			int pos = 0;
			setMax(tableList.size());
			for(MyTable table : tableList)
			{
				pos++;
				reportProgress(pos);

					if(report.getFileType() == Report.FILETYPE_EXCEL)
					{
						file = new File(report.getDirName()+ System.getProperty("file.separator") + 
								report.getFileName(table.getNameForFile(),fileDateFormat)+ ".xls");
						createFileEXCEL(file, table);
					}
					else if(report.getFileType() == Report.FILETYPE_CSV)
					{
						file = new File(report.getDirName()+ System.getProperty("file.separator") + 
								report.getFileName(table.getNameForFile(),fileDateFormat)+ ".csv");
						createFileCSV(file, table);
					}
					else
					{
						file = new File(report.getDirName()+ System.getProperty("file.separator") + 
								report.getFileName(table.getNameForFile(),fileDateFormat)+ ".html");
						createFileHTML(file,table);
						
					}
				if(file != null)
					fileList.add(file);

			}
			checkWriteMailOrFTP(report, objectList, fileList);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	
	/**
	 * Orders by count, largest first. The sign of the long difference is mapped to -1 or 1 instead
	 * of being cast to int, where large differences could flip sign; equal counts return 0, and
	 * since Collections.sort is stable they keep their list order.
	 */
	public static synchronized void sortByCount(ArrayList<DataStatObject> list)
	{
		Comparator<DataStatObject> myComparator = new Comparator<DataStatObject>() 
		{
		 public int compare(DataStatObject o1, DataStatObject o2)
		 {
			int result = 0;
			long l = o1.getCount() - o2.getCount();
			if (l > 0)
			{
				result =  -1;
			} else if (l < 0)
			{
				result = 1;
			}
			return result;
		 }
		};

		Collections.sort(list, myComparator);
	}

	/**
	 * Builds one table per call and appends it to tableList; any exception is printed and leaves
	 * the table as far as it was filled.
	 */
	public void generateTables()
	{
		try
		{
			Device device = null;
			objectList = new DBObjectList<DBObject>();
			for (DeviceLocation dl : report.getDBFactory().allDeviceLocations())
			{
				for(Device d : dl.devices())
				{
					
					objectList.add(d);
				}
			}
			
			setMax(objectList.size());
			Iterator<DBObject> it = objectList.iterator();
			int pos =0;

			MyTable table  = null;
			table = new MyTable();
			table.setShowSum(false);
			table.setNameForFile(report.getName());
			table.setNameObject("gerätedaten");
			table.setShowFromTill(showFromTill);
			tableList.add(table);
			table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
			table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
			table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));
			table.setTitle("Datenstatistik ");
			table.addHeader("Messort", "", 16);
			table.addHeader("Gerät", "", 16);
			table.addHeader("Begin", "", 16);
			table.addHeader("Ende", "", 16);
			table.addHeader("Anzahl", "", 10);
			table.addHeader("MByte", "", 10);
			table.addHeader("Anzahl Tag", "", 10);
			table.addHeader("MByte Tag", "", 10);


			
			int index = 0;
			int rowSize = table.getHeaderSize();
			MyRow myRow = null;
			
			long first = 0;
			long last = 0;
			long countDataSet = 0;
			ArrayList<DataStatObject> myList = new ArrayList<DataStatObject>();
			DataStatObject o = null;

			while(it.hasNext())
			{
				pos++;
				reportProgress(pos);
				
				// The cast holds because objectList was filled only with devices above.
				device = (Device)it.next();
				
				first = device.getFirstTimeStamp();
				last = device.getLastTimeStamp();
				// The count window is widened by 1000 ms on each side of the device's first and
				// last timestamp.
				countDataSet = DataSet.getCount(device, first-1000, last+1000);
				// The stored count is data sets times (channels + 1): 500 data sets on a device
				// with 3 channels gives 2000.
				o = new DataStatObject(device.getDeviceLocation().getName(), device.getName(), first, last, countDataSet *(device.channels().size()+1));
				myList.add(o);
				
			}
			
			sortByCount(myList);
			long ges = 0;

			
			double menge = 0.0;
			double mengeGes = 0.0;
			double countDayGes = 0.0;
			double countDayAVG = 0.0;
			double mengeDayAVG = 0.0;
			double mengeDayAVGGes = 0.0;
			int countWithData = 0;
			pos=0;

			for(DataStatObject mo : myList)
			{
				index = 0;
				// pos restarts at 0 before this loop, so the device rows take indices 0 to n-1 in
				// sorted order.
				myRow = table.getRow(pos++, rowSize); 
				myRow.setValue(index, mo.getLocation());
				index++;
				myRow.setValue(index, mo.getName());
				index++;
				myRow.setDate(index, mo.getFrom());
				index++;
				myRow.setDate(index, mo.getTill());
				index++;
				myRow.setValue(index, mo.getCount());
				ges += mo.getCount();
				// Only devices with a non-zero count enter the divisor for the averages below,
				// while the day averages of all devices are summed.
				if(mo.getCount()>0)
					countWithData++;
				index++;
				// Example: a count of 2000 becomes 0.200 in the MByte column; the total in the
				// summary row is rounded to whole units.
				menge = mo.getCount() / 10000.0;
				mengeGes += menge;
				myRow.setValue(index, FOFormat.formatNumber(menge, 3));
				
				index++;
				countDayAVG = mo.getCountDayAVG();
				countDayGes += countDayAVG;
				myRow.setValue(index, FOFormat.formatNumber(countDayAVG, 3));
				index++;
				mengeDayAVG = mo.getMengeDayAVG();
				mengeDayAVGGes += mengeDayAVG;
				myRow.setValue(index, FOFormat.formatNumber(mengeDayAVG, 3));
			}
			
			// summary row
			myRow = table.getRow(pos + 1, rowSize);
			
			// The summary row is fetched at pos + 1, that is index n+1 after n device rows (3
			// devices: rows 0 to 2, summary at 4); its four text columns are left blank.
			myRow.setValue(0, "");
			myRow.setValue(1, "");
			myRow.setValue(2, "");
			myRow.setValue(3, "");
			
			myRow.setValue(4, ges);
			myRow.setValue(5, FOFormat.formatNumber(mengeGes, 0));
			// Both averages divide by countWithData, guarded against zero: day averages of 100 and
			// 300 on two devices with data give Ø 200.000.
			myRow.setValue(6, "Ø " + FOFormat.formatNumber(countWithData > 0 ? countDayGes/countWithData : 0.0,3));
			myRow.setValue(7, "Ø " + FOFormat.formatNumber(countWithData > 0 ? mengeDayAVGGes/countWithData : 0.0,3));
			

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}


}
