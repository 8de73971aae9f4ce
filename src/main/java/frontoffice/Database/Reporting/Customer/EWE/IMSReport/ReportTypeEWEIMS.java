/*
 * Registers the EWE IMS report type, for which the user selects structure data sources and CSV is
 * the only enabled output format. executeReport checks the report directory, builds a
 * ReportEWEIMS, attaches the listener and runs it, letting exceptions reach the caller.
 * printReport builds the same report and prints it to the given writer. Defaults come from
 * initDefaultBasic, the period and till time stay selectable, and one-file output is off.
 */
package frontoffice.Database.Reporting.Customer.EWE.IMSReport;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * EWE-IMS
 * Store Daten in CSV
 */
public class ReportTypeEWEIMS extends ReportType {

	private static final long serialVersionUID = -4012291183636203005L;

	public ReportTypeEWEIMS(DBFactory factory) throws Exception {
		super(factory);

	}

	@Override
	public int getType() {
		return EWE_IMS;
	}

	@Override
	public int getCustomerType() {
		return 30;
	}

	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_STRUCTUREDATASOURCE;
	}

	@Override
	public int getParaPanelType() {
		return PARA_TYPE_NONE;
	}

	@Override
	public String getName() {
		return "EWE-IMS";
	}

	@Override
	public String getDemoName() {
		return "DemoEWEIMS";
	}

	@Override
	protected void initDefault(final Report r) {
		// Takes the shared basic defaults; no fixed period or year range is set for this type.
		initDefaultBasic(r);
	}

	@Override
	public BasicReport executeReport(final ReportListener listener,
			final Report report) throws Exception {
		ReportEWEIMS r=null;

		checkDir(report);
		r=new ReportEWEIMS(report);

		r.setReportListener(listener);
		r.execute();

		return r;

	}

	@Override
	public void printReport(ReportListener listener, Report report,
			java.io.Writer writer) {
		ReportEWEIMS r;
		// Exceptions are only printed, so a failed print leaves the writer with whatever was
		// already written.
		try {
			r = new ReportEWEIMS(report);

			r.setReportListener(listener);
			r.print(writer);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public JTable getJTable(final ReportListener listener,
			final Report report) {
		final JTable ret=null;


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

	/**
	 * Off because ReportEWEIMS writes a separate file for each selected source.
	 */
	@Override
	public boolean setOneFile() {
		return false;
	}

	@Override
	public boolean disablePeriodSelect() {
		return false;
	}

	@Override
	public JDialog check(final JFrame frame, final Report r) {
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
