/*
 * Describes the ISO pie chart report type to the reporting framework: its selection and parameter
 * panels, its default monthly schedule and period, and the export formats it offers.
 * executeReport, getJasperReport and printReport each create a new ReportISOPieChart for the given
 * report, then run, return or print it.
 */
package frontoffice.Database.Reporting.ISO.ISOPieChart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Service.Job;

import java.io.File;
import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeISOPieChart extends ReportType {
	private static final long serialVersionUID = -4295037929140575185L;

	public ReportTypeISOPieChart(DBFactory factory) throws Exception {
		super(factory);
	}

	public int getType() {
		return ISO_PIE_CHART;
	}

	public int getSelectPanelType() {
		return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
	}

	public int getParaPanelType() {
		return PARA_TYPE_LOGO;
	}

	public String getName() {
		return "ISO PieChart";
	}

	public String getDemoName() {
		return "DemoISOPieChart";
	}

	public int getDefaultJobType() {
		return Job.JOB_MONTHLY;
	}

	public int getDefaultJobStartHour() {
		return 0;
	}

	public int getDefaultJobStartMinute() {
		return 0;
	}

	protected void initDefault(Report r) {
		// 30 days in seconds, the value ReportISOPieChart checks to choose a date-only format.
		r.setPeriod(30 * 24 * 3600);
		r.setTimeType(Report.TIMETYPE_LASTMONTH);
		// Sets the period to the whole previous calendar month, starting at midnight on its first
		// day. On 15 March, for example, it runs from 1 Feb 00:00 till 1 Mar 00:00.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -1);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.MONTH, 1);
		r.setTillTime(c.getTimeInMillis());
		r.setFileType(Report.FILETYPE_PDF);
	}

	public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
		ReportISOPieChart r = null;
		// Same folder check as the ReportISOPieChart constructor, so it fails before any work
		// starts.
		if (report.getDirName() != null && report.getDirName().length() > 0) {
			File dir = new File(report.getDirName());
			if (!dir.exists()) throw new Exception( "Folder: "+report.getDirName()+" not exists");
		}
		r = new ReportISOPieChart(report);
		// The listener must be attached before execute so progress reports reach it.
		r.setReportListener(listener);
		r.execute();

		return r;
	}

	public IJasperReport getJasperReport(Report report) throws Exception {
		// Returned without being run; callers fill it through execute(int).
		ReportISOPieChart r  = new ReportISOPieChart(report);
		return r;

	}
	
	
	public void printReport(ReportListener listener, Report report, Writer writer) {
		try {
			ReportISOPieChart r = new ReportISOPieChart(report);
			r.setReportListener(listener);
			r.print(writer);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	public JTable getJTable(ReportListener listener, Report report) {
		JTable ret = null;
		Thread.dumpStack();
		return ret;
	}

	/**
	 * CSV and XLSX are off. This matches the PDF, RTF, XLS and HTML branches that the export in
	 * ReportISOPieChart handles.
	 */
	public boolean canCSV() {
		return false;
	}

	public boolean canPDF() {
		return true;
	}

	public boolean canHTML() {
		return true;
	}

	public boolean canEXCEL() {
		return true;
	}

	public boolean canEXCEL_XLSX() {
		return false;
	}

	public boolean canRTF() {
		return true;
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

	public boolean isJasperReport() {
		return true;
	}

	public JDialog check(JFrame frame, Report report) {
		return null;
	}

	public boolean enableMail() {
		return true;
	}
	

}
