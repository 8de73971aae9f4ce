/*
 * Describes the current channel value report ("Aktueller Kanalwert") to the reporting framework.
 * It selects channels, uses the last-data parameter panel, and offers HTML, CSV and the older
 * Excel format, but not XLSX, PDF or RTF. Like the meter-count type, initDefault writes a
 * previous-month range starting at the configured day start hour, but it uses period 2592000 and
 * FILETYPE_EXCEL. executeReport calls checkDir, then builds, wires and runs a ReportLastData.
 * printReport builds a separate instance for a Writer and only logs failures. Both one-file checks
 * return false.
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

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeLastData extends ReportType{
	
	/**
	 * Serialization id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -1462747352711212946L;
	
	
	/**
	 * The factory is passed to ReportType unchanged, and any exception propagates.
	 */
	public ReportTypeLastData(DBFactory factory) throws Exception {
		super(factory);
	}
	@Override
	public int getType(){
		return(CHANNEL_LAST_DATA);
	}
	
	@Override
	public int getSelectPanelType(){
		return(SELECT_TYPE_CHANNEL);
	}
	@Override
	public int getParaPanelType(){
		return(PARA_TYPE_LASTDATA);
	}
	@Override
	public String getName(){
		return("Aktueller Kanalwert");
	}
	@Override
	public String getDemoName(){
		return("DemoAktuellerKanalwert");
	}
	@Override
	protected void initDefault(Report r){
		// The period is the literal 2592000, thirty times the 86400 that the meter-count type
		// stores; its unit is left to Report.
		r.setPeriod(2592000);
		r.setTimeType(Report.TIMETYPE_LASTMONTH);
		// default range: the previous month, starting at the configured day start hour
		Calendar c=Calendar.getInstance();
		// The day is set to the 1st before the month is shifted, so both adds land on an existing
		// day. Run on the 17th at 10:42 with day start hour 6, the range is the previous month's
		// 1st at 06:00 up to this month's 1st at 06:00, and Calendar wraps the year when the
		// current month is January. MILLISECOND stays at its current value.
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MINUTE,0);
		c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
		c.set(Calendar.DAY_OF_MONTH,1);
		c.add(Calendar.MONTH,-1);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.MONTH,1);
		r.setTillTime(c.getTimeInMillis());
		// FILETYPE_EXCEL rather than XLSX, which matches canEXCEL returning true and canEXCEL_XLSX
		// returning false below.
		r.setFileType(Report.FILETYPE_EXCEL);
	}
	/* (non-Javadoc)
	 * @see frontoffice.Database.Reporting.ReportType#executeReport(frontoffice.Database.Reporting.ReportListener, frontoffice.Database.Reporting.Report)
	 */
	@Override
	public BasicReport executeReport(ReportListener listener, Report report)	throws Exception {
		ReportLastData r=null;
		
		// checkDir precedes construction, so if it throws, no ReportLastData is built or executed
		// and the exception reaches the caller.
		checkDir(report);
		r=new ReportLastData(report);
		// The listener is attached before execute, so it is in place for the whole run.
		r.setReportListener(listener);
		r.execute();
		return(r);
	}
	/* (non-Javadoc)
	 * @see frontoffice.Database.Reporting.ReportType#printReport(frontoffice.Database.Reporting.ReportListener, frontoffice.Database.Reporting.Report, java.io.Writer)
	 */
	@Override
	public void printReport(ReportListener listener, Report report, Writer writer) {
		try{
			// Builds a new ReportLastData on each call, without checkDir and independent of any
			// executed instance.
			ReportLastData r=new ReportLastData(report);
			
			r.setReportListener(listener);
			r.print(writer);
		}
		catch(Exception ex){
			// The exception is printed and swallowed, so printReport gives the caller no sign of
			// failure.
			ex.printStackTrace();
		}
	}
	/* (non-Javadoc)
	 * @see frontoffice.Database.Reporting.ReportType#getJTable(frontoffice.Database.Reporting.ReportListener, frontoffice.Database.Reporting.Report)
	 */
	@Override
	public JTable getJTable(ReportListener listener, Report report) {
		javax.swing.JTable ret=null;
		// Prints the current thread's stack trace to standard error; the result is null for every
		// listener and report.
		Thread.dumpStack();
		return(ret);
	}
	/* (non-Javadoc)
	 * @see frontoffice.Database.Reporting.ReportType#canHTML()
	 */
	@Override
	public boolean canHTML() {
		return(true);
	}
	/* (non-Javadoc)
	 * @see frontoffice.Database.Reporting.ReportType#canCSV()
	 */
	@Override
	public boolean canCSV() {
		return(true);
	}
	/* (non-Javadoc)
	 * @see frontoffice.Database.Reporting.ReportType#canEXCEL()
	 */
	@Override
	public boolean canEXCEL() {
		return(true);
	}
	/* (non-Javadoc)
	 * @see frontoffice.Database.Reporting.ReportType#canEXCEL_XLSX()
	 */
	@Override
	public boolean canEXCEL_XLSX() {
		// False, so the only Excel output this type offers is the older format chosen as the
		// default in initDefault.
		return(false);
	}
	/* (non-Javadoc)
	 * @see frontoffice.Database.Reporting.ReportType#canPDF()
	 */
	@Override
	public boolean canPDF() {
		return(false);
	}
	/* (non-Javadoc)
	 * @see frontoffice.Database.Reporting.ReportType#canRTF()
	 */
	@Override
	public boolean canRTF() {
		return(false);
	}
	/* (non-Javadoc)
	 * @see frontoffice.Database.Reporting.ReportType#enableOneFile()
	 */
	@Override
	public boolean enableOneFile() {
		// Both one-file checks return false for this type, as they do for FRAKO.
		return(false);
	}
	/* (non-Javadoc)
	 * @see frontoffice.Database.Reporting.ReportType#setOneFile()
	 */
	@Override
	public boolean setOneFile() {
		return(false);
	}
	/* (non-Javadoc)
	 * @see frontoffice.Database.Reporting.ReportType#disablePeriodSelect()
	 */
	@Override
	public boolean disablePeriodSelect() {
		return(false);
	}
	/* (non-Javadoc)
	 * @see frontoffice.Database.Reporting.ReportType#check(javax.swing.JFrame, frontoffice.Database.Reporting.Report)
	 */
	@Override
	public JDialog check(JFrame frame,Report report) {
		// No dialog is ever built; the result is always null.
		javax.swing.JDialog ret=null;
		return(ret);
	}
	/* (non-Javadoc)
	 * @see frontoffice.Database.Reporting.ReportType#enableMail()
	 */
	@Override
	public boolean enableMail() {
		return(true);
	}
	/* (non-Javadoc)
	 * @see frontoffice.Database.Reporting.ReportType#disableTillTime()
	 */
	@Override
	public boolean disableTillTime() {
		return(false);
	}
	
}
