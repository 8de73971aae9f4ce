/*
 * Describes the PDF form report type: the selection and parameter panels it uses, that PDF is its
 * only output format, and its default settings. executeReport and printReport both build a
 * ReportFormular for the given report, attach the listener and then run or print it. The type
 * keeps no state of its own.
 */
package frontoffice.Database.Reporting.Formular;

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

public class ReportTypeFormular extends ReportType
{
	private static final long serialVersionUID = 6289461758349648616L;

	public ReportTypeFormular(DBFactory f) throws Exception
	{
		super(f);
	}

	@Override
	public int getType()
	{
		return PDF_FORMULAR;
	}

	@Override
	public int getSelectPanelType()
	{
		return SELECT_TYPE_STRUCTURE;
	}
	
	@Override
	public int getParaPanelType()
	{
		return(PARA_TYPE_PDF_FORMULAR);
	}
	
	@Override
	public String getName()
	{
		return ("PDF-Formular");
	}

	@Override
	public String getDemoName()
	{
		return ("DemoPDFFormular");
	}

	@Override
	protected void initDefault(Report _r)
	{
		// monthly period in seconds
		_r.setPeriod(2592000);
		_r.setTimeType(Report.TIMETYPE_LASTMONTH);
		_r.setOneFile(true);
		
		// Sets the default range to the previous calendar month. The calendar is moved to day 1 of
		// the current month at the configured day start hour, then one month back for the from
		// time and one month forward again for the till time. Run in any month M, the range is day
		// 1 of M-1 to day 1 of M.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		c.set(Calendar.DAY_OF_MONTH, 1);

		c.add(Calendar.MONTH, -1);
		_r.setFromTime(c.getTimeInMillis());

		c.add(Calendar.MONTH, 1);
		_r.setTillTime(c.getTimeInMillis());
		
		_r.setFileType(Report.FILETYPE_PDF);
	}

	/**
	 * Runs the report synchronously, so the returned ReportFormular has already written its files
	 * and handed them on.
	 */
	@Override
	public BasicReport executeReport(ReportListener _listener, Report _r) throws Exception
	{
		ReportFormular r = null;
		
		checkDir(_r);
		
		r = new ReportFormular(_r);
			
		r.setReportListener(_listener);
		r.execute();

		return (r);		
	}

	@Override
	public void printReport(ReportListener _listener, Report _r, Writer _fw)
	{
		try
		{
			ReportFormular r = new ReportFormular(_r);
			r.setReportListener(_listener);
			r.print(_fw);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns null, since this type has no table view.
	 */
	@Override
	public JTable getJTable(ReportListener _listener, Report _r)
	{
		JTable ret = null;
		Thread.dumpStack();
		return(ret);
	}

	/**
	 * Of the format checks, only canPDF returns true.
	 */
	@Override
	public boolean canHTML()
	{
		return(false);
	}
	
	@Override
	public boolean canCSV()
	{
		return(false);
	}
	
	@Override
	public boolean canEXCEL()
	{
		return(false);
	}
	
	@Override
	public boolean canEXCEL_XLSX()
	{
		return(false);
	}
	
	@Override
	public boolean canPDF()
	{
		return(true);
	}
	
	@Override
	public boolean canRTF()
	{
		return(false);
	}

	@Override
	public boolean enableOneFile()
	{
		return false;
	}
	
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
