/*
 * Registers the "Messstellen" report type. It uses the measuring-point selection and parameter
 * panels and supports HTML, CSV, Excel and XLSX output. It offers the one-file option without
 * selecting it, and enables mail. executeReport checks the folder, builds a ReportMeasurePos,
 * attaches the listener and runs it. printReport builds one in the same way and prints it to the
 * given writer.
 */
package frontoffice.Database.Reporting.Measure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.File;
import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeMeasurePos extends ReportType {

	private static final long serialVersionUID = 563689062363769840L;

	public ReportTypeMeasurePos(DBFactory factory) throws Exception {
		super(factory);
	}

	@Override
	public int getType() {
		return MEASUREPOS;
	}

	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_MEASUREPOS;
	}

	@Override
	public int getParaPanelType() {
		return PARA_TYPE_MEASUREPOS;
	}

	@Override
	public String getName() {
		return "Messstellen";
	}

	@Override
	public String getDemoName() {
		return "DemoMessstellen";
	}

	@Override
	protected void initDefault(Report r) {
		initDefaultBasic(r);
	}

	@Override
	public BasicReport executeReport(ReportListener listener, Report report)
			throws Exception {
		ReportMeasurePos r = null;
		// This repeats the folder check that the ReportMeasurePos constructor also makes. A null
		// or empty name passes, and then execute writes only in one-file mode, because executeDir
		// needs a folder.
		if (report.getDirName() != null
				&& report.getDirName().length() > 0
				&& !(new File(report.getDirName())).exists()) {
			throw new Exception("Folder: " + report.getDirName() + " not exists");
		}
		r = new ReportMeasurePos(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	@Override
	public void printReport(ReportListener listener, Report report, Writer writer) {
		try {
			ReportMeasurePos r = new ReportMeasurePos(report);
			r.setReportListener(listener);
			// Any exception, including a missing folder from the constructor, is only printed, so
			// the writer may receive nothing.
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
		// The two Excel flags match the .xls and .xlsx branches in ReportMeasurePos.writeAll and
		// executeDir.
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
	public boolean enableOneFile() {
		// ReportMeasurePos.execute checks report.oneFile() and, when it is set, writes all tables
		// into a single file through writeAll.
		return true;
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
	public boolean enableMail() {
		// Both writing paths in ReportMeasurePos hand their files to a mail check.
		return true;
	}

	@Override
	public boolean disableTillTime() {
		return false;
	}
}
