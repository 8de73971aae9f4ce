/*
 * Registers the meter-count report type with the report framework: its type id, selection and
 * parameter panels, display name and output options. It creates ReportMeterCount instances to run,
 * print or preview the report. PDF, RTF, Excel (xls) and HTML are offered, the same formats
 * ReportMeterCount.execute exports.
 */
package frontoffice.Database.Reporting.MeterCount;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * Report type for meter readings and consumption
 *
 */
public class ReportTypeMeterCount extends ReportType {

	private static final long serialVersionUID = -4295037929140575185L;

	public ReportTypeMeterCount(DBFactory factory) throws Exception {
		super(factory);
	}

	@Override
	public int getType() {
		return METERCOUNT;
	}

	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_ADDRESS_OBJECT_CLEARING;
	}
	
	/**
	 * SIMPLE=1
	 */
	@Override
	public int getParaPanelType() {
		return PARA_TYPE_ADDRESSBANK;
	}

	/**
	 * This is the name of the report
	 */
	@Override
	public String getName() {
		return "Z\u00e4hler/Verbrauch";
	}
	
	@Override
	protected void initDefault(Report r) {
		initDefaultBasic(r);
	}
	
	/**
	 * The report should be started
	 */
	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
		// checkDir runs here and again in the ReportMeterCount constructor. The listener is
		// attached before execute so progress updates reach it. The run is synchronous, and the
		// finished report is returned.
		ReportMeterCount r = null;
		checkDir(report);
		r = new ReportMeterCount(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	@Override
	public IJasperReport getJasperReport(Report report) throws Exception {
		// Returns an unexecuted report for object-by-object use through getObjectCount and
		// execute(int).
		ReportMeterCount r = new ReportMeterCount(report);
		return r;
	}
	/**
	 * The report must write the text into the printer
	 */
	@Override
	public void printReport(ReportListener listener, Report report, Writer writer) {
		// Failures are only printed, so nothing may be written to the writer.
		try {
			ReportMeterCount r = new ReportMeterCount(report);
			r.setReportListener(listener);
			r.print(writer);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public JTable getJTable(ReportListener listener, Report report) {

		JTable ret = null;
		// No table view exists for this report; the method always returns null.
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
		return true;
	}
	
	@Override
	public boolean canEXCEL_XLSX() {
		return false;
	}

	@Override
	public boolean canPDF() {
		return true;
	}

	/**
	 * true, if RTF is supported
	 * @return 	true
	 */	
	@Override
	public boolean canRTF() {
		return true;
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

	/**
	 * This should be true for JASPER
	 */
	@Override
	public boolean isJasperReport() {
		return true;
	}

	/**
	 * No pre-run validation dialog is shown.
	 */
	@Override
	public JDialog check(JFrame frame, Report report) {
		return null;
	}

	@Override
	public String getDemoName() {
		return "DemoZaehlerVerbrauch";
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
