/*
 * Registers the EWE fleet report as a report type, with fixed identifiers and names, a one-year
 * default range, and CSV and Excel as its only enabled output formats. executeReport checks the
 * report directory, builds a ReportEWEFlotten, attaches the listener and runs it. printReport
 * builds the same object and prints it to a writer. main is a standalone run that loads the report
 * named EWEFlottenbericht from the test factory and writes it as an xlsx file.
 */
package frontoffice.Database.Reporting.Customer.EWE.FlottenReport;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.TestFactory;
import frontoffice.Util.MyProcess;

import java.io.File;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class ReportTypeEWEFlotten extends ReportType {

	private static final long serialVersionUID = 6289561758349648616L;

	public ReportTypeEWEFlotten(DBFactory factory) throws Exception {
		super(factory);

	}

	@Override
	public int getType() {
		return EWE_FLOTTEN;
	}

	@Override
	public int getCustomerType() {
		return 30;
	}

	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_CHANNEL_OBJECT;
	}

	@Override
	public int getParaPanelType() {
		return PARA_TYPE_NONE;
	}

	@Override
	public String getName() {
		return "EWE-Flottenbericht";
	}

	@Override
	public String getDemoName() {
		return "DemoEWEFlottenbericht";
	}

	@Override
	protected void initDefault(final Report r) {
		// The period is fixed here, and disablePeriodSelect returns true, so the user cannot
		// change it.
		r.setPeriod(2592000);
		r.setTimeType(Report.TIMETYPE_YEAR);

		// The range starts on January 1 of the current year at the day-start hour, with minutes
		// and seconds zeroed, and ends at the same moment one year later; a report set up in any
		// month covers that whole calendar year.
		final java.util.Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		c.set(Calendar.MONTH, Calendar.JANUARY);
		c.set(Calendar.DAY_OF_MONTH, 1);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.YEAR, 1);
		r.setTillTime(c.getTimeInMillis());

	}

	@Override
	public BasicReport executeReport(final ReportListener listener,
			final Report report) throws Exception {
		ReportEWEFlotten r = null;

		// Exceptions from construction or execute reach the caller.
		checkDir(report);
		r = new ReportEWEFlotten(report);

		r.setReportListener(listener);
		r.execute();

		return r;

	}

	@Override
	public void printReport(final ReportListener listener,
			final Report report, final java.io.Writer writer) {
		ReportEWEFlotten r;
		// Failures are only printed, so the caller gets no signal and the writer may hold partial
		// output.
		try {
			r = new ReportEWEFlotten(report);

			r.setReportListener(listener);
			r.print(writer);
		} catch (final Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public javax.swing.JTable getJTable(final ReportListener listener,
			final Report report) {
		final javax.swing.JTable ret = null;

		Thread.dumpStack();

		return ret;
	}

	@Override
	public boolean canHTML() {
		return false;
	}

	@Override
	public boolean canCSV() {
		return true;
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
		return false;
	}

	@Override
	public boolean canRTF() {
		return false;
	}

	@Override
	public boolean enableOneFile() {
		return false;
	}

	/**
	 * One-file output is always on and, because enableOneFile is false, not offered as a choice.
	 */
	@Override
	public boolean setOneFile() {
		return true;
	}

	@Override
	public boolean disablePeriodSelect() {
		return true;
	}

	@Override
	public JDialog check(final JFrame frame, final Report r) {
		return null;
	}

	public static void main(final String[] arg) {
		try {
			FODebug.init();
			final DBFactory factory = TestFactory.getFactory();
			final Report report = Report.find(factory, "EWEFlottenbericht");
			final ReportEWEFlotten r = new ReportEWEFlotten(report);
			File file = null;

			file = new File(report.getDirName()
					+ System.getProperty("file.separator") + report.getName()
					+ ".xlsx");
			// Ends running excel.exe processes with the Windows taskkill command and waits just
			// over a second before writing, then opens the file in the desktop editor; the JVM
			// exits afterwards either way.
			MyProcess p = new MyProcess("taskkill", "/f", "/IM", "excel.exe");
			p.runOnce();
			Thread.sleep(1100);

			file = r.createExcel(file);

			java.awt.Desktop.getDesktop().edit(file);
		} catch (final Exception e) {
			e.printStackTrace();
		}

		System.exit(0);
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
