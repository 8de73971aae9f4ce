/*
 * Defines the monthly day-cost report type. It fixes the selection and parameter panels, the
 * default previous-month range and the output formats and options offered. It also creates
 * ReportMonthCost instances to run the report, print it or expose it as a Jasper report.
 */
package frontoffice.Database.Reporting.Consulting.MonthCost;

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

public class ReportTypeMonthCost extends ReportType
{
	/**
	 * Default serial id.
	 */
	private static final long serialVersionUID = -4295037929140575185L;

	public ReportTypeMonthCost(DBFactory factory) throws Exception
	{
		super(factory);
	}

	
	public int getType()
	{
		return CONSULTING_MONTH_COST;
	}

	public int getSelectPanelType()
	{
		return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
	}
	
	public int getParaPanelType()
	{
		return PARA_TYPE_TEMPLATE;
	}

	public String getName()
	{
		return "Monat Tageskosten";
	}

	public String getDemoName()
	{
		return "DemoConsultingMonatTagesKosten";
	}
	
	/**
	 * Example: run on 15 March, from becomes 1 February at 00:00 and till becomes 1 March at
	 * 00:00; in January, add(MONTH,-1) rolls back into December of the previous year.
	 */
	protected void initDefault(Report r)
	{
		// daily period over the previous month, PDF output
		r.setPeriod(86400);
		r.setTimeType(Report.TIMETYPE_LASTMONTH);
		Calendar c=Calendar.getInstance();
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MINUTE,0);
		c.set(Calendar.HOUR_OF_DAY,0);
		c.set(Calendar.DAY_OF_MONTH,1);
		c.add(Calendar.MONTH,-1);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.MONTH,1);
		r.setTillTime(c.getTimeInMillis());

		r.setFileType(Report.FILETYPE_PDF);
	}

	
	/**
	 * Runs the whole report synchronously, writing all files before it returns the finished
	 * instance.
	 */
	public BasicReport executeReport(ReportListener listener,Report report) throws Exception
	{
		ReportMonthCost r=null;
		
		checkDir(report);

		r=new ReportMonthCost(report);
		
		r.setReportListener(listener);
		r.execute();
		
		return r;
	}


	/**
	 * Returns an instance without running execute(); callers fetch prints one object at a time
	 * through getObjectCount() and execute(int).
	 */
	public IJasperReport getJasperReport(Report report) throws Exception
	{
		ReportMonthCost r = new ReportMonthCost(report);
		
		return r;
	}


	/**
	 * Exceptions from building or printing are only printed to the error stream.
	 */
	public void printReport(ReportListener listener,Report report,Writer writer)
	{
		try
		{
			ReportMonthCost r=new ReportMonthCost(report);
			
			r.setReportListener(listener);
			r.print(writer);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Always returns null after printing a stack trace.
	 */
	public JTable getJTable(ReportListener listener,Report report)
	{
		JTable ret=null;
		Thread.dumpStack();
		return ret;
	}
	
	/**
	 * The enabled formats HTML, Excel, PDF and RTF match the export branches in
	 * ReportMonthCost.execute(); CSV and XLSX are not offered.
	 */
	public boolean canHTML()
	{
		return true;
	}
	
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

	public boolean canPDF()
	{
		return true;
	}
	
	public boolean canRTF()
	{
		return true;
	}
	
	public boolean enableOneFile()
	{
		return false;
	}
	
	public boolean setOneFile()
	{
		return false;
	}
	
	public boolean isJasperReport()
	{
		return true;
	}

	public boolean disablePeriodSelect() 
	{
		return false;
	}

	
	public JDialog check(JFrame frame,Report report)
	{
		return null;
	}


	public int getTimeTypeAllowed() 
	{
		return 6;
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
