/*
 * Registers the U1600 report with the reporting framework. It declares that the user picks devices
 * and sets no extra parameters, which output formats and options apply, and what default time
 * range a new report gets. executeReport and printReport each build a ReportU1600 from the Report
 * settings, attach the listener, and then run or print it.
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

public class ReportTypeU1600 extends ReportType {
	private static final long serialVersionUID = -1462747352711212946L;

	public ReportTypeU1600(DBFactory factory) throws Exception {
		super(factory);
	}

	public int getType() {
		return U1600;
	}

	public int getSelectPanelType() {
		return SELECT_TYPE_DEVICE; 
	}

	public int getParaPanelType() {
		return PARA_TYPE_NONE; 
	}

	public String getName() {
		return "U1600";
	}

	public String getDemoName() {
		return null;
	}

	/**
	 * Defaults to the previous calendar month. The calendar is moved to the 1st of the current
	 * month at the configured day start hour, stepped back one month for from, and forward again
	 * for till. Run on 15 March, this gives from = 1 February and till = 1 March, both at that
	 * hour.
	 */
	protected void initDefault(Report r) {
		// 2592000 seconds is 30 days; ReportU1600 treats this exact value as the monthly period.
		r.setPeriod(2592000);
		r.setTimeType(Report.TIMETYPE_LASTMONTH);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MINUTE,0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH,-1);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.MONTH,1);
		r.setTillTime(c.getTimeInMillis());
		r.setFileType(Report.FILETYPE_EXCEL);
	}

	/**
	 * checkDir runs first; then the report is built, given the listener for progress, executed in
	 * this call and returned.
	 */
	public BasicReport executeReport(ReportListener reportlistener, Report report) throws Exception {
		ReportU1600 r=null;
		checkDir(report);
		r = new ReportU1600(report);
		r.setReportListener(reportlistener);
		r.execute();
		return r;
	}

	/**
	 * Any failure while building or printing is only printed to standard error, so the caller gets
	 * no signal.
	 */
	public void printReport(ReportListener reportlistener, Report report, Writer fw) {
		try {
			ReportU1600 r = new ReportU1600(report);
			r.setReportListener(reportlistener);
			r.print(fw);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public JTable getJTable(ReportListener reportlistener, Report report) {
		JTable ret=null;
		Thread.dumpStack(); // TODO real implement table
		return ret;
	}

	public boolean canHTML() {
		return true;
	}

	public boolean canCSV() {
		return false;
	}

	public boolean canEXCEL() {
		return true;
	}

	public boolean canEXCEL_XLSX() {
		return false;
	}

	public boolean canPDF() {
		return false;
	}

	public boolean canRTF() {
		return false;
	}

	public boolean enableOneFile() {
		return false;
	}

	public boolean setOneFile() {
		return false;
	}

	public boolean disablePeriodSelect() {
		return false;
	}

	public boolean disableTillTime() {
		return false;
	}

	public JDialog check(JFrame frame, Report report) {
		return null;		
	}

	public boolean enableMail() {
		return true;
	}
}
