/*
 * Describes the design report type to the reporting framework: its type code, its selection and
 * parameter panels, and which output formats and options it allows. initDefault presets a new
 * report to the previous full month with PDF output. executeReport creates a ReportDesign and runs
 * it at once, while printReport builds one and hands it to the inherited print path. Only PDF and
 * RTF are reported as possible formats, and one-file output is neither enabled nor preset.
 */
package frontoffice.Database.Reporting.Design;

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

public class ReportTypeDesign extends ReportType {
	private static final long serialVersionUID = 6289461758349648616L;
	
	
	public ReportTypeDesign(DBFactory factory) throws Exception {
		super(factory);
	}


	@Override
	public int getType() {
		return DESIGN;
	}
		
	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
	}

	@Override
	public int getParaPanelType() {
		return PARA_TYPE_DESIGN;
	}

	
	@Override
	public String getName() {
		return "Design";
	}

	
	@Override
	public String getDemoName() {
		return "DemoDesign";
	}

	
	@Override
	protected void initDefault(Report r) {
		r.setPeriod(2592000);
		r.setTimeType(Report.TIMETYPE_LASTMONTH);

		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());

		// Zeiten setzen (von bis)
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -1);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.MONTH, 1);
		r.setTillTime(c.getTimeInMillis());

		r.setFileType(Report.FILETYPE_PDF); 
	}

	
	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
		ReportDesign r=null;
		// The directory check runs here and again in the ReportDesign constructor, before
		// execute() creates the per-object folders beneath it.
		checkDir(report);
		r=new ReportDesign(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	
	@Override
	public void printReport(ReportListener listener, Report reportData, Writer swo) {
		try {
			// Unlike executeReport, this path does not call execute(); output comes from the
			// inherited print(swo), and any construction error is only printed.
			ReportDesign reportTimeValue = new ReportDesign(reportData);
			reportTimeValue.setReportListener(listener);
			reportTimeValue.print(swo);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	
	@Override
	public JTable getJTable(ReportListener listener, Report reportData) {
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
		return false;
	}
	@Override
	public boolean canEXCEL_XLSX() {
		return false;
	}
	@Override
	public boolean canPDF() {
		return true;
	}
	@Override
	public boolean canRTF() {
		return true;
	}
	
	
	@Override
	public boolean enableOneFile() {
		return false;
	}
	
	
	/**
	 * Always false, so this type writes separate files instead of one combined file.
	 */
	@Override
	public boolean setOneFile() {
		return false; // hier sollen immer einzelne Dateien geschrieben werden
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
		return true;
	}
	
	
	@Override
	public boolean disableTillTime() {
		return false;
	}
	
}
