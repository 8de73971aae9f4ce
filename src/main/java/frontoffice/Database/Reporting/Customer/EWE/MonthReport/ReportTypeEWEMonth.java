/*
 * Describes the monthly value report to the reporting framework. It offers XLSX as its only output
 * format, fixes the period, enables mail, and by default covers the previous calendar month.
 * Running and printing are both handed to a new ReportEWEMonth built from the stored Report.
 */
package frontoffice.Database.Reporting.Customer.EWE.MonthReport;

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

public class ReportTypeEWEMonth extends ReportType
{
	private static final long serialVersionUID = 6289561758349648616L;

	public ReportTypeEWEMonth(DBFactory factory) throws Exception
	{
		super(factory);
	}
	public int getType()
	{
		return EWE_MONTH;
	}
	public int getCustomerType()
	{
		return 30;
	}
	public int getSelectPanelType()
	{
		return SELECT_TYPE_STRUCTURE;
	}
	public int getParaPanelType()
	{
		return PARA_TYPE_NONE;
	}
	public String getName()
	{
		return "EWE Monatwerte";
	}
	public String getDemoName()
	{
		return "DemoEWEMonth";
	}
	protected void initDefault(Report r)
	{
		r.setPeriod(2592000);
		r.setTimeType(Report.TIMETYPE_LASTMONTH);
		// The range runs from the first day of the previous month, at the day start hour, to the
		// same point in the current month. Run on 17 March with day start hour 6, it gives 1 Feb
		// 06:00 till 1 Mar 06:00. Milliseconds are not cleared, so both bounds keep the current
		// millisecond.
		Calendar c=Calendar.getInstance();
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MINUTE,0);
		c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
		// The day is set to 1 before going back a month, so a run on 31 March cannot land on a day
		// that February does not have.
		c.set(Calendar.DAY_OF_MONTH,1);
		c.add(Calendar.MONTH,-1);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.MONTH,1);
		r.setTillTime(c.getTimeInMillis());
	}
	public BasicReport executeReport(ReportListener rl,Report report) throws Exception
	{
		ReportEWEMonth r=null;
		// The report directory is checked before the report runs, and exceptions propagate to the
		// caller, whereas printReport catches and prints them.
		checkDir(report);
		r=new ReportEWEMonth(report);
		r.setReportListener(rl);
		r.execute();
		return r;
	}
	public void printReport(ReportListener rl,Report report,Writer writer)
	{
		try
		{
			ReportEWEMonth r=new ReportEWEMonth(report);
			r.setReportListener(rl);
			r.print(writer);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	public JTable getJTable(ReportListener rl,Report report)
	{
		JTable ret=null;
		Thread.dumpStack();
		return ret;
	}
	public boolean canHTML()
	{
		return false;
	}
	public boolean canCSV()
	{
		return false;
	}
	public boolean canEXCEL()
	{
		return false;
	}
	public boolean canEXCEL_XLSX()
	{
		return true;
	}
	public boolean canPDF()
	{
		return false;
	}
	public boolean canRTF()
	{
		return false;
	}
	public boolean enableOneFile()
	{
		return false;
	}
	public boolean setOneFile()
	{
		return true;
	}
	public boolean disablePeriodSelect()
	{
		return true;
	}
	public JDialog check(JFrame owner,Report report)
	{
		return null;
	}
	public static void main(String args[])
	{
		try
		{
			FODebug.init();
			DBFactory factory=TestFactory.getFactory();
			Report report=Report.find(factory,"HL-000198-001-001");
			ReportEWEMonth r=new ReportEWEMonth(report);
			r.testList();
			System.exit(0);
			File f=new File(report.getDirName()+System.getProperty("file.separator")+report.getName()+".xlsx");
			MyProcess p1=new MyProcess("taskkill","/f","/IM","excel.exe");
			p1.runOnce();
			Thread.sleep(1100);
			f=r.createExcel(f);
			Desktop.getDesktop().edit(f);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
        System.exit(0);
    }
	
	public boolean enableMail()
	{
		return true;
	}

	public boolean disableTillTime() {
		return false;
	}
}
