/*
 * Describes this report type to the framework. It fixes its type codes, a structure selection
 * panel, a measure-type parameter panel, and which output and mail options are enabled. It fills
 * defaults into new reports. executeReport and printReport each build a ReportGerresheimer, attach
 * the listener and run it.
 */
package frontoffice.Database.Reporting.Customer.Gerresheimer;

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

public class ReportTypeGerresheimer extends ReportType {

	private static final long serialVersionUID = 6289561758349648616L;

	public ReportTypeGerresheimer(DBFactory factory) throws Exception {
		super(factory);
	}
		
	@Override
	public int getCustomerType() {
		return 62;
	}

	@Override
	public int getType() {
		return GERRESHEIMER;
	}

	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_STRUCTURE;
	}

	@Override
	public int getParaPanelType() {
		return PARA_TYPE_MEASURETYPE;
	}

	@Override
	public String getName() {
		return "Musterwerk";
	}

	@Override
	public String getDemoName() {
		return "DemoMusterwerk";
	}


	@Override
	protected void initDefault(Report r) {
		r.setPeriod(3600);
		r.setTimeType(Report.TIMETYPE_LASTDAY);
		r.setOneFile(true);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		r.setDays(1);
		c.add(Calendar.DAY_OF_YEAR, -2);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.DAY_OF_YEAR, 1);
		r.setTillTime(c.getTimeInMillis());
		r.setFileType(Report.FILETYPE_EXCEL);
		r.setDays(1);
	}

	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
		ReportGerresheimer r = null;
		// The ReportGerresheimer constructor also calls checkDir on the same report.
		checkDir(report);
		r = new ReportGerresheimer(report);
		r.setReportListener(listener);
		// execute runs writeAll on this thread, so the file is written and handed to mail handling
		// before the report object is returned.
		r.execute();
		return r;
	}

	@Override
	public void printReport(ReportListener listener, Report report, Writer writer) {
		try {
			ReportGerresheimer r = new ReportGerresheimer(report);
			r.setReportListener(listener);
			// Errors from construction or printing are printed and not passed to the caller.
			r.print(writer);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public JTable getJTable(ReportListener listener, Report report) {
		// No table view is provided: a stack trace goes to standard error and null is returned.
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
		return false;
	}

	@Override
	public boolean disablePeriodSelect() {
		return false;
	}

	@Override
	public JDialog check(JFrame frame, Report report){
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
