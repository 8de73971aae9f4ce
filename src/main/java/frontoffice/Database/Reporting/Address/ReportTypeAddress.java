/*
 * Describes the address report type to the reporting framework: its name, its selection and
 * parameter panels, and the output formats and options it offers (HTML, CSV and Excel, but not
 * XLSX, PDF or RTF). executeReport and printReport each create a ReportAddress for the given
 * report and attach the listener. executeReport then runs it to files, while printReport prints it
 * to a writer.
 */
package frontoffice.Database.Reporting.Address;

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

public class ReportTypeAddress extends ReportType implements Serializable {
	private static final long serialVersionUID = -667135198388955621L;

	public ReportTypeAddress(DBFactory dbFactory) throws Exception {
		super(dbFactory);
	}

	public int getType() {
		return ADDRESS;
	}

    public String getName() {
    	return "Adressen";
    }

	public int getSelectPanelType() {
		return SELECT_TYPE_ADDRESS;
	}

    public int getParaPanelType() {
    	return PARA_TYPE_SUM_FROM_TILL_START_PERIOD;
    }

	protected void initDefault(Report r) {
		initDefaultBasic(r);
	}

	/**
	 * Returns the finished report to the caller; exceptions from the directory check or the
	 * constructor propagate.
	 */
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
		ReportAddress r = null;
		checkDir(report);
		r = new ReportAddress(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	/**
	 * Unlike executeReport, failures here are printed and not passed to the caller.
	 */
	public void printReport(ReportListener listener, Report report, Writer writer) {
		try {
			ReportAddress r = new ReportAddress(report);
			r.setReportListener(listener);
			r.print(writer);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Prints the current stack trace and returns null, so this type gives no table view.
	 */
	public JTable getJTable(ReportListener listener, Report report) {
		JTable ret = null;
		Thread.dumpStack();
		return ret;
	}

	public boolean canHTML() {
		return true;
	}

	public boolean canCSV() {
		return true;
	}

	public boolean canEXCEL() {
		return true;
	}

	public boolean canEXCEL_XLSX() {
		return false;
	}
	
	public boolean canPDF() {
		return false;
	}

	public boolean canRTF() {
		return false;
	}

	public boolean enableOneFile() {
		return true;
	}

	public boolean setOneFile() {
		return false;
	}

    public JDialog check(JFrame frame, Report report) {
    	return null;
    }
    
	public String getDemoName() {
    	return "DemoAdressen";
	}

	public boolean disablePeriodSelect() {
		return false;
	}

	public boolean disableTillTime() {
		return false;
	}

	public boolean enableMail() {
		return true;
	}

}
