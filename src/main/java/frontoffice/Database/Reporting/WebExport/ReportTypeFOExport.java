/*
 * Registers the FO export as a report type: it selects devices, uses its own parameter panel and,
 * on execution, runs ReportFOExport, which writes to an external database instead of producing
 * output. Every output format, one-file output, mail and printing are switched off, period
 * selection is disabled, and the default time range starts at the day start hour.
 */
package frontoffice.Database.Reporting.WebExport;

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

public class ReportTypeFOExport extends ReportType{
	private static final long serialVersionUID = 563689062363769840L;
	
	public ReportTypeFOExport(DBFactory factory) throws Exception {
		super(factory);
	}

	@Override
	public int getType() {
		return FOEXPORT;
	}
	
	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_DEVICE;
	}
	
	@Override
	public int getParaPanelType() {
		return PARA_TYPE_FOEXPORT;
	}

	@Override
	public String getName() {
		return "FO-Export";
	}
	

	@Override
	public String getDemoName() {
		return "DemoFOExport";
	}

	@Override
	protected void initDefault(Report r) {
		r.setPeriod(900);
		r.setTimeType(Report.TIMETYPE_DAY);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		c.set(Calendar.MONTH, 0);
		r.setFromTime(c.getTimeInMillis());
		
		c.add(Calendar.DAY_OF_YEAR, 1);
		r.setTillTime(c.getTimeInMillis());
	}
	
	@Override
	public BasicReport executeReport(
			ReportListener listener,
			Report report) throws Exception
	{
		ReportFOExport r = null;
		// The export runs synchronously on the calling thread; the listener receives its progress.
		r = new ReportFOExport(report);

		r.setReportListener(listener);
		r.execute();
		
		return r;
	}

	@Override
	public void printReport(
			ReportListener listener,
			Report report,
			Writer writer)
	{
	}
	
	@Override
	public JTable getJTable(
			ReportListener listener,
			Report report)
	{
		JTable ret = null;
		// There is no table view: the call prints the current stack trace and returns null.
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
		return false;
	}

	@Override
	public boolean setOneFile() {
		return false;
	}

	@Override
	public boolean disablePeriodSelect() {
		return true;
	}

	@Override
	public JDialog check(JFrame frame, Report report) {
		return null;
	}
	
	@Override
	public boolean enableMail() {
		return false;
	}
	
	@Override
	public boolean disableTillTime()
	{
		return false;
	}
}
