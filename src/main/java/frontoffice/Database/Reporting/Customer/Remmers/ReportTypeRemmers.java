package frontoffice.Database.Reporting.Customer.Remmers;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.TestFactory;
import frontoffice.Util.MyProcess;

import java.awt.Desktop;
import java.io.File;
import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * Report type for the Remmers report. It fixes the type and customer number, offers only the Excel
 * format, forces a single output file, disables period selection and allows mail. executeReport
 * runs a ReportRemmers to produce its files, and printReport has one write its output to a given
 * writer. The main method is a manual harness that builds an .xlsx for a stored report and opens
 * it.
 */
public class ReportTypeRemmers extends ReportType {
	private static final long	serialVersionUID	= 6289561758349648616L;

	public ReportTypeRemmers(DBFactory factory) throws Exception {
		super(factory);
	}

	@Override
	public int getType() {
		return REMMERS;
	}

	@Override
	public int getCustomerType() {
		return 92;
	}

	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
	}

	@Override
	public int getParaPanelType() {
		return PARA_TYPE_NONE;
	}

	@Override
	public String getName() {
		return "Remmers";
	}

	@Override
	public String getDemoName() {
		return "DemoRemmers";
	}

	@Override
	protected void initDefault(Report report) {
		report.setPeriod(86400 * 30);
		report.setTimeType(Report.TIMETYPE_YEAR);
		report.setOneFile(true);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		report.setTillTime(calendar.getTimeInMillis());
		calendar.set(Calendar.MONTH, 0);
		report.setFromTime(calendar.getTimeInMillis());
		report.setFileType(Report.FILETYPE_EXCEL);
	}

	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
		// The directory is checked before the report is built so that its output directory is
		// ready.
		ReportRemmers r = null;
		checkDir(report);
		r = new ReportRemmers(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	@Override
	public void printReport(ReportListener listener, Report report, Writer writer) {
		// Any failure is only printed; the caller gets no sign that nothing was written.
		try {
			ReportRemmers r = new ReportRemmers(report);
			r.setReportListener(listener);
			r.print(writer);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public JTable getJTable(ReportListener listener, Report report) {
		// No table view exists for this type: it prints a stack trace and returns null.
		JTable ret = null;
		Thread.dumpStack();
		return ret;
	}

	@Override
	public boolean canHTML() {
		return false;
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

	@Override
	public boolean setOneFile() {
		return true;
	}

	@Override
	public boolean disablePeriodSelect() {
		return true;
	}

	@Override
	public JDialog check(JFrame frame, Report report) {
		return null;
	}

	/**
	 * Loads the report named "Remmers1" through the test factory and writes its Excel file. It
	 * then opens the file in the desktop application registered for editing.
	 */
	public static void main(String[] arg) {
		try {
			FODebug.init();
			DBFactory factory = TestFactory.getFactory();
			Report report = Report.find(factory, "Remmers1");

			ReportRemmers r = new ReportRemmers(report);

			File file = new File(report.getDirName() + System.getProperty("file.separator") + report.getName() + ".xlsx");

			// Forcibly ends running excel.exe processes; the pause of 1.1 seconds lets them exit
			// before the file is written again.
			MyProcess p = new MyProcess("taskkill", "/f", "/IM", "excel.exe");
			p.runOnce();
			Thread.sleep(1100);

			file = r.createExcel(file);

			Desktop.getDesktop().edit(file);
		} catch (Exception e) {
			e.printStackTrace();
		}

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
