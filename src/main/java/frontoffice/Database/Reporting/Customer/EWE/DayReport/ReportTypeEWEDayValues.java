/*
 * Describes the EWE day values report to the reporting framework. It identifies the report (type,
 * name, demo name, customer type) and asks for channel selection with no parameter panel. It also
 * disables period selection and the one-file option. HTML, CSV, XLS and XLSX output are offered,
 * but PDF and RTF are not. executeReport and printReport each build a fresh ReportEWEDayValues for
 * the given report and listener; no table view is provided.
 */
package frontoffice.Database.Reporting.Customer.EWE.DayReport;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeEWEDayValues extends ReportType
{

	private static final long serialVersionUID = 6289561758349648616L;

	public ReportTypeEWEDayValues(DBFactory factory) throws Exception
	{
		super(factory);
	}
	
	@Override
	public int getType()
	{
		return EWE_DAY;
	}

	@Override
	public int getSelectPanelType()
	{
		return SELECT_TYPE_CHANNEL;
	}

	@Override
	public int getParaPanelType()
	{
		return PARA_TYPE_NONE;
	}

	@Override
	public String getName()
	{
		return "EWE Tageswerte";
	}

	@Override
	public String getDemoName()
	{
		return "DemoEWETageswerte";
	}

	@Override
	protected void initDefault(Report r)
	{
		initDefaultBasic(r);
	}

	/**
	 * checkDir runs here and again in the ReportEWEDayValues constructor. The report executes on
	 * the calling thread, and the finished instance is returned to the caller.
	 */
	@Override
	public BasicReport executeReport(ReportListener listener,Report report) throws Exception
	{
		ReportEWEDayValues r=null;
		checkDir(report);			
		r=new ReportEWEDayValues(report);	
		r.setReportListener(listener);
		r.execute();					
		return r;
	}

	@Override
	public void printReport(ReportListener listener,Report report,Writer writer)
	{
		// Exceptions from construction or printing are caught and printed here; nothing is
		// rethrown to the caller.
		try
		{
			
			ReportEWEDayValues r=new ReportEWEDayValues(report);				
			r.setReportListener(listener);
			r.print(writer);	
			
		}
		catch(Exception ex){ex.printStackTrace();}
	}
	
	
	/**
	 * Prints the current stack trace and always returns null.
	 */
	@Override
	public JTable getJTable(ReportListener listener,Report report)
	{
		JTable ret=null;	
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
	public boolean	disablePeriodSelect() 
	{
		return true;
	}
	
	@Override
	public boolean	setOneFile()
	{
		return false;
	}
	
	
	@Override
	public boolean	enableOneFile() 
	{
		return false;
	}

	@Override
	public JDialog check(JFrame frame,Report report)
	{
		return null;
	}
	
	@Override
	public boolean enableMail()
	{
		return true;
	}

	@Override
	public boolean	disableTillTime()
	{
		return false;
	}
	
	@Override
	public int getCustomerType()
	{
		return 30;
	}
}
