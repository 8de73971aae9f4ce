/*
 * Describes the EADS CSV report to the reporting framework: it selects channels, takes no extra
 * parameters, offers CSV as its only file format and allows mail delivery. initDefault presets
 * period 900, the day time type and CSV. executeReport checks the target directory, builds a
 * ReportEADS, and has it write and mail the file. printReport builds one and prints through the
 * given writer, only printing any exception.
 */
package frontoffice.Database.Reporting.Customer.EADS;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeEADS extends ReportType {

	private static final long serialVersionUID = -1462747352711212946L;

	public  ReportTypeEADS(DBFactory factory) throws Exception {
		super(factory);
	}

	@Override
	public int getType() {
		return EADS;
	}
	
	@Override
	public int getCustomerType() {
		return 52;
	}
	
	
	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_CHANNEL;
	}

	@Override
	public int getParaPanelType() {
		return PARA_TYPE_NONE;
	}

	@Override
	public String getName() {
		return "EADS-U1600";
	}
	
	
	
	@Override
	public String getDemoName() {
		return "DemoEADS";
	}
	
	@Override
	protected void initDefault(Report r) {
		// These defaults make ReportEADS derive each channel's window from the device's last
		// timestamp.
		r.setPeriod(900);
		r.setTimeType(Report.TIMETYPE_DAY);
		r.setFileType(Report.FILETYPE_CSV);
	}

	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
		ReportEADS r = null;
		// checkDir runs before the constructor, whose own exists check throws if the folder is
		// still missing.
		checkDir(report);
		r = new ReportEADS(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	@Override
	public void printReport(ReportListener listener, Report report, Writer writer) {
		try	{
			ReportEADS r = null;
			r = new ReportEADS(report);
			r.setReportListener(listener);
			r.print(writer);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public JTable getJTable(ReportListener listener, Report report) {
		JTable ret = null;
		// No table view exists: the stack is dumped to stderr and null is returned, so callers
		// must handle null.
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
		return false;
	}	
	
	@Override
	public JDialog check(JFrame frame, Report report) {
		return null;
	}

	@Override
	public int getDefaultJobStartHour() {
		// Default scheduled start is 00:30.
		return 0;
	}
	
	@Override
	public int getDefaultJobStartMinute() {
		return 30;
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
