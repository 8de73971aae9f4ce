/*
 * Builds a single table with one row per selected object that carries time values: its name, its
 * consumption sum and unit over the report's from–till range, and its highest power value with
 * unit and time. The constructor reads the sum, from-till and sort options from the report's
 * parameters. execute() fills the table first and then writes it either as one combined file or as
 * one file per table into the output folder, after which the files go to mail or FTP. The same
 * table can also be written as HTML to a writer for printing.
 */
package frontoffice.Database.Reporting.PeakList;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class ReportPeakList extends BasicReport {
	public static final String SHOW_MIN_MAX = "SHOW_MIN_MAX";
    /**
     * Report parameter key that turns on sorting rows by peak value, highest first.
     */
    public static final String SORT_BY_PEAK = "SORT_BY_PEAK";
    File dir = null;
    String dateFormat = "dd.MM.yyyy HH:mm";
	String fileDateFormat = "ddMMyyyyHHmmss";
	boolean showSum = false;
	boolean showFromTill = false;
	boolean showMinMax = false;
    boolean sortByPeak = false;


	public ReportPeakList(Report report) throws Exception {
		super(report);	
		// SHOW_SUM and SHOW_FROM_TILL are passed on to the table; SORT_BY_PEAK decides whether
		// rows are sorted before they are placed.
		showSum = report.getParaBoolean("SHOW_SUM");	
		showFromTill = report.getParaBoolean("SHOW_FROM_TILL");	
        sortByPeak = report.getParaBoolean(SORT_BY_PEAK);
        // month, week or day periods (in seconds) show the date only
        if (report.getPeriod() == 2592000 || report.getPeriod() == 604800 || report.getPeriod() == 86400) {
            dateFormat = "dd.MM.yyyy";
        }
		// A named folder must exist, or construction fails; with no folder name, dir stays null.
		if (report.getDirName()!=null && report.getDirName().length()>0){
            dir = new File(report.getDirName());
            if (!dir.exists()){
                throw new Exception("Folder: "+report.getDirName()+" not exists");
            }
        }
	};

	/**
	 * Tables must exist before anything is written, so generateTables comes first; if the report
	 * neither wants one file nor has a folder, the table is built but nothing is written.
	 */
	public void execute() throws Exception{
		generateTables();
		if (report.oneFile())	{	
			writeAll();
		} else if (dir!=null) {
			executeDir();
		}			
	}
	
	/**
	 * Builds the tables again before writing HTML, so each call adds another table to tableList.
	 */
	@Override
	public void writeAllPrint(Writer fw) {
	    generateTables();
		writeAllHTML(fw);
	}	
	
	/**
	 * Writes all tables to one file chosen by the file type: the HTML file is named after the
	 * report and the current time, and the others use report.getFileName. A type with no branch
	 * here leaves file null, and checkWriteMail then receives an empty list.
	 */
	public void writeAll(){
		File file = null;
		if(report.getFileType() == Report.FILETYPE_HTML) {
            file = new File(report.getDirName() + System.getProperty("file.separator")+report.getName()+"_"+DateTool.getCurrentTimeString(fileDateFormat) + ".html");
			try {
				OutputStreamWriter fw = Toolbox.getFileWriter(file);
				writeAllHTML(fw);				
            } catch (Exception e) {
				e.printStackTrace();
			} 
		} else	if(report.getFileType() == Report.FILETYPE_EXCEL) {
			file = new  File(report.getDirName() + System.getProperty("file.separator")+report.getFileName(fileDateFormat) + ".xls");	
			// XLS and XLSX share writeAllExcel; only the extension differs.
			writeAllExcel(file);
        } else if(report.getFileType() == Report.FILETYPE_EXCEL_XLSX) {
            file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".xlsx");
            writeAllExcel(file);
		} else if(report.getFileType() == Report.FILETYPE_CSV) {
			file = new  File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".csv"); 			
			writeAllCSV(file);			
		}
		try {
			ArrayList<File> fileList = new ArrayList<File>();
			if (file!=null){
				fileList.add(file);
			}
			checkWriteMail(report,fileList);				
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Per-table export: type 2 is XLS, 5 XLSX, 1 is CSV, and any other value is HTML. Every file goes into
	 * the list.
	 */
	public void executeDir() throws Exception{
		File file = null;
		ArrayList<File> fileList = new ArrayList<File>();
		int pos = 0;
		// Progress counts one step per table.
		setMax(tableList.size());
		for (MyTable table : tableList) {
    		pos++;
    		reportProgress(pos);
	        if (report.getFileType() == Report.FILETYPE_EXCEL || report.getFileType() == Report.FILETYPE_EXCEL_XLSX){
				// Both Excel types use createFileEXCEL; the extension is .xlsx for XLSX and .xls
				// otherwise.
				file = new File(report.getDirName() + System.getProperty("file.separator")+report.getFileName(table.getNameForFile(),fileDateFormat)+ (report.getFileType() == Report.FILETYPE_EXCEL_XLSX ? ".xlsx" : ".xls"));
				createFileEXCEL(file,table);
            } else if (report.getFileType() == Report.FILETYPE_CSV) {
			 	file = new File(report.getDirName() + System.getProperty("file.separator")+report.getFileName(table.getNameForFile(),fileDateFormat) + ".csv");	
				createFileCSV(file,table);
			} else {
				file = new File(report.getDirName() +  System.getProperty("file.separator")+report.getFileName(table.getNameForFile(),fileDateFormat)+ ".html");	
				createFileHTML(file,table);
			}
            if (file!=null) {
	            fileList.add(file);
            }
        }
		// Sent together after the loop, with the object list from the last generateTables run.
		checkWriteMailOrFTP(report,objectList,fileList);
	}	


	public void generateTables() {
		try {
			DBObject object = null; 
			// Replaces the inherited object list with the report's selected objects; every object
			// counts toward progress, even if it yields no row.
			objectList = report.userObjects();
			setMax(objectList.size());
			
			TimeValueInterface myObject = null;			
			Iterator<DBObject> it = objectList.iterator(); 
			int pos = 0;
			MyTable table = new MyTable();
			table.setShowSum(showSum);
			table.setShowFromTill(showFromTill);
			// The table is added to tableList before it is filled, so a failure part way through
			// still leaves a partial table there.
			tableList.add(table);
			table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
			table.setDateFrom(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getFromTime()));
			table.setDateTill(DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getTillTime()));
			table.setNameObject("PeakList");
			table.setTitle("");
			// With sums shown, the name column carries the Summe: label and the consumption column
			// becomes the summed one.
			if (showSum){
				table.addHeader("Name","Summe:",35);				
				table.addHeaderSum("Verbrauch",15);	
			} else {
				table.addHeader("Name",35);
				table.addHeader("Verbrauch",15);	
			}
			table.addHeader("Einheit ",10);
			table.addHeader("Leistung Peak",15);	
			table.addHeader("Einheit",10);
			table.addHeader("Datum Peak",22);
			MyRow myRow = null;
			long index = 0;
			// The row width follows the header count, so each row has one cell per column added
			// above.
			int rowSize = table.getHeaderSize();
			TimeValue peakCurrent = null;
			String name = null;
			PeakRow peakRow  = null;
            ArrayList<PeakRow> peakRowList = new ArrayList<PeakRow>();
			while (it.hasNext()) {
				pos++;
				reportProgress(pos);
				object = it.next();
				// Only objects that provide time values become rows; all others are skipped
				// without notice.
				if (object instanceof TimeValueInterface){
					myObject = (TimeValueInterface) object; 
					FODebug.println("myObject:"+myObject.getName());
					if (myObject instanceof Channel) {
						Channel channel = (Channel)myObject;
						// Channels are named as location/device/channel, and other objects use
						// their own name.
						name = channel.getDevice().getDeviceLocation().getName()+"/" + channel.getDevice().getName() + "/"+ channel.getName();						
		            } else {
		                name = myObject.getName();
		            }			
					peakCurrent  = getPeak(myObject,report.getFromTime(),report.getTillTime());
                    // Rows are first collected in a list so they can be sorted before any table
                    // row is assigned.
                    peakRow = new PeakRow(name,myObject.getSum(report.getFromTime(),report.getTillTime()), myObject.getUnit(), peakCurrent.getValue(),myObject.getPowerUnit(),peakCurrent.getTime());
                    peakRowList.add(peakRow);
					index++;
				}
			}
			
			// Table rows are numbered from 0 in the final order, which is sorted when sortByPeak
			// is set.
			index = 0;

            if (sortByPeak) {
                sortByValue(peakRowList);
            }
            for(PeakRow r : peakRowList){
                myRow = table.getRow(index, rowSize);
                myRow.setValue(0, r.getName());
                // Sum and peak are rounded to three decimal places for display.
                myRow.setValue(1, FOFormat.round(r.getValue(), 3));
                myRow.setValue(2, r.getUnit());
	    		myRow.setValue(3, FOFormat.round(r.getPeakValue(),3));
		    	myRow.setValue(4,r.getPowerUnit());
	    		myRow.setValue(5, DateTool.getTimeString(r.getTime()));
                index++;
            }
		} catch (Exception ex) {
			addError(this, ex);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Sorts descending by getPeakValue(), the peak power shown in column 3. The
	 * difference is scaled by 1000 and truncated, so values closer than 0.001 compare equal:
	 * 2.0005 against 2.0 gives (int)0.5 = 0.
	 */
	public synchronized static void sortByValue(ArrayList<PeakRow> list) {
		Comparator<PeakRow> myComparator = new Comparator<PeakRow>() {
			@Override
			public int compare(PeakRow o1, PeakRow o2) {
				int result =0;
				result = (int)((o2.getPeakValue() - o1.getPeakValue())*1000);
				return result;
		}};
		Collections.sort(list, myComparator);		
	}
	
	
	/**
	 * Scans all power values in the range and keeps the largest together with its time. The start
	 * value is 0 at time 0 and the test is >=, so equal peaks resolve to the later one in
	 * iteration order, and an empty range or only negative values give 0 at time 0.
	 */
	public TimeValue getPeak( TimeValueInterface o, long from, long till){
		TimeValue ret = new TimeValue(0L,0.0);
		for (TimeValue v : o.powerTimeValues(from,till)){
			if (v.getValue() >= ret.getValue()) {
				ret.setValue(v.getValue());
				ret.setTime(v.getTime());
			}				
		}
		return ret;		
	}

	
	/**
	 * Sorts ascending by value: when o2 minus o1 is positive it returns -1, placing the smaller o1
	 * first; equal values compare as 0 and keep their order, as Collections.sort is stable.
	 */
	public synchronized static void sortByTimeValue(ArrayList<TimeValue> list) {
		Comparator<TimeValue> myComparator = new Comparator<TimeValue>() {
			@Override
			public int compare(TimeValue o1, TimeValue o2) {
				int result =0;
				double d = o2.getValue() - o1.getValue();
				if (d > 0) result = -1; else
				if (d < 0) result = 1;
				return result;
		}};
		Collections.sort(list, myComparator);		
	}
	
	/**
	 * Returns the highest value left after trimming outliers, but only for lists of more than 100
	 * entries; shorter lists give 0 at time 0.
	 */
	public TimeValue getMaxValue( TimeValueInterface o, long from, long till) {
		TimeValue ret = new TimeValue(0L,0.0);
		ArrayList<TimeValue> list = o.timeValues(from,till);
		boolean ok = false;
		if (list.size() > 100){
			try {
				sortByTimeValue(list);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// drop the lowest and highest 5 percent as outliers
			int r = (int)(list.size()*0.05);
			// For example, 250 values give r = 12, so 12 entries are removed from each end of the
			// sorted list, leaving 226.
			for(int i =0; i< r; i++) list.remove(0);
			for(int i =0; i< r; i++) list.remove(list.size()-1);
			// Because the list is sorted ascending, for non-negative values the result is the last
			// remaining entry; >= lets the latest of equal values win.
			for (TimeValue v : list){
				if (v.getValue() >= ret.getValue()) {
					ret.setValue(v.getValue());
					ret.setTime(v.getTime());
					if (v.getValue() >= 1 ) ok = true;
				}				
			}
			return ret;		
		}
		return ret;		
	}
}
