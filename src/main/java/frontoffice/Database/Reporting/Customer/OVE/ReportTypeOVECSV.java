/*
 * Declares the OVE export as a report type. It supplies the type identifiers, a channel selection
 * panel, the OVE parameter panel and the allowed output formats (CSV, XLS and XLSX). Its defaults
 * cover the previous calendar month, and running or printing the report delegates to a new
 * ReportOVECSV.
 */
package frontoffice.Database.Reporting.Customer.OVE;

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

public class ReportTypeOVECSV extends ReportType
{
	private static final long	serialVersionUID	= -4012292183636203005L;

	public ReportTypeOVECSV(DBFactory factory) throws Exception 
	{
		super(factory);
	}
	
	@Override
	public int getType()
	{
		return OVE_CSV;
	}

	@Override
	public int getCustomerType()
	{
		return 53;
	}

	@Override
	public int getSelectPanelType()
	{
		return SELECT_TYPE_CHANNEL;
	}

	@Override
	public int getParaPanelType()
	{
		return PARA_TYPE_OVE;
	}
	
	@Override
	public String getName()
	{
		return "OVE-Export";
	}

	@Override
	public String getDemoName()
	{
		return null;
	}

	
	@Override
	protected void initDefault(Report r)
	{
		// The period equals one day in seconds, which matches the one reading per day that
		// ReportOVECSV produces.
		r.setPeriod(86400);
		r.setTimeType(Report.TIMETYPE_LASTMONTH);
		Calendar c = Calendar.getInstance(); 
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		// Setting the day to 1 before stepping the month avoids the clamping that happens near
		// month ends. For example, running on 17.05 with day-start hour 0 gives 01.04 00:00 to
		// 01.05 00:00.
		c.set(Calendar.DATE, 1);
		c.add(Calendar.MONTH, -1);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.MONTH, 1);
		r.setTillTime(c.getTimeInMillis());
		r.setFileType(Report.FILETYPE_CSV);
	}

	/**
	 * Runs synchronously: the report's file is written, stored and delivered before this returns,
	 * with the listener receiving progress.
	 */
	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception
	{
		ReportOVECSV r = null;
		checkDir(report);
		r = new ReportOVECSV (report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	/**
	 * Prints through ReportOVECSV on the given writer; exceptions, including a failing
	 * constructor, are only printed, so the caller gets no error.
	 */
	@Override
	public void printReport(ReportListener listener, Report report,Writer writer)
	{
		try
		{
			ReportOVECSV r = null;	
			r = new ReportOVECSV (report);
			r.setReportListener(listener);
			r.print (writer);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Always returns null, because no table view exists for this report type.
	 */
	@Override
	public JTable getJTable(ReportListener listener, Report report)
	{
		JTable ret = null;
		Thread.dumpStack();
		return ret;
	}
		
	/**
	 * Gibt true zur\u00fcck, wenn als HTML gedruckt werden kann
	 */
	@Override
	public boolean canHTML()
	{
		return false;
	}

	/**
	 * Gibt true zur\u00fcck, wenn als CSV gedruckt werden kann
	 */
	@Override
	public boolean canCSV()
	{
		return true;
	}

	/**
	 * Gibt true zur\u00fcck, wenn als EXCEL gedruckt werden kann
	 */
	@Override
	public boolean canEXCEL()
	{
		return true;
	}
	
	@Override
	public boolean canEXCEL_XLSX()  
	{
		return true;
	}

	/**
	 * Gibt true zur\u00fcck, wenn als PDF gedruckt werden kann
	 */
	@Override
	public boolean canPDF()
	{
		return false;
	}

	/**
	 * Gibt true zur\u00fcck, wenn als RTF gedruckt werden kann
	 */
	@Override
	public boolean canRTF()
	{
		return false;
	}

	/**
	 * Gibt true zur\u00fcck, wenn es EIN File sein darf
	 */
	@Override
	public boolean enableOneFile()
	{
		return false;
	}

	/**
	 * Gibt true zur\u00fcck, wenn ein File vorgeschlagen wird
	 */
	@Override
	public boolean setOneFile()
	{
		return false;
	}


		@Override
		public boolean disablePeriodSelect()
		{
			return false;
		}

	@Override
	public JDialog check(JFrame frame, Report report)
	{
		return null;
	}

	@Override
	public boolean enableMail()
	{
		return true;
	}


	@Override
	public boolean disableTillTime()
	{
		return false;
	}
}
