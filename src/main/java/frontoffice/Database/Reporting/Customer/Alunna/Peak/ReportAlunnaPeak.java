/*
 * Builds a ranking of report objects by their average power over the report window, as a single
 * table. It also writes that table as HTML, Excel, XLSX or CSV and hands the file on for mailing.
 * generateTables fills the inherited tableList, and the write methods only render what it holds,
 * so generateTables must run first. That is the order execute and writeAllPrint follow.
 * AlunnaPeakValue does the per-object arithmetic. Sorting happens before the optional row limit is
 * applied, so the limit keeps the top entries.
 */
package frontoffice.Database.Reporting.Customer.Alunna.Peak;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.MyRow;
import frontoffice.Database.Reporting.MyTable;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Database.TestFactory;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ReportAlunnaPeak extends BasicReport {

	File dir=null;
	
	String dateFormat="dd.MM.yyyy HH:mm";
	String fileDateFormat="ddMMyyyyHHmmss";
	boolean showSum=true;
	boolean showFromTill=false;
	
	/**
	 * Maximum number of ranked rows. Zero or a negative value means no limit.
	 */
	int alunnaPeakCount=0;
	
	public final static String ALUNNA_PEAK_COUNT ="ALUNNA_PEAK_COUNT";
	
	
	/**
	 * Reads the sum, from/till and row-count parameters from the report. It also selects a
	 * date-only format for the period lengths the inline comment names.
	 */
	public ReportAlunnaPeak(Report report) throws Exception {
		super(report);
		
		showSum=report.getParaBoolean("SHOW_SUM");
		showFromTill=report.getParaBoolean("SHOW_FROM_TILL");
		alunnaPeakCount=report.getParaInt(ALUNNA_PEAK_COUNT);
		//Date Format for monthly, weekly and daily periods
		if (report.getPeriod()==2592000 || 
			report.getPeriod()==604800 ||
			report.getPeriod()==86400
			) {
			dateFormat="dd.MM.yyyy";
		}
		checkDir(report);
	}
	

	/**
	 * Tables must be generated before writing, because writeAll renders the current tableList.
	 */
	public void execute() {
		generateTables();
		writeAll();
	}


	@Override
	public void writeAllPrint(Writer fw) {
		// Regenerates the tables and renders them as HTML into the caller's writer, with no file
		// and no mail.
		generateTables();
		writeAllHTML(fw);
	}
	
	
	public void writeAll() {
		
		File file=null;
		// Picks the file extension from the report's file type. Any other type leaves file null,
		// so no file is written and the mail list below is empty.
		if(report.getFileType()==Report.FILETYPE_HTML){
			file =new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".html");
			try {
				OutputStreamWriter fw = Toolbox.getFileWriter(file);
				writeAllHTML(fw);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}

		else if(report.getFileType()==Report.FILETYPE_EXCEL){
			file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".xls");
			writeAllExcel(file);
		}
		else if(report.getFileType()==Report.FILETYPE_EXCEL_XLSX){
			file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".xlsx");
			writeAllExcel(file);
		}
		else if(report.getFileType()==Report.FILETYPE_CSV){
			file=new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(fileDateFormat)+".csv");
			writeAllCSV(file);
		}
		
		
		// Runs for every file type. Mail errors are recorded on the report instead of being
		// thrown.
		try {
			ArrayList<File> fileList = new ArrayList<File>();
			if(file!=null) fileList.add(file);
			checkWriteMail(report,fileList);
		}catch(Exception e) {
			e.printStackTrace();
			report.setLastError(e);
		}
	}
		
	/**
	 * Writes one file per table
	 */
	public void executeDir() {

		// Writes one file per table already in tableList. File types other than Excel and CSV fall
		// back to HTML, and the file list goes to mail or FTP.
		File file=null;
    	 ArrayList<File> fileList = new ArrayList<File>();
    	 try{
    		 
    		 int pos=0;
    		 // Progress runs from 1 up to the table count.
    		 setMax(tableList.size());

    		 for(MyTable table : tableList) {
    			 
    			 pos++;
    			 reportProgress(pos);
    			 
    			 if (report.getFileType()==Report.FILETYPE_EXCEL) {
	    			 file =new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(table.getNameForFile(),fileDateFormat)+".xls");
	    			 createFileEXCEL(file,table);
    			 }
    			 else if (report.getFileType()==Report.FILETYPE_CSV){
	    			 file =new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(table.getNameForFile(),fileDateFormat)+".csv");
	    			 createFileCSV(file,table);
    			 }
    			 else {
    				 file =new File(report.getDirName()+System.getProperty("file.separator")+report.getFileName(table.getNameForFile(),fileDateFormat)+".html");
    				 createFileHTML(file,table);
    			 }

    			 if(file!=null) fileList.add(file);
    		 }
    		 checkWriteMailOrFTP(report,objectList,fileList);
    	 
    	 }catch(Exception ex){
    		 ex.printStackTrace();
    		 report.setLastError(ex);
    	 }
    	 
	}
	
	
	public void generateTables() {
		
		try {
			
			TimeValueInterface myObject=null;
			MyTable table=null;
			MyRow myRow=null;
			int pos=0;

			//
			// Get all report objects
			//
			DBObjectList<ReportObject> myList=report.reportObjects();	
			// Only one table is built. Progress is still advanced once per report object in the
			// loop below.
			setMax(1);
			pos=0;

			
			//
			//Create Table
			//
				table=new MyTable();
				table.setNameObject(report.getName());
				table.setShowSum(showSum);
				table.setShowFromTill(showFromTill);
				tableList.add(table);
				
				//init dates
				table.setTitleDate(DateTool.getCurrentTimeString("dd.MM.yyyy"));
				table.setDateFrom(	DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getFromTime()));
				table.setDateTill(	DateTool.getTimeString("dd.MM.yyyy HH:mm",report.getTillTime()));
				
				//init headers
				table.addHeader("Name", 50);
				table.addHeader("Min. Leistung", 20);
				table.addHeader("Max. Leistung", 20);
				table.addHeader("Mittlere Leistung", 20);
				// With sums shown, this unit column carries the "Summe:" label beside the summed
				// consumption column.
				if(showSum) table.addHeader("Einheit","Summe:" , 10);
				else 		table.addHeader("Einheit", 10);
				table.addHeaderSum("Verbauch", 20);
				table.addHeader("Einheit", 10);
				
				ArrayList<AlunnaPeakValue> valueList = new ArrayList<AlunnaPeakValue>();
				
				//get data and insert it into the table
    			for(ReportObject c:myList){
    				// Objects that are not time-value sources are skipped, but they still advance
    				// progress.
    				if(c.getDBObject() instanceof TimeValueInterface){
        				myObject=(TimeValueInterface)c.getDBObject();
        				valueList.add(new AlunnaPeakValue(myObject, report.getFromTime(), report.getTillTime()));
    				}
    				pos++;
    				reportProgress(pos);
    			}
    			
				
				//Fill Data to MyTable
    			long index=0;
				// Sorts by descending average before the row limit, so the limit keeps the highest
				// consumers.
				sortByPower(valueList);
				for(AlunnaPeakValue p:valueList){
					
					// Each row has seven cells in the order of the headers added above.
					myRow=table.getRow(index,7);
					myRow.setValue(0,p.getName());
					myRow.setValue(1,p.getMinValue());
					myRow.setValue(2,p.getMaxValue());
					myRow.setValue(3,p.getAvgValue());
					myRow.setValue(4,p.getPowerUnit());
					myRow.setValue(5,p.getSum());
					myRow.setValue(6,p.getUnit());
				
					// With a limit of 3, rows 0, 1 and 2 are filled, then index reaches 3 and the
					// loop stops.
					index++;
					
					//limit the number of rows if a count is configured
					if (alunnaPeakCount>0 && index>=alunnaPeakCount) break;
					
				} 

		}catch(Exception ex){
			// Errors are logged, added to the report's error list and stored as the last error.
			// The loop does not retry, so rows filled before the failure stay in the table.
			addError(this,ex.getMessage());
			ex.printStackTrace();
			report.setLastError(ex);
		}
	}
	
	
	//sort descending by average power
public static synchronized  void sortByPower(ArrayList<AlunnaPeakValue> list){
		
		
		// Higher average sorts first. Equal averages compare as 0, and Collections.sort is stable,
		// so ties keep the order the report objects gave.
		Comparator<AlunnaPeakValue> myComparator = new Comparator<AlunnaPeakValue>(){
			public int compare(AlunnaPeakValue o1, AlunnaPeakValue o2) {
				int result=0;
				if(o1.getAvgValue()>o2.getAvgValue()){
					 result=-1;
				}
				else if(o1.getAvgValue()<o2.getAvgValue()){
					result= 1;
				}
				return result;
			}
		};
		Collections.sort(list, myComparator); 
	}
	
	/**
	 * Scans the power values for the largest one. Because >= is used, the latest of equal maxima
	 * wins. If no value exceeds 0, the result stays value 0 at time 0.
	 */
	public TimeValue getPeak(TimeValueInterface o,long from,long till){
		TimeValue ret=new TimeValue(0, 0);
    	for(TimeValue v: o.powerTimeValues(from, till)){
    		if(v.getValue()>=ret.getValue()) {
    			ret.setValue(v.getValue());
    			ret.setTime(v.getTime());
    		}
    	}
    	return ret;
	}
	
	/**
	 * Finds the report named "ReportAlunnaPeak" through the test factory and builds its tables
	 * without writing files.
	 */
	public static void main(String args[]) {
		try {

			DBFactory factory = TestFactory.getFactory();
			Report report =Report.find(factory,"ReportAlunnaPeak");
			FODebug.println("Report:"+report.getName());
			
			
			ReportAlunnaPeak r =new ReportAlunnaPeak(report);
			r.generateTables();
			
			// The exit is reached only on success. An exception prints its trace and main returns
			// normally.
			System.exit(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
