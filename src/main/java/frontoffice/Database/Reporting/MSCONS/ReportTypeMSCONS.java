/*
 * Registers the EDIFACT/MSCONS report type. It uses the channel selection panel and the MSCONS
 * parameter panel, offers HTML as its only output format, does not offer the one-file option, and
 * enables mail. executeReport checks the folder, builds a ReportMSCONS, attaches the listener and
 * runs it. printReport builds one in the same way and prints it to the given writer.
 */
package frontoffice.Database.Reporting.MSCONS;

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

public class ReportTypeMSCONS extends ReportType {

	private static final long serialVersionUID = -8229647147385133327L;

	public ReportTypeMSCONS(DBFactory factory) throws Exception {
		super(factory);
	}

	@Override
	public int getType() {
		return CHANNEL_MSCONS;
	}

	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_CHANNEL;
	}

	@Override
	public int getParaPanelType() {
		return PARA_TYPE_MSCONS;
	}

	@Override
	public String getName() {
		return "EDIFACT/MSCONS";
	}

	@Override
	public String getDemoName() {
		return "DemoMSCons";
	}

	@Override
	protected void initDefault(Report r) {
		initDefaultBasic(r);
	}

	@Override
	public BasicReport executeReport(ReportListener listener, Report report)
			throws Exception {
		ReportMSCONS r = null;
		// A named folder that does not exist fails here, before a report is built. A null or empty
		// name passes this check, and ReportMSCONS.execute then throws "No target folder".
		if (report.getDirName() != null
				&& report.getDirName().length() > 0
				&& !(new File(report.getDirName())).exists()) {
			throw new Exception("Folder: " + report.getDirName() + " not exists");
		}
		r = new ReportMSCONS(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	@Override
	public void printReport(ReportListener listener, Report report, Writer writer) {
		try {
			ReportMSCONS r = new ReportMSCONS(report);
			r.setReportListener(listener);
			// Any exception, including one from the constructor, is only printed, so the writer
			// may receive nothing.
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
		// HTML is the only format this type reports as supported; each can method below returns
		// false.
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
		// ReportMSCONS.executeDir always writes one file per device, so a single combined file is
		// not offered.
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
	public boolean enableMail() {
		// The per-device files from executeDir are handed to checkWriteMailOrFTP.
		return true;
	}

	@Override
	public boolean disableTillTime() {
		return false;
	}

}
