/*
 * Describes the data-volume report type to the reporting framework: its type code, a monthly
 * default job starting at 00:00, HTML, CSV and Excel output, mail enabled and no period selection.
 * executeReport and printReport both build a ReportDataStat from the stored report and attach the
 * listener; the first runs the full generate-and-write cycle, the second renders to the given
 * writer.
 */
package frontoffice.Database.Reporting.DataStat;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Service.Job;

import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeDataStat extends ReportType{

	private static final long serialVersionUID = -8036186719909976982L;
	
	
	public ReportTypeDataStat(DBFactory factory) throws Exception
	{
		super(factory);
	}

	public int getType()
	{
		return DATA_STAT;
	}
	
	public int getSelectPanelType()
	{
		return 19;
	}
	
	public int getParaPanelType()
	{
		return PARA_TYPE_NONE;
	}
	
	public int getDefaultJobType()
	{
		return Job.JOB_MONTHLY;
	}
	
	public int getDefaultJobStartHour()
	{
		return 0;
	}
	
	public int getDefaultJobStartMinute()
	{
		return 0;
	}
	
	public String getName() {  return "Datenmenge";}
	
	public String getDemoName() {  return "DemoDataStat";}
	
	protected void initDefault(Report r)
	{
		initDefaultBasic(r);
	}

	/**
	 * checkDir runs here and again in the ReportDataStat constructor; the returned report has
	 * already finished execute, so the caller gets it after all files are written.
	 */
	public BasicReport executeReport(ReportListener listener, Report report)throws Exception
	{
		ReportDataStat r = null;
		checkDir(report);
		r = new ReportDataStat(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}

	/**
	 * Exceptions from building or printing are printed and swallowed, leaving the writer with
	 * whatever was written so far.
	 */
	public void printReport(ReportListener listener, Report report, Writer writer)
	{
		try
		{
			ReportDataStat r = new ReportDataStat(report);
			r.setReportListener(listener);
			r.print(writer);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public JTable getJTable(ReportListener listener, Report report)
	{
		JTable ret = null;
		Thread.dumpStack();
		
		return ret;
	}

	public boolean canHTML()
	{
		return true;
	}

	public boolean canCSV()
	{
		return true;
	}

	public boolean canEXCEL()
	{
		return true;
	}

	public boolean canEXCEL_XLSX()
	{
		return false;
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
	
	public JDialog check(JFrame frame, Report report)
	{
		return null;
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
