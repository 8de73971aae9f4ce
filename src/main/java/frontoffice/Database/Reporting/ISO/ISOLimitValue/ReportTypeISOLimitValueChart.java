/*
 * Describes the ISO limit value chart report to the reporting framework: which selection and
 * parameter panels to show, which output formats and options to offer, and a default monthly job
 * starting at hour 0, minute 0. The report is Jasper-based. Executing, printing and Jasper
 * requests each build a new ReportISOLimitValueChart from the given Report, which does the actual
 * work.
 */
package frontoffice.Database.Reporting.ISO.ISOLimitValue;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Service.Job;

import java.io.File;
import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeISOLimitValueChart extends ReportType {

	private static final long serialVersionUID = -4295037929140575185L;

	public ReportTypeISOLimitValueChart(DBFactory factory) throws Exception {
		super(factory);
	}

	public int getType() {
		return ISO_LIMIT_VALUE_CHART;
	}

	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
	}

	@Override
	public int getParaPanelType() {
		return PARA_TYPE_LOGO_MAX;
	}

	public String getName() {
		return "ISO LimitValueChart";
	}
	

	public String getDemoName() {
		return "DemoISOLimitValueChart";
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
		initDefaultBasic(r);
	}

	/**
	 * A non-empty directory name that does not exist aborts with an exception before any report
	 * object is built. A null or empty name skips the check entirely. The listener is attached
	 * before execute() is called.
	 */
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
		ReportISOLimitValueChart r = null;
		if (report.getDirName() != null && report.getDirName().length() > 0)
			if (!new File(report.getDirName()).exists()) {
				throw new Exception("Folder: " + report.getDirName()
						+ " not exists");
			}
		r = new ReportISOLimitValueChart(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}
	
	@Override
	public IJasperReport getJasperReport(Report report) throws Exception {
		ReportISOLimitValueChart r = new ReportISOLimitValueChart(report);
		return r;
	}

	/**
	 * Unlike executeReport, any exception here is only printed and not rethrown, so the caller
	 * gets no sign that printing failed.
	 */
	public void printReport(ReportListener listener, Report report, Writer writer) {
		try {
			ReportISOLimitValueChart r = new ReportISOLimitValueChart(report);
			r.setReportListener(listener);
			r.print(writer);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public JTable getJTable(ReportListener listener, Report report) {
		JTable ret = null;
		/**
		 * Hier sind keine Tabellen Erlaubt
		 */
		Thread.dumpStack();
		return ret;
	}

	/**
	 * Output formats offered are HTML, Excel (xls), PDF and RTF. CSV and XLSX are reported as
	 * unavailable.
	 */
	public boolean canHTML() {
		return true;
	}

	public boolean canCSV() {
		return false;
	}

	public boolean canEXCEL() {
		return true;
	}
	
	@Override
	public boolean canEXCEL_XLSX() {
		return false;
	}

	public boolean canPDF() {
		return true;
	}

	public boolean canRTF() {
		return true;
	}

	/**
	 * Writing into a single file is neither enabled nor preset for this report type.
	 */
	public boolean enableOneFile() {
		return false;
	}

	public boolean setOneFile() {
		return false;
	}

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
