/*
 * Registers the two-value-axis ISO chart report type, with its id, selection and parameter panels,
 * offered export formats, and defaults for new reports (daily period over the previous calendar
 * month, PDF). executeReport, getJasperReport and printReport each build a new
 * ReportISOCompareTwoChart for the given report.
 */
package frontoffice.Database.Reporting.ISO.ISOCompareTwo;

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

public class ReportTypeISOCompareTwoChart extends ReportType {
	private static final long serialVersionUID = -4295037929140575185L;

	public ReportTypeISOCompareTwoChart(DBFactory factory) throws Exception {
		super(factory);
	}

	@Override
	public int getType() {
		return ISO_COMPARE_TWO_CHART;
	}

	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
	}

	@Override
	public int getParaPanelType() {
		return PARA_TYPE_LOGO;
	}

	@Override
	public String getName() {
		return "ISO-Zwei Werte-Achsen";
	}

	@Override
	public String getDemoName() {
		return "DemoISOCompareTwoChart";
	}

	@Override
	public int getDefaultJobType() {
		return Job.JOB_MONTHLY;
	}

	@Override
	public int getDefaultJobStartHour() {
		return 0;
	}

	@Override
	public int getDefaultJobStartMinute() {
		return 0;
	}

	@Override
	protected void initDefault(Report r) {
		// one day period (in seconds)
		r.setPeriod(86400);
		r.setTimeType(Report.TIMETYPE_LASTMONTH);

		// Worked example: run on 15 March at 10:30, from becomes 1 February 00:00:00 and till
		// becomes 1 March 00:00:00.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MINUTE,0);
		c.set(Calendar.HOUR_OF_DAY,0);

		// Day 1 is set before stepping back a month, so both bounds fall on the first of a month.
		c.set(Calendar.DATE, 1);
		c.add(Calendar.MONTH, -1);
		r.setFromTime(c.getTimeInMillis());

		// Till is the start of the month after the from month, which is the current month.
		c.add(Calendar.MONTH, 1);
		r.setTillTime(c.getTimeInMillis());

		// PDF
		r.setFileType(Report.FILETYPE_PDF);
	}


	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
		ReportISOCompareTwoChart r = null;

		if (report.getDirName() != null && report.getDirName().length() > 0) {
			File f = new File(report.getDirName());
			if (!f.exists()) {
				throw new Exception("Folder: " + report.getDirName() + " not exists");
			}
		}

		r = new ReportISOCompareTwoChart(report);
		r.setReportListener(listener);
		r.execute();

		return r;
	}

	@Override
	public IJasperReport getJasperReport(Report report) throws Exception {
		// Returned unexecuted; the caller drives execute(int) to get the filled print.
		ReportISOCompareTwoChart r = new ReportISOCompareTwoChart(report);

		return r;
	}

	@Override
	public void printReport(ReportListener listener, Report report, Writer writer) {
		try {
			// Construction or print failures are only printed, never passed on to the caller.
			ReportISOCompareTwoChart r = new ReportISOCompareTwoChart(report);
			r.setReportListener(listener);
			r.print(writer);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public JTable getJTable(ReportListener listener, Report report) {
		JTable ret = null;
		Thread.dumpStack();
		return ret;
	}

	/**
	 * The format flags match the export branches in ReportISOCompareTwoChart.execute(): HTML,
	 * Excel (.xls), PDF and RTF are offered, CSV and XLSX are not.
	 */
	@Override
	public boolean canHTML() {
		return true;
	}

	@Override
	public boolean canCSV() {
		return false;
	}

	@Override
	public boolean canEXCEL() {
		return true;
	}

	@Override
	public boolean canEXCEL_XLSX() {
		return false;
	}

	@Override
	public boolean canPDF() {
		return true;
	}

	@Override
	public boolean canRTF() {
		return true;
	}

	@Override
	public boolean enableOneFile() {
		return false;
	}

	@Override
	public boolean setOneFile() {
		return false;
	}

	@Override
	public boolean disablePeriodSelect() {
		return false;
	}

	@Override
	public boolean isJasperReport() {
		return true;
	}

	@Override
	public JDialog check(JFrame frame, Report report) {
		return null;
	}

	@Override
	public boolean enableMail() {
		return true;
	}

	@Override
	public boolean disableTillTime() {
		return false;
	}
}
