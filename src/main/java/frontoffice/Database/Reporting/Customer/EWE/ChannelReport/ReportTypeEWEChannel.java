/*
 * Describes the channel report type to the reporting framework: type id, name, select and
 * parameter panels, output formats (CSV and XLSX only), default yearly range and mail support.
 * executeReport and printReport each build a ReportEWEChannel for the report, attach the listener
 * and run it. main renders one stored report to XLSX and opens it.
 */
package frontoffice.Database.Reporting.Customer.EWE.ChannelReport;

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

public class ReportTypeEWEChannel extends ReportType
{
	private static final long serialVersionUID = 6289561758349648616L;

	public ReportTypeEWEChannel( DBFactory dbFactory) throws Exception
	{
		super(dbFactory);
	}
	
	public int getType()
	{
		return EWE_CHANNEL;
	}
	
	public int getCustomerType()
	{
		return 30;
	}
	
	public int getSelectPanelType()
	{
		return SELECT_TYPE_CHANNEL;
	}
	public int getParaPanelType()
	{
		return PARA_TYPE_NONE;
	}

	public String getName() 
	{
		return "EWE-Kanalbericht";
	}
	
	public String getDemoName()
	{
		return "DemoEWEKanalbericht";
	}
	
	/**
	 * Uses a monthly period and the year time type, starting on 1 January of the current year at
	 * FODate.getDayStartHour().
	 */
	protected void initDefault( Report r)
	{
		// Monatsperiode, Zeitraum vom 1. Januar an ein Jahr
		r.setPeriod( 2592000);
		r.setTimeType( Report.TIMETYPE_YEAR);
		Calendar c = Calendar.getInstance();
		c.set( Calendar.SECOND, 0);
		c.set( Calendar.MINUTE, 0);
		c.set( Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		c.set( Calendar.MONTH, 0);
		c.set( Calendar.DAY_OF_MONTH, 1);
		r.setFromTime( c.getTimeInMillis());

		// till is exactly one calendar year after from, so the range covers twelve months.
		c.add( Calendar.YEAR, 1);
		r.setTillTime( c.getTimeInMillis());
	}

	/*
	 *  Führt den Auftrag aus
	 * 
	 *  @param listener Listener an den Status der Berechnung gemeldet wird
	 *  @param report der Auftrag
	 * 
	 */
	public BasicReport executeReport( ReportListener listener, Report report) throws Exception
	{
		ReportEWEChannel r = null;
		checkDir( report);
		r = new ReportEWEChannel( report);
		r.setReportListener( listener);
		// execute runs writeAll synchronously, so the returned report has already handed its file
		// to checkWriteMail.
		r.execute();

		return r;
	}
	
	/*
	 *  Gibt den Bericht aus
	 * 
	 *  @param listener Listener an den Status der Berechnung gemeldet wird
	 *  @param report der Auftrag
	 *  @param writer Writer für die Ausgabe
	 * 
	 */
	public void printReport( ReportListener listener, Report report, Writer writer)
	{
		try
		{
			ReportEWEChannel r = null;
			r = new ReportEWEChannel( report);
			r.setReportListener( listener);
			// print is inherited from BasicReport; an exception here is only printed, not reported
			// to the listener.
			r.print( writer);
		}
		catch( Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Prints the current stack to standard error and returns null; this type offers no table view.
	 */
	public JTable getJTable(ReportListener listener, Report report)
	{
		JTable ret = null;
		Thread.dumpStack();
		return ret;
	}

	public boolean canHTML()
	{
		return false;
	}

	public boolean canCSV()
	{
		return true;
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

	public JDialog check( JFrame frame, Report report)
	{
		return null;

	}
	
	/**
	 * Loads the stored report "EWEQuellen" through TestFactory and force-ends the process named in
	 * the taskkill call. After just over a second it writes <report name>.xlsx in the report
	 * directory and opens it. It then exits the JVM whether or not an error occurred.
	 */
	public static void main( String[] arg)
	{
		try
		{
			FODebug.init();
			
			DBFactory factory = TestFactory.getFactory();
			Report report = Report.find(factory, "EWEQuellen");

			ReportEWEChannel r = new ReportEWEChannel( report);

			File file = new File( report.getDirName() + System.getProperty("file.separator") + report.getName() + ".xlsx");

			MyProcess p = new MyProcess("taskkill", "/f", "/IM", "excel.exe");
			p.runOnce();
			Thread.sleep(1100);

			file = r.createExcel( file);
			Desktop.getDesktop().edit(file);
		}
		catch( Exception e)
		{
			e.printStackTrace();
		}
		System.exit(0);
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
