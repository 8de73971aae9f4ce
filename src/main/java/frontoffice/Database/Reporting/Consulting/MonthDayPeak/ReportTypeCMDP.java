/*
 * Supplies the settings for the monthly daily-peak consulting report: its type and panel codes,
 * name, allowed output formats, and a default range covering the previous calendar month. Running,
 * filling and printing are handed to a new ReportCMDP built from the same Report. executeReport
 * checks the output directory first, then runs the report; getJasperReport returns an instance
 * that has not been run.
 */
package frontoffice.Database.Reporting.Consulting.MonthDayPeak;

import frontoffice.Database.DBFactory;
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

/**
 * Monat Tagesspitzen Bericht
 * 
 * 
 */
public class ReportTypeCMDP extends ReportType
{
	private static final long serialVersionUID = -4295037929140575185L;

	public ReportTypeCMDP(DBFactory factory) throws Exception
	{
		super(factory);

	}

	@Override
	public int getType()
	{
		return CONSULTING_MONTH_DAY_PEAK;
	}

	@Override
	public int getSelectPanelType()
	{
		return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
	}

	@Override
	public int getParaPanelType()
	{
		return PARA_TYPE_TEMPLATE;
	}

	// name
	//
	@Override
	public String getName()
	{
		return "Monat Tagesmaximum";
	}

	@Override
	public String getDemoName()
	{
		return "DemoConsultingMonatTagesMaximum";
	}

	@Override
	protected void initDefault(Report r)
	{
		// The period is one day in seconds (3600 * 24 = 86400). The time range runs from the first
		// of the previous month at 00:00:00 to the first of the current month. For example, on 15
		// March it runs from 1 Feb 00:00 to 1 Mar 00:00; for a run in January, Calendar.add rolls
		// back to December of the previous year.
		r.setPeriod(3600 * 24);
		r.setTimeType(Report.TIMETYPE_LASTMONTH);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.DATE, 1);
		c.add(Calendar.MONTH, -1);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.MONTH, 1);
		r.setTillTime(c.getTimeInMillis());
		// PDF
		r.setFileType(Report.FILETYPE_PDF);

	}

	// Execute
	//
	@Override
	public BasicReport executeReport(ReportListener listener, Report report)
			throws Exception
	{
		ReportCMDP r = null;
		// The directory check runs before the report object is created and executed. The returned
		// object is the one that has already run.
		checkDir(report);
		r = new ReportCMDP(report);
		// set listener
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	@Override
	public IJasperReport getJasperReport(Report report) throws Exception
	{
		// Returned without calling execute, so a caller going through IJasperReport decides which
		// objects to fill.
		ReportCMDP r = new ReportCMDP(report);
		return r;
	}

	@Override
	public void printReport(ReportListener listener, Report report,
			Writer writer)
	{
		// Any failure while creating or printing is printed to standard error and not passed to
		// the caller.
		try
		{
			ReportCMDP r = new ReportCMDP(report);
			r.setReportListener(listener);
			r.print(writer);

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public JTable getJTable(ReportListener listener, Report report)
	{
		JTable ret = null;
		// Always returns null after printing the current call stack.
		Thread.dumpStack();
		return ret;
	}

	/**
	 * The format flags allow HTML, Excel (xls), PDF and RTF output, but not CSV or xlsx.
	 */
	@Override
	public boolean canHTML()
	{
		return true;
	}

	@Override
	public boolean canCSV()
	{
		return false;
	}

	@Override
	public boolean canEXCEL()
	{
		return true;
	}

	@Override
	public boolean canEXCEL_XLSX()
	{
		return false;
	}

	@Override
	public boolean canPDF()
	{
		return true;
	}

	@Override
	public boolean canRTF()
	{
		return true;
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
	public boolean isJasperReport()
	{
		return true;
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
	public int getTimeTypeAllowed()
	{
		return 6;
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
