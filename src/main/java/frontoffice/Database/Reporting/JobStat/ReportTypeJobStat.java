package frontoffice.Database.Reporting.JobStat;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Serializable;
import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * ReportTypeJobStat.java
 *
 * Sammlung von Informationen und Funktionen zum Report-Typ.
 *  
 * 
 */

public class ReportTypeJobStat extends ReportType implements Serializable

{
	/**
	 * Changing this value makes previously serialized instances of this class fail to deserialize.
	 */
	private static final long serialVersionUID = -667135198388955621L;

	public ReportTypeJobStat(DBFactory p) throws Exception
	{	
		super(p);
	}

	/**
	 * Returns an int that identifies the report type
	 * 
	 * @return Identification number
	 */
	
	@Override
	public int getType()
	{
		return JOBSTAT;
	}
	
	/**
	 * Returns the String for the report type
	 * 
	 * @return Name of the report
	 */
	
	@Override
	public String getName()
	{
		return "Job";
	}
	
	/**
	 * Retrieve the type of select panel for this report 
	 * <ul>
	 * <li>NO = no selection
	 * <li>DEVICE = device selection
	 * <li>DEVICE_MULITPLE = selection of several devices
	 * <li>DEVICE_GROUP = selection of a single device or group
	 * <li>DEVICE_GROUP_MULITPLE = multiple selection of devices and groups
	 * <li>GROUP = selection of a group
	 * <li>DEVICE_STATE selection includs also the status field
	 *		
	 * 
	 * @return ID identification number
	 */

	
	@Override
	public int getSelectPanelType()
	{
		return SELECT_TYPE_NONE;
	}
	
	/**
	 * Retrieve the type of the parameter panel for this report
	 * 
	 * <ul>
	 * <li>NO = no parameter input
	 * <li>MAIL = input for mail
	 * <li>MAILONLY = only mail input
	 * <li>THREASHOLD = threashold input
	 * </ul>
	 * @return ID identification number
	 */
	
	@Override
	public int getParaPanelType()
	{
		return PARA_TYPE_JOB_STAT;
	}	
	
	
	/**
	 * Set defaults
	 * 
	 * @param r Report
	 */
	
	@Override
	protected void initDefault(Report r)
	{
		initDefaultBasic(r);
	}
	
	/**
	 * This function calls the execute-function of the report
	 * 
	 * @param listener User interface
	 * @param report Report
	 * @return Temporary finished report
	 * @exception Exception
	 */

	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception
	{
		ReportJobStat r=null;
		// checkDir runs before construction, and the constructor also throws when a named
		// directory does not exist; these exceptions reach the caller. The listener is set before
		// execute so it is in place while the tables are built.
		checkDir(report);
		r= new ReportJobStat(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}
	
	/**
	 * Function in order to print the report
	 * 
	 * @param listener ReportListener
	 * @param report Report
	 * @param writer Writer where the report should be printed
	 */
	 
	@Override
	public void printReport(ReportListener listener, Report report, Writer writer)
	{
		// Unlike executeReport, failures here are only printed; if construction fails, nothing is
		// written to the writer.
		try
		{
			ReportJobStat r=new ReportJobStat(report);
			r.setReportListener(listener);
			r.print(writer);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Reads data and prepares data for output in JTable format.
	 *  
	 * @param listener User interface
	 * @param report Report 
	 */
	
	@Override
	public JTable getJTable(ReportListener listener, Report report)
	{
		// This report offers no table view: the result is always null, and Thread.dumpStack prints
		// the current stack to standard error.
		JTable ret=null;
		Thread.dumpStack();
				
		return ret;
	}

	/**
	 * Returns information whether the report HTML can be output.
	 * 
	 * @return true if HTML is allowed
	 */
	
	@Override
	public boolean canHTML()
	{
		return true;
	}
	
	/**
	 * Returns information whether the report CSV can be output.
	 * 
	 * @return true if CSV is allowed
	 */
	
	@Override
	public boolean canCSV()
	{
		return true;
	}
	/**
	 * Returns information whether the report EXCEL can be output.
	 * 
	 * @return true if POI is available
	 */
	
	@Override
	public boolean canEXCEL()
	{
		return true;
	}
	
	/**
	 * Returns information whether the report XLXSX format can be output.
	 * 
	 * @return true if EXCEL2007 is available
	 */
	
	@Override
	public boolean canEXCEL_XLSX()
	{
		return true;
	}
	
	/**
	 * Returns information whether the report PDF can be output.
	 * 
	 * @return true if iText libraries are available
	 */
	
	@Override
	public boolean canPDF()
	{
		// ReportJobStat.writeAll handles only HTML, CSV, XLS and XLSX (file types 0, 1, 2 and 5),
		// so PDF and RTF stay off.
		return false;
	}
	
	/**
	 * Returns information whether the report RTF can be output.
	 * 
	 * @return true if iText libraries are available
	 */
	
	@Override
	public boolean canRTF()
	{
		return false;
	}
	
	
	
	/**
	 * Returns information whether the report has the option One File.
	 * 
	 * @return true if a Makebox for One File is selectable
	 */
	
	@Override
	public boolean enableOneFile()
	{
		return false;
	}
	
	/**
	 * Returns information whether the report has to check the Makebox for Onefile
	 * 
	 * @return true if a Makebox for One File should be activated
	 */
	
	@Override
	public boolean setOneFile()
	{
		return false;
	}
	
	/**
	 * Deactivate the period selection box for the report.
	 * 
	 * @return true if the period selector should be deactivated
	 */
	
	@Override
	public boolean disablePeriodSelect()
	{
		return false;
	} 
	
	/**
	 * Deactivate the time limit.
	 * 
	 * @return true if the time limit should be deactivated
	 */
	
	@Override
	public boolean disableTillTime()
	{
		return false;
	}
	
	/**
	 * Checks input data and returns a dialog with errors or null.
	 * 
	 * @param frame JFrame for the dialog
	 * @param report Report
	 * @return JDialog with all errors or null if no error.
	 */
	
	@Override
	public JDialog check(JFrame frame, Report report)
	{
		// No input checks here; a missing output directory is caught by checkDir and the
		// ReportJobStat constructor when the report runs.
		return null;	
	}
	
	/**
	 * Returns the demo name for the report type.
	 * 
	 * @return Name in the demo version or null for report not available in demo version.
	 */
	
	@Override
	public String getDemoName()
	{
		return "DemoJobStat";
	}
	
	
	
	/**
	 * Returns information whether the mail must be entered.
	 * 
	 * @return true if mail is allowed
	 */
	
	@Override
	public boolean enableMail()
	{
		return true;
	}
	
}
