/*
 * Describes the PDF report type to the reporting framework. It reports the type code, the kinds of
 * selection and parameter panel, the names, and capability flags that allow only PDF output and
 * mail. initDefault sets a new report to cover the previous calendar month. executeReport and
 * printReport each build a fresh ReportPDF for the work itself.
 */
package frontoffice.Database.Reporting.PDF;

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

public class ReportTypePDF extends ReportType
{
	private static final long serialVersionUID = 6289461758349648616L;
	public ReportTypePDF(DBFactory factory) throws Exception
	{
		super(factory);		
	}
	@Override
	public int getType()
	{
		return(PDF);
	}
	@Override
	public int getSelectPanelType()
	{
		return(SELECT_TYPE_CHANNEL_MEASURE_OBJECT);
	}
	@Override
	public int getParaPanelType()
	{
		return(PARA_TYPE_PDF);
	}
	@Override
	public String getName()
	{
		return("PDF");
	}
	@Override
	public String getDemoName()
	{
		return("DemoPDF");
	}
	@Override
	protected void initDefault(Report report)
	{
		// Periode Monat (in Sekunden)
		report.setPeriod(2592000);
		// The period and time type set here mark the report as monthly, which also gives ReportPDF
		// its date-only format.
		report.setTimeType(Report.TIMETYPE_LASTMONTH);
		// For example, run on 15 March: seconds and minutes are zeroed, the hour is set to the day
		// start hour and the day to 1, giving 1 March; one month back gives a from time of 1
		// February at that hour, and one month forward a till time of 1 March.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -1);
		report.setFromTime(c.getTimeInMillis());
		c.add(Calendar.MONTH, 1);
		report.setTillTime(c.getTimeInMillis());		
		report.setFileType(Report.FILETYPE_PDF);

	}
	/**
	 * Returns no dialog, so nothing is checked before the report runs.
	 */
	@Override
	public JDialog check(JFrame frame,Report report)
	{
		return(null);		
	}
	// startet den Report
	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception
	{
		ReportPDF pdfReport = null;
		// checkDir also runs inside the ReportPDF constructor, so the directory is checked twice
		// before the files are written.
		checkDir(report);
		pdfReport = new ReportPDF(report);
		pdfReport.setReportListener(listener);
		// The report runs in full on the caller's thread; its errors are only printed, so a
		// returned report does not prove that its files were created.
		pdfReport.execute();
		return(pdfReport);
	}
	// Print des Reports
	@Override
	public void printReport(ReportListener listener, Report report,Writer writer)
	{
		try
		{
			// Errors from construction or printing are caught and printed here, so callers never
			// see them.
			ReportPDF pdfReport = new ReportPDF(report);
			pdfReport.setReportListener(listener);
			pdfReport.print(writer);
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
		// This type has no table view; the stack dump marks the call, and the result is always
		// null.
		Thread.dumpStack();
		return(ret);
	}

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
		// One-file mode stays off because execute writes a separate PDF for each object.
		return(false);
	}
	@Override
	public boolean setOneFile()
	{
		return(false);
	}
	@Override
	public boolean disablePeriodSelect()
	{
		return(false);
	}
	@Override
	public boolean enableMail()
	{
		return(true);
	}
	@Override
	public boolean disableTillTime()
	{
		return(false);
	}
}
