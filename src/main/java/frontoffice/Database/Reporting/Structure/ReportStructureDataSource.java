/*
 * Builds report tables for structure data sources in one of three layouts: a min/max table per
 * source, one wide table with a row per source and a column per date, or one table with a row per
 * time and a column per source. generateTables picks the layout: min/max first, then date-on-top,
 * then the default layout. The constructor reads every display flag and builds the tables at once,
 * so tableList is filled before execute, writeAll or writeAllPrint run. The tables are then
 * written to one file or to one file per table, and the files are handed to mail or FTP delivery.
 */
package frontoffice.Database.Reporting.Structure;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class ReportStructureDataSource extends BasicReport{
	File dir = null;
	String dateFormat = "dd.MM.yyyy HH:mm";
	String fileDateFormat = "ddMMyyyyHHmmss";
	
	boolean showSum = false;
	boolean showObjectName = false;
	boolean showSumObject = false;
	boolean showSumGes = false;
	boolean showFromTill = false;
	boolean showMinMax = false;
	
	boolean usePeriodStartDate = false;
	boolean dateTop = false;

	public ReportStructureDataSource(Report r) throws Exception {
		super(r);
		// This flag switches the row and column labels from the source name to the name of its
		// structure; see getName.
		showObjectName = r.getParaBoolean("PARA_SHOW_OBJECT_NAME", false);
		showSum = r.getParaBoolean("SHOW_SUM");
		showSumObject = r.getParaBoolean("SHOW_SUM_OBJECT");
		showSumGes = r.getParaBoolean("SHOW_SUM_GES");
		dateTop = this.report.getParaBoolean("DATE_TOP");
		showFromTill = r.getParaBoolean("SHOW_FROM_TILL");
		// Min/max defaults to true, so the other two layouts are used only when SHOW_MIN_MAX is
		// set to false.
		showMinMax = r.getParaBoolean("SHOW_MIN_MAX", true);
		usePeriodStartDate = r.getParaBoolean("USE_START_PERIOD");
		// monthly, weekly or daily period
		if (r.getPeriod() == 2592000 || r.getPeriod() == 604800 
				|| r.getPeriod() == 86400) {
			dateFormat = "dd.MM.yyyy";
		}
		if (usePeriodStartDate && r.getPeriod() == 2592000) dateFormat = "MMMMMM yyyy";
		if (r.getDirName() != null && r.getDirName().length() > 0) {
			dir = new File(r.getDirName());
			// The folder is not created here; a missing folder stops construction.
			if (!dir.exists()) throw new Exception("Folder: "+r.getDirName()+" not exists");
		}
		// Tables are built during construction, which is why writeAllPrint and execute do not
		// build them again.
		generateTables();
	}
	
	public void execute() throws Exception {
		if (report.oneFile()) {
			writeAll();
		}else {
			if (dir != null) {
				executeDir();
			}
		}
	}
	
	@Override
	public void writeAllPrint(Writer fw) {
		writeAllHTML(fw);
	}
	
	public void writeAll(){
		File f = null;
		if (report.getFileType() == Report.FILETYPE_HTML) {
			f = new File(report.getDirName()+System.getProperty("file.separator")+
					report.getName()+"_"+
					DateTool.getCurrentTimeString(fileDateFormat)+".html");
			try {
				// Unlike the sibling report, the writer comes from Toolbox.getFileWriter.
				OutputStreamWriter fw = Toolbox.getFileWriter(f);
				writeAllHTML(fw);
			}catch(Exception ex) {
				ex.printStackTrace();
			}
		}else if (report.getFileType() == Report.FILETYPE_EXCEL) {
			f = new File(report.getDirName()+System.getProperty("file.separator")+
				report.getName()+"_"+
				DateTool.getCurrentTimeString(fileDateFormat)+".xls");
			writeAllExcel(f);
		}else if (report.getFileType() == Report.FILETYPE_EXCEL_XLSX) {
			f = new File(report.getDirName()+System.getProperty("file.separator")+
				report.getName()+"_"+
				DateTool.getCurrentTimeString(fileDateFormat)+".xlsx");
			writeAllExcel(f);
		}else if (report.getFileType() == Report.FILETYPE_CSV) {
			f = new File(report.getDirName()+System.getProperty("file.separator")+
				report.getName()+"_"+
				DateTool.getCurrentTimeString(fileDateFormat)+".csv");
			writeAllCSV(f);		
		}
		try {
			ArrayList<File> fileList = new ArrayList<File>();
			if (f != null) fileList.add(f);
			checkWriteMail(report, fileList);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	/*
	 * Write each table to its own file
	 * and send via FTP or Email
	 */
	public void executeDir() throws Exception{
		File f = null;
		ArrayList<File> fileList = new ArrayList<File>();
			MyTable table = null;
			int pos = 0;
			setMax(tableList.size());
			Iterator it = tableList.iterator();
			while (it.hasNext()) {
				pos++;
				reportProgress(pos);
				table = (MyTable)it.next();
				// File types other than Excel (.xls) and CSV fall through to HTML.
				if (report.getFileType() == Report.FILETYPE_EXCEL) {
					f = new File(report.getDirName()+System.getProperty("file.separator")+
						table.getNameForFile()+"_"+
						DateTool.getCurrentTimeString(fileDateFormat)+".xls");
					createFileEXCEL(f, table);
				}else if (report.getFileType() == Report.FILETYPE_CSV) {
					f = new File(report.getDirName()+System.getProperty("file.separator")+
						table.getNameForFile()+"_"+
						DateTool.getCurrentTimeString(fileDateFormat)+".csv");
					createFileCSV(f, table);
				}else {
					f = new File(report.getDirName()+System.getProperty("file.separator")+
						table.getNameForFile()+"_"+
						DateTool.getCurrentTimeString(fileDateFormat)+".html");
					createFileHTML(f, table);
				}
				// Every written file is collected, and all of them are delivered together after
				// the loop.
				if (f != null) fileList.add(f);
			}
			checkWriteMailOrFTP(report, objectList, fileList);
	}
	
	public void generateTables()  {
		if (showMinMax) {
			generateTablesMinMax();
		}else if (dateTop) {
			generateTablesDateTop();
		}else generateTablesDefault();
	}
	
	public String getName(StructureDataSource s) {
		// With object names on, sources of the same structure share one label, and only the unit
		// can tell them apart.
		String ret = null;
		if (showObjectName) ret = s.getStructure().getName();
		else ret = s.getName();
		return ret;
	}
	/**
	 * Generate one table with a column for each data source
	 */
	public  void generateTablesDefault()  {
		try {
			DBObjectList<StructureDataSource> objectList = 
				report.userStructureDataSourceObjects();
			setMax(objectList.size());
			Iterator it = objectList.iterator();
			int pos = 0;
			MyTable table = null;
			MyRow myRow = null;
			table = new MyTable();
			table.setShowSum(showSum);
			table.setShowSumGes(showSumGes);
			table.setShowFromTill(showFromTill);
			tableList.add(table);
			table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
			table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
			table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));
			table.setNameObject(report.getName());
			StructureDataSource ds = null;
			// The time column shows "Summe:" as its second header text only when sums are on.
			if (showSum) {
				table.addHeader("Zeit", "Summe:");
			}else {
				table.addHeader("Zeit", "");
			}
			it = objectList.iterator();
			while (it.hasNext()) {
				ds = (StructureDataSource)it.next();
				if (ds.canSum() && showSum) {
					table.addHeaderSum(getName(ds)+" ["+ds.getUnit()+"]", 20);
				}else {
					table.addHeader(getName(ds)+" ["+ds.getUnit()+"]", "");
				}
			}
			ArrayList<TimeValue> tvs = null;
			TimeValue t = null;
			// col starts at 1 because column 0 holds the date.
			int col = 1;
			it = objectList.iterator();
			while (it.hasNext()) {
				pos++;
				reportProgress(pos);
				ds = (StructureDataSource)it.next();
				// rowSize counts the time column plus one column per source, since every header
				// has been added by now.
				int rowSize = table.getHeaderSize(); 
				tvs = ds.timeValues(report.getPeriod(), 
					report.getFromTime(), report.getTillTime(), getStartHour());
				Iterator it2 = tvs.iterator();
				myRow = null;
				while (it2.hasNext()) {
					t = (TimeValue)it2.next();
					myRow = table.getRow(t.getTime(), rowSize);
					// With period-start labelling, the displayed date is stepped back one period,
					// but the row is still requested by the raw timestamp.
					if (usePeriodStartDate) {
						Calendar c = Calendar.getInstance();
						c.setTimeInMillis(t.getTime());
						MeasurePos.stepTimeBack(report.getPeriod(), c);
						myRow.setDate(0, c.getTimeInMillis());
					}else myRow.setDate(0, t.getTime());
					myRow.setValue(col,t.getValue());
				}
				// col moves on once per source even when that source returned no values, so the
				// columns stay aligned with the headers.
				col++;
			}
		}catch(Exception ex) {
			addError(this, ex);
			ex.printStackTrace();
		}
	}
	/*
	 * Returns Sorted  list with all available Dates
	*/	
	public ArrayList<Long> getDateList(int p, long from, long till, DBObjectList<StructureDataSource> 
			objectList) {
		ArrayList<Long> l = new ArrayList<Long>();
		if (p > 0) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(from);
			// Only seconds and milliseconds are cleared, so the hour and minute of from carry into
			// every generated date.
			c.set(Calendar.MILLISECOND, 0);
			c.set(Calendar.SECOND, 0);
			long myTill = till;
			// weekly period
			if (p == 604800) {
				// For weekly periods, both the start and the limit are moved to a Monday. If the
				// Monday found for till lies after till, it goes back one week, so myTill never
				// exceeds till.
				c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				Calendar ct = Calendar.getInstance();
				ct.setTimeInMillis(till);
				ct.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				if (ct.getTimeInMillis() > till) ct.add(Calendar.WEEK_OF_YEAR, -1);
				myTill = ct.getTimeInMillis();
			}
			// Each step is taken before its value is added, so the list starts one step after from
			// rather than at from, and its last entry is the first step that reaches or passes
			// myTill.
			while (c.getTimeInMillis() < myTill) {
				MeasurePos.stepTime(p, c);
				l.add(c.getTimeInMillis());
			}
		}else {
			Iterator it = objectList.iterator();
			StructureDataSource s = null;
			Iterator it2 = null;
			ArrayList<TimeValue> tvs = null;
			TimeValue t = null;
			long time = 0;
			while (it.hasNext()) {
				s = (StructureDataSource)it.next();
				// The report's own period and range are used here, not the p, from and till
				// arguments.
				tvs = s.timeValues(report.getPeriod(), 
						report.getFromTime(), report.getTillTime(), getStartHour());		
				it2 = tvs.iterator();
				while (it2.hasNext()) {
					t = (TimeValue)it2.next();
					time = t.getTime();
					if (!l.contains(time)) l.add(time);
				}
			}
			Collections.sort(l);
		}
		return l;	
	}
	/*
	 * Wide table with each date in a column
	 */
	public void generateTablesDateTop() {
		try {
			int period = report.getPeriod();
			String formatString = null;
			// For daily, weekly and monthly periods, these branches set the field
			// usePeriodStartDate, so it stays true for this object after the method returns.
			if (period == 86400) {
				formatString = "dd.MM.yyyy";
				usePeriodStartDate = true;
			}
			else if (period == 604800) {
				formatString = "ww yyyy";
				usePeriodStartDate = true;
			}
			else if (period == 2592000) {
				formatString = "MMM yyyy";
				usePeriodStartDate = true;
			}
			else formatString = "dd.MM.yyyy HH:mm";
			
			//all objects
			DBObjectList<StructureDataSource> objectList = 
				report.userStructureDataSourceObjects();
			setMax(objectList.size());
			Iterator it = objectList.iterator();
			int pos = 0;
			MyTable table = null;
			MyRow myRow = null;
			table = new MyTable();
			table.setShowSum(showSum);
			table.setShowSumGes(showSumGes);
			table.setShowFromTill(showFromTill);
			tableList.add(table);
			table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
			table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
			table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));
			ArrayList<Long> dateList = getDateList(period, report.getFromTime(), report.getTillTime(), objectList);
			table.setNameObject(report.getName());
			if (showSum) {
				table.addHeader("Objekt", "Summe:", 60);
			}else {
				table.addHeader("Objekt", "", 60);
			}
			// The map keys are the raw dates from dateList. Only the header text uses the
			// stepped-back time.
			Long l = 0L; // Dates
			HashMap<Long, Integer> map = new HashMap<Long, Integer>(); // date -> column index
			long time = 0;
			int index =  0;
			String date = null;
			it = dateList.iterator();
			while(it.hasNext()) {
				l = (Long) it.next();
				time = l;
				if (usePeriodStartDate) {
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(time);
					MeasurePos.stepTimeBack(report.getPeriod(), c);
					time = c.getTimeInMillis();		
				}
				date = DateTool.getTimeString(formatString, time);
				// Weekly headers become "KW" followed by the week number and year from the "ww
				// yyyy" pattern.
				if (period == 604800) date = "KW"+date;
				if (showSum) {
					table.addHeaderSum(date, 15);
				}else {
					table.addHeader(date,"", 15);
				}
				// index is incremented before it is stored, so dates take columns 1..n after the
				// "Objekt" column. With three dates and per-source totals, the columns are 0 for
				// the name, 1 to 3 for the dates, 4 for the total, and rowSize is 5.
				index++;
				map.put(l, index);
			}
			if (showSumObject) table.addHeader("Summe", 15);
			int rowSize = table.getHeaderSize(); 
			myRow = null;
			
			long tillTime = report.getTillTime();
			if (period == 604800) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(tillTime);
				c.set(Calendar.MILLISECOND, 0);
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, 0);
				if (c.get(Calendar.DAY_OF_WEEK) !=  Calendar.MONDAY) {
					c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
					c.add(Calendar.WEEK_OF_YEAR, 1);  
				}
			}
			
			int rowIndex = 0;
			StructureDataSource selectedorSource = null; //selected StructureDataSource
			Iterator iterator = null;
			int colIndex = 0; //column index of the date in the table
			ArrayList<TimeValue> tvs = null; // time values of the selected StructureDataSource
			TimeValue t = null;
			double sum = 0;
			it = objectList.iterator();
			while (it.hasNext()) {
				pos++;
				reportProgress(pos);
				selectedorSource = (StructureDataSource)it.next();
				// Rows here are requested by a running index, one per source, not by time.
				myRow = table.getRow(rowIndex,rowSize);
				myRow.setValue(0, getName(selectedorSource)+" ["+selectedorSource.getUnit()+"]");
				sum = 0;
				tvs = selectedorSource.timeValues(report.getPeriod(), 
						report.getFromTime(), tillTime, getStartHour());
				iterator = tvs.iterator();
				while (iterator.hasNext()) {
					t = (TimeValue)iterator.next();
					if (usePeriodStartDate) {
						Calendar c = Calendar.getInstance();
						c.setTimeInMillis(t.getTime());
						MeasurePos.stepTimeBack(report.getPeriod(), c);
						}
					sum += t.getValue();
					// Every timestamp a source returns must be a key in map. Otherwise the null
					// unboxes into an exception that the catch below records, ending table
					// building for all remaining sources.
					colIndex = map.get(t.getTime()).intValue();
					myRow.setValue(colIndex,t.getValue());
					FODebug.p(""+colIndex+": Time:"+DateTool.getTimeString(t.getTime())+" v: "+t.getValue()+" "+sum);
				}
				// The total goes into the last column, which is the "Summe" column added after the
				// dates.
				if (showSumObject) myRow.setValue(table.getHeaderSize()-1, sum);
				rowIndex++;	
			}
		}catch(Exception ex) {
			addError(this, ex);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Generate Table with MinMax Values
	 */
	public  void generateTablesMinMax()  {
		try {
				StructureDataSource o = null;
				DBObjectList<StructureDataSource> objectList = 
					report.userStructureDataSourceObjects();
				setMax(objectList.size());
				Iterator it = objectList.iterator();
				int pos = 0;
				MyTable table = null;
				MyRow myRow = null;
				while (it.hasNext()) {
					pos++;
					reportProgress(pos);
					o = (StructureDataSource)it.next();
					table = new MyTable();
					table.setShowSum(showSum);
					table.setShowFromTill(showFromTill);
					tableList.add(table);
					table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
					table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
					table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));
					table.setNameObject(o.getName());
					table.setTitle("Report für die Quelle: "+o.getName());
					if (report.getPeriod() > o.getPeriod()) {
						// In the coarser-period branch, "Summe:" on the time column also needs a
						// summable source, while the value column is always a sum column.
						if (showSum && o.canSum()) {
							table.addHeader("Zeit", "Summe:");
						}else {
							table.addHeader("Zeit", "");
						}
						table.addHeaderSum("Wert ["+o.getUnit()+"]");
						table.addHeader("Min. ["+o.getUnit()+"]","");
						table.addHeader("Max. ["+o.getUnit()+"]","");
					}else {
						// Here "Summe:" depends only on showSum, and the value column is a sum
						// column only when the source can be summed.
						if (showSum) {
							table.addHeader("Zeit", "Summe:");
						}else {
							table.addHeader("Zeit", "");
						}
						if (o.canSum()) table.addHeaderSum("Wert ["+o.getUnit()+"]");
						else table.addHeader("Wert ["+o.getUnit()+"]","");
					}
					int rowSize = table.getHeaderSize(); 
					Iterator it2 = 
						o.timeValues(report.getPeriod(), report.getFromTime(), report.getTillTime(), getStartHour()).iterator();
					TimeValue t = null;
					myRow = null;
					int index = 0;
					FODebug.timing();
					while (it2.hasNext()) {
						index = 0;
						t = (TimeValue)it2.next();
						myRow = table.getRow(t.getTime(),rowSize);
						// Dates are shown as returned, without the period-start shift the other
						// layouts apply.
						myRow.setDate(index,t.getTime());
						index++;
						myRow.setValue(index,t.getValue());
						// Min and max are written only when their header columns were added,
						// keeping the values within rowSize.
						if (report.getPeriod() > o.getPeriod()) {
							index++;
							myRow.setValue(index,t.getMinValue());
							index++;
							myRow.setValue(index,t.getMaxValue());
						}
					}
					FODebug.timing("Zeit:");
				}
				
		}catch(Exception ex) {
			addError(this, ex);
			ex.printStackTrace();
		}
	}
		
}
