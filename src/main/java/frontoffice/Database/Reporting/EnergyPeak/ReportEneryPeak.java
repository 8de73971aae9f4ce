/*
 * Builds a table of monthly power peaks and energy sums over two months, one row per selected
 * object, and writes it as HTML, Excel or CSV. execute() first fills tableList through
 * generateTables(). It then writes all tables into one file when report.oneFile() is set, or else
 * one file per table through executeDir(). Either way, the written files are passed on to mail, or
 * to mail/FTP. The flags read in the constructor from the report parameters shape the table.
 */
package frontoffice.Database.Reporting.EnergyPeak;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODate;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

/*
 * Klasse stellt Zugriff auf die Objekte her und fuegt diese Daten zusammen 
 * 
 */
public class ReportEneryPeak extends BasicReport {
	File dir      = null;
	String dateFormat = "dd.MM.yyyy HH:mm";
	String fileDateFormat = "ddMMyyyyHHmmss";
	boolean showSum = false;
	boolean showFromTill = false;
	boolean showMinMax = false;
	
	/**
	 * SHOW_MIN_MAX defaults to true when the parameter is absent; the other two flags use the
	 * single-argument lookup.
	 */
	public ReportEneryPeak(Report report) throws Exception {
		super(report);
		showSum 	 = report.getParaBoolean("SHOW_SUM");
		showFromTill = report.getParaBoolean("SHOW_FROM_TILL");
		showMinMax   = report.getParaBoolean("SHOW_MIN_MAX", true);

		// month, week or day period: date without time
		if (report.getPeriod() == 2592000 || report.getPeriod() == 604800 || report.getPeriod() == 86400) {
			dateFormat = "dd.MM.yyyy";
		}
		checkDir(report);
		dir = new File(report.getDirName());
		
	}
		
	public void execute() throws Exception {
		generateTables();
		if (report.oneFile()) {
			writeAll();
		} else if (dir!=null) {
			executeDir();
		}
	}
		
	@Override
	public void writeAllPrint(Writer fw) {
		generateTables();
		writeAllHTML(fw);
	}
	
	/**
	 * Only the HTML, Excel and CSV file types produce a file; for any other type, file stays null
	 * and an empty list is passed to checkWriteMail.
	 */
	public void writeAll() {
		File file = null;
		// file types: 0 = HTML, 2 = Excel, 1 = CSV
		if (report.getFileType() == Report.FILETYPE_HTML) {
			file = new File(report.getDirName()+System.getProperty( "file.separator" )+report.getFileName(fileDateFormat)+".html");
			try {
				OutputStreamWriter fw = Toolbox.getFileWriter(file);
				writeAllHTML(fw);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (report.getFileType()  == Report.FILETYPE_EXCEL) {
			file = new File(report.getDirName()+System.getProperty( "file.separator" )+report.getFileName(fileDateFormat)+".xls");
			writeAllExcel(file);
		} else if (report.getFileType()  == Report.FILETYPE_CSV) {
			file = new File(report.getDirName()+System.getProperty( "file.separator" )+report.getFileName(fileDateFormat)+".csv");
			writeAllCSV(file);
		}
		try {
			ArrayList<File> fileList = new ArrayList<File>();
			if (file!=null) {
				fileList.add(file);
			}
			checkWriteMail(report, fileList);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each table in tableList gives one file, named from the table's own name. Any file type other
	 * than Excel or CSV falls back to HTML.
	 */
	public void executeDir() throws Exception {
		File file = null;
		MyTable table = null;
		Iterator<MyTable> it = tableList.iterator();
		ArrayList<File> fileList = new ArrayList<File>();
		int pos = 0;
		setMax(tableList.size());
		while (it.hasNext()) {
			table = 	it.next();
			pos++;
			reportProgress(pos);
			if (report.getFileType()  == Report.FILETYPE_EXCEL) {
				file = new File(report.getDirName()+System.getProperty( "file.separator" )+report.getFileName(table.getNameForFile(), fileDateFormat)+".xls");
				createFileEXCEL(file, table);
			} else if (report.getFileType() == Report.FILETYPE_CSV) {
				file = new File(report.getDirName()+System.getProperty( "file.separator" )+report.getFileName(table.getNameForFile(), fileDateFormat)+".csv");
				createFileCSV(file, table);
			} else {
				file = new File(report.getDirName()+System.getProperty( "file.separator" )+report.getFileName(table.getNameForFile(), fileDateFormat)+".html");
				createFileHTML(file, table);
			}
			if (file!=null) {
				fileList.add(file);
			}
		}
		// Files are added whatever their write outcome, since the create methods report no result
		// here.
		checkWriteMailOrFTP(report, objectList, fileList);
	}
	
		
	/**
	 * Each call appends one new table to tableList, so a report object that generates twice, as
	 * execute and writeAllPrint both do, holds one table per call.
	 */
	public void generateTables() {
		try {
			DBObject object = null;
			objectList = report.userObjects();
			setMax(objectList.size());
			TimeValueInterface myObject = null;
			Iterator<DBObject> it = objectList.iterator();
			int pos=0;
			MyTable table = new MyTable();
			table.setShowSum(showSum);
			table.setShowFromTill(showFromTill);
				tableList.add(table);
			table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
			table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getFromTime()));
			table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm", report.getTillTime()));
			table.setNameObject("EnergyPeak");
			table.setTitle("");
			// Both windows come from the report's from-time: the earlier month uses offsets -2 to
			// -1 and the later one -1 to 0. The same starts give the month names in the column
			// headers.
			long fromLast=FODate.getMonth(report.getFromTime(),-2);
			long tillLast=FODate.getMonth(report.getFromTime(),-1);
			String monthLast=DateTool.getTimeString("MMMMM, yyyy", fromLast);
			long fromCurrent=FODate.getMonth(report.getFromTime(),-1);
			long tillCurrent=FODate.getMonth(report.getFromTime(),0);
			String monthCurrent=DateTool.getTimeString("MMMMM, yyyy", fromCurrent);
			// Seven headers map to row indexes 0 to 6: name, two peaks, power unit, two sums and
			// energy unit. rowSize is read from this count, so the headers and setValue indexes
			// must change together.
			table.addHeader("Name", 30);
			table.addHeader(monthLast+" [Peak]", 22);
			table.addHeader(monthCurrent+" [Peak]", 22);
			table.addHeader("Unit");
			table.addHeader(monthLast+" [Work]", 22);
			table.addHeader(monthCurrent+" [Work]", 22);
			table.addHeader("Unit");
			
			MyRow myRow = null;
			long index = 0;
			int rowSize = table.getHeaderSize();
			TimeValue peakLast = null;
			TimeValue peakCurrent = null;
			String name=null;
			while (it.hasNext()) {
				pos++;
				reportProgress(pos);
				object = it.next();
				// The row index grows only for objects with time values, so skipped objects leave
				// no gaps in the table.
				if (object instanceof TimeValueInterface) {
					myObject = (TimeValueInterface)object;
					// Channels are shown as device/channel. Unlike ReportDesign, measuring points
					// get no network prefix here.
					if (myObject instanceof Channel) {
						Channel channel=(Channel)myObject;
						name=channel.getDevice().getName()+"/"+channel.getName();
					} else {
						name=myObject.getName();
					}
					
					peakLast=getPeak(myObject, fromLast, tillLast);
					peakCurrent=getPeak(myObject, fromCurrent, tillCurrent);
				
					myRow = table.getRow(index, rowSize);
					myRow.setValue(0,name);
					// Peaks and sums are formatted to 3 decimals. Peaks come from powerTimeValues
					// and work from getSum over the same window.
					myRow.setValue(1,FOFormat.formatNumber(peakLast.getValue(),3));
					myRow.setValue(2,FOFormat.formatNumber(peakCurrent.getValue(),3));
					myRow.setValue(3,myObject.getPowerUnit());
					
					myRow.setValue(4,FOFormat.formatNumber(myObject.getSum(fromLast,tillLast),3));
					myRow.setValue(5,FOFormat.formatNumber(myObject.getSum(fromCurrent,tillCurrent),3));
					myRow.setValue(6,myObject.getUnit());
					
					index++;
				}
			}
		} catch(Exception ex) {
			// A failure is recorded through addError and stops the remaining rows, but the rows
			// and table already built stay in tableList.
			addError(this, ex);
			ex.printStackTrace();
		}
	}
	

	/**
	 * Scans the power values in [from, till] for the largest value, starting from value 0 at time
	 * 0. Because of >=, a tie takes the later sample, for example 5.0 at t1 and 5.0 at t2 gives
	 * t2. With no values, or only negative ones, the result stays 0 at time 0.
	 */
	public TimeValue getPeak(TimeValueInterface o, long from, long till) {
		TimeValue ret=new TimeValue(0L,0.0);
		TimeValue v;
		Iterator<TimeValue> it= o.powerTimeValues(from, till).iterator();
		while(it.hasNext()) {
			v=it.next();
			if (v.getValue()>=ret.getValue()) {
				ret.setValue(v.getValue());
				ret.setTime(v.getTime());
			}
		}
		return ret;
	}
}
