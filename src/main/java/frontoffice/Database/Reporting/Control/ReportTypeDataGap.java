package frontoffice.Database.Reporting.Control;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * TypeInfo Objekt 
 * @see ReportType
 */
public class ReportTypeDataGap extends ReportType
{
	private static final long serialVersionUID=835309641606203029L;

	/**
	 * 
	 * @param factory  DBFactory
	 * @throws Exception
	 */
	public ReportTypeDataGap(DBFactory factory) throws Exception
	{
		super(factory);
	}

	/**
	 * @see ReportType#getType()
	 * @return 8
	 */
	@Override
	public int getType()
	{
		return DATAGAP;
	}
	/**
	 * @see ReportType#getSelectPanelType()
	 * @return 6
	 */
	@Override
	public int getSelectPanelType()
	{
		return SELECT_TYPE_DEVICE;
	}
	/**
	 * @see ReportType#getParaPanelType()
	 * @return 0
	 */
	@Override
	public int getParaPanelType()
	{
		return PARA_TYPE_NONE;
	}
	/**
	 * @return "Datenlücken";
	 */
	@Override
	public String getName()
	{
		return "Datenlücken";
	}
	
	/**
	 * @return "DemoDatenLuecken"
	 */
	@Override
	public String getDemoName()
	{
		return "DemoDatenLuecken";
	}
	/**
	 * 
	 * Defaultwerte initialisieren.
	 * @see ReportType
	 * 
	 * @param r aktuelles Report Objekt
	 */
	@Override
	protected void initDefault(Report r)
	{
		initDefaultBasic(r);
	}
	
	/**
	 * 
	 * Report laden.
	 * @see ReportType
	 *   
	 * @param  listener Listener für den Reportstatus
	 * @param  report aktuelles Report Objekt
	 * @return Report
	 * @throws Exception
	 */
	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception
	{
		ReportDataGap r=null;
		// The directory is checked here and again in the ReportDataGap constructor with the same
		// report.
		checkDir(report);
		r=new ReportDataGap(report);
		// The listener must be set before execute() so that progress from the device loop reaches
		// it.
		r.setReportListener(listener);
		r.execute();
		return r;
	}
	/**
	 * Report an den ReportListener übergeben und Zusammenfassung drucken. 
	 * 
	 * @see ReportType#printReport(ReportListener, Report, Writer)
	 * @param listener Listener für den Reportstatus
	 * @param report aktuelles Report Objekt
	 * @param writer Writer zum Senden an ReportListener   
	 */
	@Override
	public void printReport(ReportListener listener, Report report,Writer writer)
	{
		try
		{
			// This separate instance is not executed; print(writer) produces the output from it.
			ReportDataGap r=new ReportDataGap(report);
			r.setReportListener(listener);
			r.print(writer);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/**
	 * 
	 * JTable für Report auslesen und zurückliefern.
	 * @see ReportType#getJTable(ReportListener, Report)
	 * 
	 * @param listener Listener für den Reportstatus
	 * @param report aktuelles Report Objekt
	 * @return JTable erzeugte Tabelle bzw. ein Fehler.
	 */
	@Override
	public JTable getJTable(ReportListener listener, Report report) 
	{
		JTable ret=null;
		// Always returns null and prints the current stack, so callers must handle a missing
		// table.
		Thread.dumpStack();
		return ret;
	}
	
	/**
	 * @see ReportType#canHTML()
 	 * @return true
	 */
	@Override
	public boolean canHTML()
	{
		// Only HTML and CSV are offered, matching the two branches in ReportDataGap, where file
		// type 1 gives CSV and anything else gives HTML.
		return true;
	}
	/**
	 * @see ReportType#canCSV()
	 * @return true
	 */
	@Override
	public boolean canCSV()
	{
		return true;
	}
	/**
	 * @see ReportType#canEXCEL()
	 * @return false
	 */
	@Override
	public boolean canEXCEL()
	{
		return false;
	}
	/**
	 * @see ReportType#canEXCEL_XLSX()
	 * @return false
	 */
	@Override
	public boolean  canEXCEL_XLSX()
	{
		return false;
	}
	/**
	 * @see ReportType#canPDF()
	 * @return false
	 */
	@Override
	public boolean  canPDF(){return false;}
	/**
	 * @see ReportType#canRTF()
	 * @return false
	 */
	@Override
	public boolean  canRTF(){return false;}
	/**
	 * @see ReportType#enableOneFile()
	 * @return true
	 */
	@Override
	public boolean enableOneFile()
	{
		// The one-file option is offered, but it is not preselected by setOneFile().
		return true;
	}
	/**
	 * @see ReportType#setOneFile()
	 * @return false
	 */
	@Override
	public boolean setOneFile()
	{
		return false;
	}
	
	/**
	 * @see ReportType#disablePeriodSelect()
	 * @return false
	 */
	@Override
	public boolean disablePeriodSelect()
	{
		return false;
	}

	
	/**
	 * @see ReportType#check(javax.swing.JFrame,frontoffice.Database.Reporting.Report)
	 * @param frame nicht verwendet
	 * @param report nicht verwendet
	 * @return  null
 	 */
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
	public boolean disableTillTime() {
		return false;
	}
}
