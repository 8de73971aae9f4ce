/*
 * Registers the consumption billing report type. It tells the report framework which selection
 * panel to show and which output formats to offer, and it runs, prints or prepares the report,
 * each time by constructing a ReportObjectConsumption for the given Report. New reports default to
 * the previous calendar month. PDF and RTF are always offered, HTML and Excel only when
 * FODebug.show() is true, and CSV and XLSX never.
 */
package frontoffice.Database.Reporting.CostReports.ObjectConsumption;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeObjectConsumption extends ReportType
{
	private static final long serialVersionUID = -4295037929140575185L;

	public ReportTypeObjectConsumption(DBFactory factory) throws Exception
	{
		super(factory);
	}
	
	public int getType()
	{
		return OBJECT_CONSUMPTION;
	}
	
	public int getSelectPanelType()
	{
		return 	SELECT_TYPE_STRUCTURE;
	}
	
	public int getParaPanelType()
	{
		return PARA_TYPE_NONE;
	}
	
	public String getName()
	{
		return "Abrechnung Verbrauch";
	}
	
	/**
	 * Example: on 17 March the calendar moves to 1 March at the day start hour, then back one
	 * month, giving 1 February as fromTime; moving forward one month again gives 1 March as
	 * tillTime. In January the backward step rolls into December of the prior year.
	 */
	protected void initDefault(Report report)
	{
		//Monat (in Sekunden)
		report.setPeriod(2592000);
		report.setTimeType(Report.TIMETYPE_LASTMONTH);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		//damit StartTermin = 1. Monat und nicht aktuelles Datum
		calendar.set(Calendar.DATE, 1);
		calendar.add(Calendar.MONTH, -1);
		report.setFromTime(calendar.getTimeInMillis());
		calendar.add(Calendar.MONTH, 1);
		report.setTillTime(calendar.getTimeInMillis());	
	}
	
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception
	{
		ReportObjectConsumption objectReport = null; 
		checkDir(report);
		objectReport = new ReportObjectConsumption(report);
		// The listener is set before execute so that progress from the first structure reaches it.
		objectReport.setReportListener(listener);
		objectReport.execute();
		return objectReport;
	} 
	
	/**
	 * Returns the report without running it, for callers that drive execute(int) and
	 * getObjectCount themselves.
	 */
	public IJasperReport getJasperReport(Report report) throws Exception
	{				
		ReportObjectConsumption objectReport = new ReportObjectConsumption(report);	
		return objectReport;
	}
	
	public void printReport(ReportListener listener, Report report, Writer writer)
	{
		try
		{			
			ReportObjectConsumption objectReport = new ReportObjectConsumption(report);
			objectReport.setReportListener(listener);
			// Exceptions from building or printing the report are only printed, not passed to the
			// caller.
			objectReport.print(writer);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}	
	
	/**
	 * Offers no table view: prints a stack trace and returns null.
	 */
	public JTable getJTable(ReportListener listener, Report report)
	{
		JTable ret = null;
		Thread.dumpStack();
		return ret;
	}
	
	public boolean canHTML()
	{
		return FODebug.show(); //nur testweise verfügbar
	}
	
	public boolean canCSV()
	{
		return false;
	}
	
	public boolean canEXCEL()
	{
		return FODebug.show(); //nur testweise verfügbar
	}
	
	@Override
	public boolean canEXCEL_XLSX()
	{
		return false;
	}
	
	public boolean canPDF()
	{
		return true;
	}
	
	public boolean canRTF()
	{
		return true;
	}
	
	/**
	 * A single combined file is neither enabled nor preset, matching execute, which writes one
	 * file per structure.
	 */
	public boolean enableOneFile()
	{
		return false;
	}
	
	public boolean setOneFile()
	{
		return false;
	}
	
	public boolean disablePeriodSelect()
	{
		return false;
	}
	
	public boolean isJasperReport()
	{
		return true;
	}
	
	public JDialog check(JFrame parent, Report report)
	{		
		return null;
	}
	
	public String getDemoName()
	{
		return "DemoObjectConsumption";
	}
	
	public boolean enableMail()
	{
		return true;
	}
	
	public boolean disableTillTime()
	{
		return false;
	}
}
