package frontoffice.Database.Reporting.Customer.PowerCastStrom;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.TestFactory;
import frontoffice.Util.MyProcess;

import java.awt.Desktop;
import java.io.File;
import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * Report type for one month of data, produced only as an Excel file, with period selection
 * disabled.
 */
public class ReportTypePowerCastStrom extends ReportType
{
	private static final long serialVersionUID = 6289561758349648616L;

	public ReportTypePowerCastStrom(DBFactory factory) throws Exception
	{
		super(factory);
	}

	@Override
	public int getType()
	{
		return POWERCAST_STROM;
	}

	@Override
	public int getCustomerType()
	{
		return 91;
	}

	@Override
	public int getSelectPanelType()
	{
		return SELECT_TYPE_STRUCTURE;
	}

	@Override
	public int getParaPanelType()
	{
		return PARA_TYPE_NONE;
	}

	@Override
	public String getName()
	{
		return "PowerCast-Strom";
	}

	@Override
	public String getDemoName()
	{
		return "DemoPowerCastStrom";
	}

	@Override
	protected void initDefault(Report r)
	{
		// Period in seconds: 30 * 24 * 60 * 60 = 2,592,000, roughly one month.
		r.setPeriod(30 * 24 * 60 * 60);
		r.setTimeType(Report.TIMETYPE_LASTMONTH);
		r.setOneFile(true);
		// Range is the previous calendar month: from the 1st of last month to the 1st of this
		// month, both at the day-start hour. The milliseconds are left as they are at call time.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		c.set(Calendar.DAY_OF_MONTH, 1);
		// add, not set, is used so that a run in January rolls back to December of the previous
		// year.
		c.add(Calendar.MONTH, -1);
		r.setFromTime(c.getTimeInMillis());
		c.add(Calendar.MONTH, 1);
		r.setTillTime(c.getTimeInMillis());
		r.setFileType(Report.FILETYPE_EXCEL);
	}

	/**
	 * Erzeugt einen Report und fuellt diesen mit Daten
	 * 
	 * @param listener wenn null dann kein ReportListener gestartet
	 * @param report
	 */
	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception
	{
		ReportPowerCastStrom r = null;
		// The output directory is checked before the report object is built and executed.
		checkDir(report);
		r = new ReportPowerCastStrom(report);
		r.setReportListener(listener);
		r.execute();
		return r;
	}
	@Override
	public void printReport(ReportListener listener, Report report, Writer writer)
	{
		// Failures here are only printed. The caller gets no exception and no indication that
		// nothing was written.
		try
		{
			ReportPowerCastStrom r = new ReportPowerCastStrom(report);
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
		// There is no table view. The call stack is printed to stderr and null is always returned.
		Thread.dumpStack();
		return ret;
	}
	/**
	 * Gibt an ob der ReportType html erstellen kann.
	 * 
	 * @return true mit html
	 */

	@Override
	public boolean canHTML()
	{
		return false;
	}


	/**
	 * Gibt an ob der ReportType eine Kommagetrennte Liste ausgeben kann.
	 * 
	 * @return true mit CSV
	 */

	@Override
	public boolean canCSV()
	{
		return false;
	}

	/**
	 * Gibt an ob der ReportType eine Excel-Liste erstellen kann.
	 * 
	 * @return true mit Excel
	 */

	@Override
	public boolean canEXCEL()
	{
		return true;
	}

	/**
	 * Gibt an ob der ReportType eine Excel-Liste im XLSX-Format erstellen kann.
	 * 
	 * @return true mit XLSX
	 */

	@Override
	public boolean canEXCEL_XLSX()
	{
		return false;
	}

	/**
	 * Gibt an ob der ReportType eine PDF Datei erzeugen kann
	 * 
	 * @return true mit PDF
	 */
	@Override
	public boolean canPDF()
	{
		return false;
	}

	/**
	 * Gibt an ob der ReportType eine RTF Datei erzeugen kann
	 * 
	 * @return true mit RTF
	 */
	@Override
	public boolean canRTF()
	{
		return false;
	}

	
	/**
	 * @return one file per object possible (zip or prt) and normal file
	 */
	@Override
	public boolean enableOneFile()
	{
		return false;
	}

	@Override
	public boolean setOneFile()
	{
		return true;
	}
	@Override
	public boolean disablePeriodSelect()
	{
		return true;
	}
	
	@Override
	public JDialog check(JFrame frame, Report report)
	{
		return null;
	}

	/**
	 * Manual test run. Every running excel.exe is force-killed. The 1.1 s pause gives it time to
	 * exit before the workbook file is rewritten and opened for editing.
	 */
	public static void main(String[] arg)
	{
		try
		{
			FODebug.init();
			DBFactory factory = TestFactory.getFactory();
			Report report = Report.find(factory, "PowerCast1");
			ReportPowerCastStrom r = new ReportPowerCastStrom(report);
			File file = new File(report.getDirName() + System.getProperty("file.separator") + report.getName() + ".xlsx");
			MyProcess p = new MyProcess("taskkill", "/f", "/IM", "excel.exe");
			p.runOnce();
			Thread.sleep(1100);
			file = r.createExcel(file);
			Desktop.getDesktop().edit(file);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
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
