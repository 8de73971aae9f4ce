/*
 * Describes the degree-day report type: its type id, the kind of selection panel it uses, a
 * default time window of the previous full month and Excel as the default output. executeReport
 * and printReport create a ReportGradTag for a given Report and attach the listener before running
 * it. The capability methods declare which output formats the report offers and which options the
 * report setup enables or disables.
 */
package frontoffice.Database.Reporting.GradTag;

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

public class ReportTypeGradTag extends ReportType
{

	private static final long	serialVersionUID	= 6289461758349648616L;

	public ReportTypeGradTag(DBFactory factory) throws Exception
	{
		super(factory);

	}

	@Override
	public int getType()
	{
		return GRADTAG;
	}

	@Override
	public int getSelectPanelType()
	{
		return SELECT_TYPE_STRUCTUREDATASOURCE;
	}

	@Override
	public int getParaPanelType()
	{
		return PARA_TYPE_NONE;
	}

	@Override
	public String getName()
	{
		return "GradTag";
	}

	@Override
	public String getDemoName()
	{
		return "DemoGradTag";
	}

	@Override
	protected void initDefault(Report r)
	{
		// monthly period, last complete month
		r.setPeriod(2592000);
		r.setTimeType(Report.TIMETYPE_LASTYEAR);
		
		// From is the first day of the previous month at the configured day-start hour, and till
		// is one month later, so the window always spans the last complete month whatever day it
		// is run on.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -1);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.MONTH, 1);
		r.setTillTime(c.getTimeInMillis());
		
		r.setFileType(Report.FILETYPE_EXCEL);
	}

	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception
	{
		ReportGradTag r = null;
		// The listener is set before execute so that progress from table generation and file
		// writing reaches it.
		this.checkDir(report);
		r = new ReportGradTag(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	@Override
	public void printReport(ReportListener listener, Report report, Writer writer)
	{
		// Errors while building or printing are only printed, so the writer may be left without
		// output.
		try
		{
			ReportGradTag r = new ReportGradTag(report);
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
		final JTable ret = null;
		Thread.dumpStack();
		return ret;
	}

	@Override
	public boolean canHTML()
	{
		return true;
	}

	@Override
	public boolean canCSV()
	{
		return true;
	}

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

	@Override
	public boolean canPDF()
	{
		return false;
	}

	@Override
	public boolean canRTF()
	{
		return false;
	}

	@Override
	public boolean enableOneFile() {
		return true;
	}

	@Override
	public boolean setOneFile() {
		return true;
	}
	
	@Override
	public boolean disablePeriodSelect() {
		return true;
	}
	
	@Override
	public JDialog check(JFrame frame, Report report) {
		return null;
	}
	
	@Override
	public boolean enableMail() {
		return true;
	}
	
	@Override
	public boolean disableTillTime() {
		return false;
	}

}
