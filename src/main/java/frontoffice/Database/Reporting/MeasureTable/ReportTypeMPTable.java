/*
 * Defines the measure-table report type: its identifiers for the selection and parameter panels,
 * its default time range, its output capabilities, and the creation of a ReportMPTable to run or
 * print a report. HTML and CSV are the only formats offered, and they match the two writers of
 * ReportMPTable.
 */
package frontoffice.Database.Reporting.MeasureTable;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.File;
import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeMPTable extends ReportType{
	
	private static final long serialVersionUID = -7854234019126688727L;

	public ReportTypeMPTable(DBFactory factory)throws Exception{
		super(factory);
	}
	
	public int getType(){
		return MEASURE_TABLE;
	}
	
	public int getSelectPanelType(){
		return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
	}
	
	public int getParaPanelType(){
		return PARA_TYPE_MPTABLE;
	}
	
	public String getName(){
		return "Lastgang";
	}

	public String getDemoName(){
		return "De"+"moMes"+"sstell"+"enVer"+"lauf";
	}
	
	/**
	 * Default: a 900-second period over the previous day, from the day-start hour yesterday to the
	 * same hour today. For example, with start hour 6 and the current time 14:30 on day D, from is
	 * D-1 06:00:00 and till is D 06:00:00.
	 */
	protected void initDefault(Report r){
		r.setPeriod(900);
		r.setTimeType(Report.TIMETYPE_LASTDAY);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MINUTE,0);
		c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
		c.add(Calendar.DAY_OF_YEAR,-1);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.DAY_OF_YEAR,1);
		r.setTillTime(c.getTimeInMillis());
		r.setDays(1);
	}
	
	/**
	 * A missing folder is reported by an exception before the report is built. Errors that occur
	 * while writing are recorded on the report with setLastError and are not thrown.
	 */
	public BasicReport executeReport(ReportListener 	listener,
						 			 Report 			report) 
	throws Exception
	{
		ReportMPTable 	r 			= null;
		if (report.getDirName()!=null && report.getDirName().length()>0) {
			File dir = new File(report.getDirName());
			if (!dir.exists()) {
				throw new Exception("Folder: "+report.getDirName()+" not exists");
			}
		}
		r = new ReportMPTable(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}
	
	/**
	 * Any exception is only printed here, not passed on to the caller.
	 */
	public void printReport(ReportListener 	listener,
						 	Report 			report,
						 	Writer 			writer)
	{
		ReportMPTable  r 				= null;
		try {
			r = new ReportMPTable(report);
			r.setReportListener(listener);
			r.print(writer);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public JTable getJTable(ReportListener 	listener,
		 					Report 			report)
	{
		JTable 			ret = null;
		Thread.dumpStack();
		return ret;
	}
	
	public boolean canHTML(){
		return true;
	}
	
	public boolean canCSV(){
		return true;
	}

	public boolean canEXCEL(){
		return false;
	}

	public boolean canEXCEL_XLSX(){
		return false;
	}
	
	public boolean canPDF(){
		return false;
	}

	public boolean canRTF(){
		return false;
	}
	
	/**
	 * ReportMPTable writes output only in one-file mode, because only then does it create the
	 * output file.
	 */
	public boolean enableOneFile(){
		return true;
	}

	public boolean setOneFile(){
		return true;
	}

	public boolean disablePeriodSelect(){
		return false;
	}
	
	public JDialog check(JFrame frame,Report report){
		return null;
	}
	
	public boolean enableMail(){
		return true;
	}

	public boolean disableTillTime(){
		return false;
	}
}
