/*
 * Describes the report type to the report framework: its type and customer codes, a structure
 * selection panel with no parameter panel, output only as an .xlsx workbook, mail enabled and
 * period selection disabled. initDefault presets a one-year range, and executeReport or
 * printReport build a ReportEWEYear for the given report, attach the listener and run or print it.
 * main builds and opens one named report's workbook outside the framework.
 */
package frontoffice.Database.Reporting.Customer.EWE.YearReport;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.TestFactory;
import frontoffice.Util.MyProcess;

import java.awt.Desktop;
import java.io.File;
import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeEWEYear extends ReportType {


	private static final long serialVersionUID = 6289561758349648616L;

	public ReportTypeEWEYear(DBFactory factory) throws Exception {
		super(factory);
	}
	public int getType(){
		return EWE_YEAR;
	}
	public int getCustomerType(){
		return 30;
	}
	public int getSelectPanelType(){
		return SELECT_TYPE_STRUCTURE;
	}
	public int getParaPanelType(){
		return PARA_TYPE_NONE;
	}

	public String getName(){
		return "EWE Jahres-Monatwerte";
	}
	public String getDemoName(){
		return "DemoEWEYear";
	}
	/**
	 * Sets the range from the first day of the current year at the configured day start hour to
	 * the same moment one year later; e.g. with a start hour of 6, from is January 1 at 06:00 this
	 * year and till is January 1 at 06:00 next year.
	 */
	protected void initDefault(Report r){
		r.setPeriod(2592000);
		r.setTimeType(Report.TIMETYPE_YEAR);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		c.set(Calendar.MONTH, 0);
		c.set(Calendar.DAY_OF_MONTH, 1);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.YEAR, 1);
		r.setTillTime(c.getTimeInMillis());
	}
	/**
	 * execute writes the workbook and hands it to the mail step through writeAll; the returned
	 * object carries any error stored on the report.
	 */
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception{
		ReportEWEYear r = null;
		checkDir(report);
		r = new ReportEWEYear(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	public void printReport(ReportListener listener, Report report, Writer writer) {
		try{
			ReportEWEYear r = new ReportEWEYear(report);
			r.setReportListener(listener);
			r.print(writer);
		}catch(Exception ex){
			// Failures here are only printed, not stored on the report or rethrown.
			ex.printStackTrace();
		}
	}

	/**
	 * No table view for this report: it dumps the current stack trace and returns null.
	 */
	public JTable getJTable(ReportListener listener, Report report){
		JTable ret = null;
		Thread.dumpStack();
		return ret;
	}
	public boolean canHTML(){
		return false;
	}

	public boolean canCSV(){
		return false;
	}
	public boolean canEXCEL(){
		return false;
	}
	/**
	 * This is the only true output flag, matching the single .xlsx workbook that ReportEWEYear
	 * writes.
	 */
	public boolean canEXCEL_XLSX(){
		return true;
	}
	public boolean canPDF(){
		return false;
	}
	public boolean canRTF(){
		return false;
	}
	public boolean enableOneFile(){
		return false;
	}
	public boolean setOneFile(){
		return true;
	}

	public boolean disablePeriodSelect(){
		return true;
	}
	public JDialog check(JFrame frame, Report report){
		return null;
	}
	public boolean enableMail() {
		return true;
	}
	public boolean disableTillTime() { return false;}

	/**
	 * Uses the test factory and a report found by name; it kills running spreadsheet processes
	 * with taskkill, waits 1.1 s, writes the workbook under the report's name and opens it. It
	 * always ends the JVM with status 0, even after an error.
	 */
	public static void main(String[] arg){
		try{
			FODebug.init();
			DBFactory factory = TestFactory.getFactory();
			Report report = Report.find(factory, "Monatsreport f\u00fcr Gesamt");
			ReportEWEYear r = new ReportEWEYear(report);
			File file = new File(report.getDirName()+System.getProperty("file.separator")+report.getName()+".xlsx");
			MyProcess p = new MyProcess("taskkill","/f","/IM","excel.exe");
			p.runOnce();
			Thread.sleep(1100);
			file = r.createExcel(file);
			Desktop.getDesktop().edit(file);
		}catch(Exception e){
			e.printStackTrace();
		}
		System.exit(0);
	}
}
