/*
 * Describes the channel meter-reading report ("Kanäle Zählerstand") to the reporting framework. It
 * uses the object-source channel selection and its own parameter panel, and offers HTML, CSV and
 * both Excel formats. Unlike the basic types, initDefault fills the Report with a period of 86400,
 * the last-month time type, an explicit range from the previous month's 1st to the current month's
 * 1st at the configured day start hour, and XLSX as file type. executeReport calls checkDir, then
 * builds, wires and runs a ReportChannelMeterCount. printReport builds its own instance for a
 * Writer and logs failures.
 */
package frontoffice.Database.Reporting.Communication;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;
import java.util.Calendar;

public class ReportTypeChannelMeterCount extends ReportType {
    /**
     * Serialization id; changing it stops older serialized instances from deserializing into this
     * class.
     */
    private static final long serialVersionUID = 6289561758349648616L;
	
	/**
	 * The factory is handed to ReportType unchanged; constructor exceptions propagate.
	 */
	public ReportTypeChannelMeterCount(DBFactory factory) throws Exception{
		super(factory);
	}
	@Override
	public int getType(){
		return(CHANNEL_METERCOUNT);
	}
	
	@Override
	public int getSelectPanelType(){
		return(SELECT_TYPE_CHANNEL_OBJECTSOURCE);
	}
	@Override
	public int getParaPanelType(){
		return(PARA_TYPE_CHANNEL_METERCOUNT);
	}
	@Override
	public String getName(){
		return("Kanäle Zählerstand");
	}
	@Override
	public String getDemoName(){
		return("DemoKanaeleZaehlerstand");
	}
	@Override
	protected void initDefault(Report r){
		// The period is stored as the literal 86400; how it is interpreted is left to Report.
		r.setPeriod(86400);
		r.setTimeType(Report.TIMETYPE_LASTMONTH);
		// default range: the previous month, starting at the configured day start hour
		Calendar c=Calendar.getInstance();
		// The month is reduced to its 1st before any month shift, so neither add lands on a
		// missing day. If run on the 17th at 10:42 with day start hour 6, the from time is the
		// previous month's 1st at 06:00 and the till time is this month's 1st at 06:00.
		// MILLISECOND is not reset, so both times keep the current millisecond.
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MINUTE,0);
		c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
		c.set(Calendar.DAY_OF_MONTH,1);
		// Calendar rolls the year back when the current month is January, so the range still spans
		// one whole calendar month.
		c.add(Calendar.MONTH,-1);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.MONTH,1);
		r.setTillTime(c.getTimeInMillis());
		// XLSX is a valid default because canEXCEL_XLSX below returns true.
		r.setFileType(Report.FILETYPE_EXCEL_XLSX);
	}
	@Override
	public BasicReport executeReport(ReportListener listener,Report report) throws Exception{
		ReportChannelMeterCount r=null;
		
		// checkDir runs first; if it throws, no ReportChannelMeterCount is built or executed.
		checkDir(report);
		r=new ReportChannelMeterCount(report);
		// The listener is attached before execute, so it is in place for the whole run.
		r.setReportListener(listener);
		r.execute();
		return(r);
	}
	
	@Override
	public void printReport(ReportListener listener,Report report,Writer writer){
		try{
			// Printing builds its own instance and skips checkDir.
			ReportChannelMeterCount r=new ReportChannelMeterCount(report);
			
			r.setReportListener(listener);
			r.print(writer);
		}
		catch(Exception ex){
			// Exceptions are printed and swallowed, so printReport always returns normally.
			ex.printStackTrace();
		}
		
	}
	
	@Override
	public javax.swing.JTable getJTable(ReportListener listener,Report report){
		javax.swing.JTable ret=null;
		// Dumps the current stack to standard error and returns null for any input.
		Thread.dumpStack();
		return(ret);
	}
	@Override
	public boolean canHTML(){
		return(true);
	}
	@Override
	public boolean canCSV(){
		return(true);
	}
	@Override
	public boolean canEXCEL(){
		return(true);
	}
	@Override
	public boolean canEXCEL_XLSX(){
		return(true);
	}
	@Override
	public boolean canPDF(){
		return(false);
	}
	@Override
	public boolean canRTF(){
		return(false);
	}
	@Override
	public boolean enableOneFile(){
		return(true);
	}
	
	@Override
	public boolean setOneFile(){
		// True here, and enableOneFile above is also true.
		return(true);
	}
	
	@Override
	public boolean disablePeriodSelect(){
		return(false);
	}
	
	@Override
	public javax.swing.JDialog check(javax.swing.JFrame frame,Report report){
		// Always null; no check dialog exists for this type.
		javax.swing.JDialog ret=null;
		return(ret);
	}
	
	@Override
	public boolean enableMail(){
		return(true);
	}
	
	@Override
	public boolean disableTillTime(){
		return(false);
	}
}
