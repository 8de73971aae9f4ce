/*
 * Supplies the settings for the frequency-distribution (scatter) consulting report: type and panel
 * codes, name, allowed output formats, and a default range covering the previous calendar month.
 * Actual work goes to ReportScatter. executeReport checks the directory and runs it for all
 * objects with the caller's listener. getJasperReport returns an instance that has not been run,
 * for use one object at a time. printReport and getJTable produce no result for the caller apart
 * from side effects.
 */
package frontoffice.Database.Reporting.Consulting.Scatter;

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

public class ReportTypeScatter extends ReportType
{
	private static final long serialVersionUID = -4295037929140575185L;

	public ReportTypeScatter(DBFactory factory) throws Exception
	{
		super(factory);
	}

	@Override
	public int getType()
	{
		return CONSULTING_SCATTER;
	}

	@Override
	public int getSelectPanelType()
	{
		return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
	}

	@Override
	public int getParaPanelType()
	{
		return PARA_TYPE_TEMPLATE_RANGE;
	}

	// name
	//
	@Override
	public String getName()
	{
		return "Häufigkeitsverteilung";
	}

	@Override
	public String getDemoName()
	{
		return "DemoConsultingScatter";
	}

	@Override
	protected void initDefault(Report r)
	{
		// Daily period of 86400 seconds. The range runs from the first of last month at 00:00:00
		// up to the first of this month; in January, Calendar.add moves back to December of the
		// previous year.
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
		ReportScatter r = null;
		// Dir überprüfen
		checkDir(report);
		r = new ReportScatter(report);
		// set listener
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	@Override
	public IJasperReport getJasperReport(Report report) throws Exception
	{
		// Not executed. ReportScatter loads its object list lazily when getObjectCount is called.
		ReportScatter r = new ReportScatter(report);
		return r;
	}

	@Override
	public void printReport(ReportListener listener, Report report,
			Writer writer)
	{
		try
		{
			// Exceptions from construction or printing are printed and not passed to the caller.
			ReportScatter r = new ReportScatter(report);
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
	 * The format flags allow HTML, Excel (xls), PDF and RTF, matching the branches in
	 * ReportScatter.execute, and not CSV or xlsx.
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
	public boolean disablePeriodSelect()
	{
		return false;
	}

	@Override
	public boolean isJasperReport()
	{
		return true;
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
