/*
 * Registers the consumer-ranking report type and tells the report framework what it supports. It
 * names the report, chooses the channel and measure-object selection panel and the ranking
 * parameter panel, and allows HTML, CSV, Excel and XLSX but not PDF or RTF. executeReport and
 * printReport each build a fresh ReportAlunnaPeak for the given report and run it.
 */
package frontoffice.Database.Reporting.Customer.Alunna.Peak;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Serializable;
import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeAlunnaPeak extends ReportType implements Serializable {

	private static final long serialVersionUID = -667135198388955621L;
	
	public ReportTypeAlunnaPeak(DBFactory factory) throws Exception {
		super(factory);
	}

	@Override
	public int getCustomerType() {
		return 58;
	}

	@Override
	public int getType() {
		return ALUNNA_PEAK;
	}
	
	@Override
	public String getName() {
		return "Verbraucher Ranking";
	}

	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
	}

	@Override
	public int getParaPanelType() {
		return PARA_TYPE_ALUNNA_PEAK;
	}

	@Override
	protected void initDefault(Report r) {
		initDefaultBasic(r);
	}

	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
		ReportAlunnaPeak r=null;
		// The directory is checked here before construction, and the report's constructor checks
		// it again.
		checkDir(report);
		r = new ReportAlunnaPeak(report);
		r.setReportListener(listener);
		// execute generates the table, writes the file and triggers any configured mail.
		r.execute();
		return r;
	}
	
	@Override
	public void printReport(ReportListener listener, Report report,Writer writer) {
		try {
			// Failures while printing are only printed to the error stream, so the caller gets no
			// exception.
			ReportAlunnaPeak r = new ReportAlunnaPeak(report);
			r.setReportListener(listener);
			r.print(writer);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public JTable getJTable(ReportListener listener, Report report) {
		JTable ret =null;
		// No Swing table is offered for this report type. The method logs a stack trace and
		// returns null.
		Thread.dumpStack();
		return ret;
	}

	@Override
	public boolean canHTML() {
		return true;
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
		return true;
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
	public boolean disablePeriodSelect() {
		return false;
	}

	@Override
	public boolean enableOneFile() {
		// One-file output is neither offered nor preselected.
		return false;
	}

	@Override
	public boolean setOneFile() {
		return false;
	}

	@Override
	public JDialog check(JFrame frame, Report report) {
		// Returning null means no check dialog is shown.
		return null;
	}

	@Override
	public String getDemoName() {
		return "DemoAllunaPeak";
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
