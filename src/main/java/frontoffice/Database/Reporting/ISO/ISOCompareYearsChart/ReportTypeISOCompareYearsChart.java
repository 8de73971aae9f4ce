/*
 * Describes the ISO year-comparison chart report type: its identifiers, the selection and
 * parameter panels, the output formats on offer and the defaults for new reports and jobs. It
 * creates ReportISOCompareYearsChart instances to run, print or serve as a Jasper source. A new
 * report defaults to a 30-day period, the year time type, a range covering one calendar year and
 * PDF output, scheduled monthly at 00:00.
 */
package frontoffice.Database.Reporting.ISO.ISOCompareYearsChart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Service.Job;

import java.io.File;
import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeISOCompareYearsChart extends ReportType
{
	private static final long serialVersionUID = -4295037929140575185L;

	public ReportTypeISOCompareYearsChart(DBFactory factory) throws Exception {
		super(factory);
	}
	
	@Override
	public int getType() {
		return ISO_COMPARE_YEARS_CHART;
	}
	
	@Override
	public int getSelectPanelType() {
		return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
	}
		
	@Override
	public int getParaPanelType() {	
		return PARA_TYPE_LOGO;
	}
	
	@Override
	public String getName() {
		return "ISO CompareYearsChart";
	}
	
	@Override
	public String getDemoName() {
		return "DemoISOCompareYearsChart";
	}
	
	@Override
	public int getDefaultJobType()	
	{		
		return Job.JOB_MONTHLY;
	}	
	
	
	@Override
	public int getDefaultJobStartHour()	
	{		
		return 0;
	}	
	
	
	@Override
	public int getDefaultJobStartMinute()	
	{		
		return 0;
	}	
	
	/**
	 * Initialisierung eines Reports
	 * @param r
	 */
	@Override
	protected void initDefault(Report r) {
		// 2592000 = 60*60*24*30 s, one of the periods for which ReportISOCompareYearsChart shows
		// dates without time of day.
		r.setPeriod(2592000);
		r.setTimeType(Report.TIMETYPE_YEAR);
		//Zeit mit vorgaben belegen
		Calendar c = Calendar.getInstance();
		 //tt.MM.yyyy	 HH:mm:ss
		c.set(Calendar.SECOND, 0);
		// Clears seconds, minutes and hours and moves to 1 January. Run in any month of year Y,
		// fromTime falls at midnight on 1 January Y and tillTime at midnight on 1 January Y+1.
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.MONTH, 0);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.YEAR, 1); //1 Jahr Vorbelegung
		r.setTillTime(c.getTimeInMillis());
		
		r.setFileType(Report.FILETYPE_PDF);						
	}
	
	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
		ReportISOCompareYearsChart r = null;
		//Prüfung auf Speicherort
		if (report.getDirName() != null && report.getDirName().length() > 0)
		{
			// Checks the folder before constructing; the constructor repeats the same check.
			File f = new File(report.getDirName());
			if (!f.exists())
				throw new Exception("Folder: " + report.getDirName() + " not exists");
		}
		r = new ReportISOCompareYearsChart(report);
		r.setReportListener(listener);
		// Runs synchronously, and because execute() catches its own exceptions, the report object
		// is returned even when no files were written.
		r.execute();
		return r;
	}
	
	
	@Override
	public IJasperReport getJasperReport(Report report) throws Exception {
		// Constructs without running, so callers fetch pages through execute(int).
		ReportISOCompareYearsChart r = new ReportISOCompareYearsChart(report);
		return r;

	}
	
	@Override
	public void printReport(ReportListener listener, Report report, Writer writer) {
		try {
			ReportISOCompareYearsChart r = new ReportISOCompareYearsChart(report);
			r.setReportListener(listener);
			r.print(writer);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	@Override
	public JTable getJTable(ReportListener listener, Report report) {
		javax.swing.JTable ret = null;
		// No table view: returns null after printing a stack trace.
		Thread.dumpStack();
		return ret;
	}
	
	/**
	 * HTML, Excel (.xls), PDF and RTF are enabled, each matching an export branch in
	 * ReportISOCompareYearsChart.execute(); CSV and XLSX are not.
	 */
	@Override
	public boolean canHTML() { return true; };
	
	@Override
	public boolean canCSV() { return false; };
	
	@Override
	public boolean canEXCEL() { return true; };
	
	@Override
	public boolean canEXCEL_XLSX() { return false; };

	@Override
	public boolean canPDF() { return true; };
	
	@Override
	public boolean canRTF() { return true; };
	
	/**
	 * One-file output is neither offered nor preset, in keeping with execute() writing a separate
	 * file for each object.
	 */
	@Override
	public boolean enableOneFile() { return false; };
	
	@Override
	public boolean setOneFile() { return false; };
	
	@Override
	public boolean disablePeriodSelect() { return false; };
	
	
	@Override
	public boolean isJasperReport() { return true; };
	
	/**
	 * Returns no dialog.
	 */
	@Override
	public JDialog check(JFrame frame, Report report) { return null; };
	
	@Override
	public boolean enableMail() {
		return true; //true, wenn Mail erlaubt ist...
	}
	
	@Override
	public boolean disableTillTime() { return false;};
	
}
