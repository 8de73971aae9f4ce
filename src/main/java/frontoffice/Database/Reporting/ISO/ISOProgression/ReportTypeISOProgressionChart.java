/*
 * Describes the ISO progression chart as a report type: its type code, selection and parameter
 * panels, a default monthly job at midnight, and which outputs and options the user interface
 * offers. It sets the defaults for a new report. Running, printing and Jasper access each
 * construct a fresh ReportISOProgressionChart.
 */
package frontoffice.Database.Reporting.ISO.ISOProgression;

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

public class ReportTypeISOProgressionChart extends ReportType {
	private static final long serialVersionUID = -4295037929140575185L;

	public ReportTypeISOProgressionChart(DBFactory factory) throws Exception {
		super(factory);
	}

	public int getType() {
		return ISO_PROGRESSION_CHART;
	}

	public int getSelectPanelType() {
		return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
	}

	public int getParaPanelType() {
		return PARA_TYPE_LOGO_MAX_COST;
	}

	public String getName() {
		return "ISO ProgressionChart";
	}

	public String getDemoName() {
		return "DemoISOProgressionChart";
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

	/**
	 * Defaults to a 30-day period over one calendar year, from midnight on January 1 of the
	 * current year to the same moment a year later, exported as PDF. Milliseconds are not cleared,
	 * so both times keep the current millisecond field.
	 */
	protected void initDefault(Report r) {
		// period of 30 days in seconds
		r.setPeriod(2592000);
		r.setTimeType(Report.TIMETYPE_YEAR);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.MONTH, 0);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.YEAR, 1);
		r.setTillTime(c.getTimeInMillis());
		r.setFileType(Report.FILETYPE_PDF);
	}

	/**
	 * Repeats the folder check the constructor performs, then runs the export synchronously on the
	 * calling thread and returns the finished report.
	 */
	public BasicReport executeReport(ReportListener listener, Report report)
			throws Exception {
		ReportISOProgressionChart r = null;
		if (report.getDirName() != null && report.getDirName().length() > 0) {
			File f = new File(report.getDirName());
			if (!f.exists())
				throw new Exception("Folder: " + report.getDirName()
						+ " not exists");
		}
		r = new ReportISOProgressionChart(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	/**
	 * Returns an instance that has not been executed; callers obtain prints through execute(int)
	 * and the template through getJRXML.
	 */
	public IJasperReport getJasperReport(Report report) throws Exception {
		ReportISOProgressionChart r = new ReportISOProgressionChart(report);
		return r;
	}

	/**
	 * Any exception from construction or printing is printed and not passed on to the caller.
	 */
	public void printReport(ReportListener listener, Report report, Writer writer) {
		try {
			ReportISOProgressionChart r = new ReportISOProgressionChart(report);
			r.setReportListener(listener);
			r.print(writer);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public JTable getJTable(ReportListener listener, Report report) {
		JTable ret = null;
		Thread.dumpStack();
		return ret;
	}
	
	/**
	 * These flags mirror the exports ReportISOProgressionChart writes: HTML, XLS, PDF and RTF are
	 * offered, while CSV and XLSX are not.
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

	public boolean canEXCEL_XLSX() {
		return false;
	}

	public boolean canPDF() {
		return true;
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

	public boolean isJasperReport() {
		return true;
	}
	public JDialog check(JFrame frame, Report report) {
		return null;
	}

	public boolean enableMail() {
		return true;
	}

	public boolean disableTillTime() {
	    return false;
	}

}
