/*
 * Builds one table per structure object the report lists, then writes the tables to one file or to
 * one file per table and passes the files on for mail or FTP delivery. Each table has a time
 * column followed by one column per data source of the object, and each data row of the object
 * fills one table row. The constructor takes the output folder and the display flags from the
 * report. generateTables must run before either write path, because both read tableList, which
 * only generateTables fills. execute and writeAllPrint both call it first.
 */
package frontoffice.Database.Reporting.Structure;

import frontoffice.Database.DataRow;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.DateTool;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class ReportStructure extends BasicReport {
	File dir = null;
	String dateFormat = "dd.MM.yyyy HH:mm";
	String fileDateFormat = "ddMMyyyyHHmmss";
	
	boolean showSum = false;
	boolean showFromTill = false;
	
	boolean usePeriodStartDate = false;
	
	public ReportStructure(Report r) throws Exception {
		super(r);
		// monthly, weekly or daily period
		if (r.getPeriod() == 2592000 || r.getPeriod() == 604800 ||
				r.getPeriod() == 86400) dateFormat = "dd.MM.yyyy";
		// The display flags are read only when a folder name is given; with no folder, sums,
		// from/till and period-start labelling all stay off.
		if (r.getDirName() != null && r.getDirName().length() > 0) {
			dir = new File(r.getDirName());
			if (!dir.exists()) {
				// A failure to create the folder is only printed here; the existence check below
				// turns it into the exception that stops construction.
				try {
					dir.mkdirs();
				}catch(Exception ex) {
					ex.printStackTrace();
				}
			}
			FODebug.println("dir:"+dir.getAbsolutePath()+" "+dir.exists());
			if (!dir.exists()) throw new Exception("Folder: "+r.getDirName()+" not exists");
			showSum = r.getParaBoolean("SHOW_SUM");
			showFromTill = r.getParaBoolean("SHOW_FROM_TILL");
			usePeriodStartDate = r.getParaBoolean("USE_START_PERIOD");
			// The month-name format replaces the day format set above, and only for the monthly
			// period with period-start labelling.
			if (usePeriodStartDate && r.getPeriod() == 2592000) dateFormat = "MMMMMM yyyy";
		}
	}
	public void execute() {
		generateTables();
		// Without one-file output, per-table files are written only when a folder was configured;
		// with no folder, execute writes nothing after building the tables.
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
		generateTables();
		writeAllHTML(fw);
	}
	
	public void writeAll(){
		File f = null;
		if (report.getFileType() == Report.FILETYPE_HTML) {
			// The base name comes from the report, with fileDateFormat passed for its timestamp
			// part.
			f = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".html");
			try {
				OutputStreamWriter fw = new FileWriter(f);
				writeAllHTML(fw);
			}catch(Exception ex) {
				ex.printStackTrace();
			}
		}else if (report.getFileType() == Report.FILETYPE_EXCEL) {
			f = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".xls");
			writeAllExcel(f);
		}else if (report.getFileType() == Report.FILETYPE_EXCEL_XLSX) {
			f = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".xlsx");
			writeAllExcel(f);		
		}else if (report.getFileType() == Report.FILETYPE_CSV) {
			f = new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".csv");
			writeAllCSV(f);		
		}
		// A file type matching none of the four branches leaves f null, so mail is checked with an
		// empty list.
		try {
			ArrayList<File> fileList = new ArrayList<File>();
			if (f != null) fileList.add(f);
			checkWriteMail(report, fileList);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Writes one file per table, named after the table plus a timestamp with second precision.
	 * Every file type other than 1, 2 and 5 falls through to HTML.
	 */
	public void executeDir(){
		File f = null;
		ArrayList<File> fileList = new ArrayList<File>();
		try {
			MyTable table = null;
			int pos = 0;
			setMax(tableList.size());
			Iterator it = tableList.iterator();
			while (it.hasNext()) {
				pos++;
				reportProgress(pos);
				table = (MyTable)it.next();
				// Each file takes its own timestamp, so tables written in different seconds get
				// different suffixes.
				if (report.getFileType() == Report.FILETYPE_EXCEL || report.getFileType() == Report.FILETYPE_EXCEL_XLSX) {
					f = new File(report.getDirName()+System.getProperty("file.separator")+
						table.getNameForFile()+"_"+
						DateTool.getCurrentTimeString(fileDateFormat)+(report.getFileType() == Report.FILETYPE_EXCEL_XLSX ? ".xlsx" : ".xls"));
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
				if (f != null) fileList.add(f);
			}
			checkWriteMailOrFTP(report, objectList, fileList);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void generateTables()  {
		try {
			Structure o = null;
			// The field objectList set here is the one later passed to checkWriteMailOrFTP by
			// executeDir.
			objectList = report.userObjects();
			setMax(objectList.size());
			Iterator it = objectList.iterator();
			int pos = 0;
			MyTable table = null;
			MyRow myRow = null;
			while (it.hasNext()) {
				pos++;
				reportProgress(pos);
				o = (Structure)it.next();
				table = new MyTable();
				table.setShowSum(showSum);
				table.setShowFromTill(showFromTill);
				tableList.add(table);
				// The title date is today's date, while from and till always use minute precision,
				// whatever dateFormat is.
				table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
				table.setDateFormat(dateFormat);
				table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
				table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));
				table.setNameObject(o.getName());
				table.setTitle("Report für das Objekt: "+o.getName());
				String header = "";
				int length = 0;
				int rowSize = 0;
				// The time column carries "Summe:" as its second header text only when sums are
				// shown.
				if (showSum) {
					table.addHeader("Zeit", "Summe:", 18);
				}else {
					table.addHeader("Zeit", "", 18);
				}
				Iterator it2 = o.structureDataSources().iterator();
				StructureDataSource ds = null;
				while (it2.hasNext()) {
					ds = (StructureDataSource)it2.next();
					header = ds.getName()+" ["+ds.getUnit()+"]";
					// The width follows the header length clamped to 25..60: "Flow [m3]" (9 chars)
					// gets 25, a 40-char header keeps 40, and a 75-char header gets 60.
					length = header.length();
					if (length < 25) length = 25;
					else if (header.length() > 60) length = 60;
					// A source gets a sum column only if sums are on and the source can be summed.
					if (showSum && ds.canSum()) {
						table.addHeaderSum(header, length);
					}else {
						table.addHeader(header, "", length);
					}
				}
				// rowSize is read after every header is added, so each row gets one slot per
				// column, including the time column.
				rowSize = table.getHeaderSize(); 
				it2 = o.dataRows(report.getPeriod(), report.getFromTime(), report.getTillTime()).iterator();
				DataRow dr = null;
				int index = 0;
				while (it2.hasNext()) {
					index = 0;
					dr = (DataRow)it2.next();
					myRow = table.getRow(dr.getTime(),rowSize);
					// With period-start labelling, the row's timestamp is stepped back one report
					// period before it is shown in column 0; the row itself is still requested
					// with the unshifted time.
					if (usePeriodStartDate) {
						Calendar c = Calendar.getInstance();
						c.setTimeInMillis(dr.getTime());
						MeasurePos.stepTimeBack(report.getPeriod(), c);
						myRow.setDate(index, c.getTimeInMillis());
					}else {
						myRow.setDate(index, dr.getTime());
					}
					// Values go to columns 1, 2, ... in the order getValues returns them, so that
					// order has to match the header order built from structureDataSources.
					for (double v: dr.getValues()) {
						index++;
						myRow.setValue(index, v);
					}
				}
			}
		}catch(Exception ex) {
			// One try covers the whole loop, so an exception ends table building for all remaining
			// objects; tables already added stay in tableList.
			addError(this, ex);
			ex.printStackTrace();
		}
	}
}
