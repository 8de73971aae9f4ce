/*
 * Describes the meter-count billing report to the reporting framework: objects are chosen in a
 * structure selection panel, no parameter panel is shown, and PDF and RTF output are always
 * offered. HTML and Excel are offered only when FODebug.show() is true. New reports are preset to
 * the last full month. executeReport builds and runs a ReportObjectMeterCount synchronously, while
 * getJasperReport only builds one for the caller to fill object by object.
 */
package frontoffice.Database.Reporting.CostReports.ObjectMeterCount;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeObjectMeterCount extends ReportType {

	private static final long serialVersionUID = -4295037929140575185L;

	public ReportTypeObjectMeterCount(DBFactory factory) throws Exception {
		super(factory);
	}

	public int getType() {
		return OBJECT_METERCOUNT;
	}

	public int getSelectPanelType() {
		return SELECT_TYPE_STRUCTURE;
	}

	public int getParaPanelType() {
		return PARA_TYPE_NONE;
	}

	@Override
	public String getName() {
		return "Abrechnung Zählerstand";
	}

	/**
	 * Worked case: called on any day of month M, from becomes the first of M-1 at the day start
	 * hour and till the first of M at that hour; in January, Calendar.add rolls back into December
	 * of the previous year.
	 */
	@Override
	protected void initDefault(Report r) {
		// Vorgabe: der letzte volle Monat
		r.setPeriod(2592000);
		r.setTimeType(Report.TIMETYPE_LASTMONTH);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -1);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.MONTH, 1);
		r.setTillTime(c.getTimeInMillis());
	}

	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
		ReportObjectMeterCount r = null;
		// Runs the whole export before returning, so the listener sees all progress calls during
		// this method.
		checkDir(report);
		r = new ReportObjectMeterCount(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	@Override
	public IJasperReport getJasperReport(Report report) throws Exception {
		ReportObjectMeterCount r = new ReportObjectMeterCount(report);
		return r;
	}

	public void printReport(ReportListener listener, Report report, Writer writer) {
		try {
			ReportObjectMeterCount r = new ReportObjectMeterCount(report);
			r.setReportListener(listener);
			r.print(writer);
		} catch (Exception ex) {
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
	 * HTML and Excel depend on the same debug switch and correspond to the HTML and Excel branches
	 * in ReportObjectMeterCount.execute.
	 */
	public boolean canHTML() {
		return FODebug.show();
	}

	public boolean canCSV() {
		return false;
	}

	public boolean canEXCEL() {
		return FODebug.show();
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

	/**
	 * Each object is written to its own file in its own folder, so the option to combine
	 * everything into one file is turned off.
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
	
	public boolean isJasperReport() {
		return true;
	}

	public JDialog check(JFrame frame, Report report) {
		return null;
	}

	public String getDemoName() {
		return "DemoObjectMeterCount";
	}

	public boolean enableMail() {
		return true;
	}
	
	public boolean disableTillTime() {
		return false;
	}

}
