/*
 * Registers the "MBus" report type for device-location selection with no parameter panel. Only
 * HTML output is offered, one-file mode and mail are enabled, and the default period is the
 * previous calendar month. executeReport and printReport each build a fresh ReportMBus, attach the
 * listener, and either run it or print it to the given writer.
 */
package frontoffice.Database.Reporting.MBus;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.File;
import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeMBus extends ReportType {

	private static final long serialVersionUID = -6002233448994056497L;

	public ReportTypeMBus(DBFactory factory) throws Exception {
		super(factory);
	}

	@Override
	public int getType() {
		return DEVICELOCATION_MBUS;
	}

	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_DEVICELOCATION;
	}

	@Override
	public int getParaPanelType() {
		return PARA_TYPE_NONE;
	}

	@Override
	public String getName() {
		return "MBus";
	}

	@Override
	public String getDemoName() {
		return "DemoMBus";
	}

	@Override
	protected void initDefault(Report r) {
		// 30 days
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
		ReportMBus r = null;
		
		// The missing-folder check happens here before any ReportMBus is created, so the error
		// reaches the caller instead of being swallowed.
		if (report.getDirName() != null && report.getDirName().length() > 0 && !new File(report.getDirName()).exists()) {
			throw new Exception("Folder: " + report.getDirName() + " not exists");			
		}
		r = new ReportMBus( report);	

		r.setReportListener(listener);
		r.execute();
		return r;
	}

	@Override
	public void printReport(ReportListener listener, Report report, Writer writer) {
		try {
			// Construction failures are only printed, so nothing is written to the writer in that
			// case.
			ReportMBus r = new ReportMBus( report);	
	        r.setReportListener(listener);
	        r.print( writer);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public JTable getJTable(ReportListener listener, Report report) {
		JTable ret = null;
		Thread.dumpStack();
		return ret;
	}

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
		return false;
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
		return true;
	}
	
	@Override
	public boolean setOneFile() {
		// Returns false while enableOneFile returns true, so one-file mode can be chosen but is
		// not preset.
		return false;
	}
	
	@Override
	public boolean disablePeriodSelect() {	
		return false;
	}

	@Override
	public JDialog check( JFrame frame, Report r) {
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
