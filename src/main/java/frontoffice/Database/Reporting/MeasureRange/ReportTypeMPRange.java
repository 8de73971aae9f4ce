/*
 * Registers the "Energiebilanz" measuring-point range report with the reporting framework. It
 * declares the report's type, a measuring-point selection panel, no parameter panel, HTML and CSV
 * as its only formats, and its mail and one-file options. Defaults cover the previous calendar
 * month. Executing, printing and table display each build a new ReportMPRange with the listener
 * attached and hand the work to it.
 */
package frontoffice.Database.Reporting.MeasureRange;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.File;
import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeMPRange extends ReportType
{
    private static final long serialVersionUID = -1816659862791576657L;

    public ReportTypeMPRange(final DBFactory factory) throws Exception
    {
        super(factory);
    }

    @Override
	public int getType()
    {
        return MEASURE_RANGE;
    }

    @Override
	public int getSelectPanelType()
    {
        return SELECT_TYPE_MEASUREPOS;
    }

    @Override
	public int getParaPanelType()
    {
        return PARA_TYPE_NONE;
    }

    @Override
	public String getName()
    {
        return "Energiebilanz";
    }

    @Override
	public String getDemoName()
    {
        return "DemoEnergiebilanz";
    }

    /**
     * Example: on 15 May with a day-start hour of 6, the range runs from 1 April 06:00 to 1 May
     * 06:00. Milliseconds are left at their current value.
     */
    @Override
	protected void initDefault(Report r)
    {
        // one month in seconds
        r.setPeriod(2592000);
        r.setTimeType(Report.TIMETYPE_LASTMONTH);
        
    	Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND,0);
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
        c.set(Calendar.DAY_OF_MONTH,1);
        c.add(Calendar.MONTH,-1);
        r.setFromTime(c.getTimeInMillis());
        c.add(Calendar.MONTH,1);
        r.setTillTime(c.getTimeInMillis());

    }

    @Override
	public BasicReport executeReport(ReportListener listener,Report report ) throws Exception
    {
        ReportMPRange r = null;

        // The missing-folder check is done before construction; the ReportMPRange constructor
        // repeats it.
        if (report.getDirName()!=null && report.getDirName().length()>0)
        {
            File file = new File(report.getDirName());
        
            if (file.exists()==false) throw new Exception("Folder: "+report.getDirName()+" not exists");
        }
        
        r = new ReportMPRange(report);
        r.setReportListener(listener);
        // Output is written during this call; the returned report carries any errors recorded
        // while writing.
        r.execute();
        return r;
    }
    
    @Override
	public void printReport(ReportListener listener,Report report,Writer writer)
    {
        try
		{
			ReportMPRange r = new ReportMPRange(report);
			r.setReportListener(listener);
			// Any construction or printing failure is only printed, so the writer may receive
			// nothing.
			r.print( writer );
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
    }

    @Override
	public JTable getJTable(ReportListener listener, Report report)
    {
    	JTable ret = null;
        try
        {
            ReportMPRange r = new ReportMPRange(report);
            r.setReportListener( listener );
            // Returns null when construction fails, e.g. when the folder does not exist.
            ret = r.getJTable();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
	public String getHeadText1() { return "Messstellenprotokoll";}
	public String getHeadText2() { return "Energiebilanz";}


    /**
     * Only HTML and CSV are offered, matching the two branches of ReportMPRange.writeAll.
     */
    @Override
	public boolean canHTML() { return true; }
    @Override
	public boolean canCSV() { return true; }
    @Override
	public boolean canEXCEL() { return false; }
    @Override
	public boolean canEXCEL_XLSX() { return false; }
    @Override
	public boolean canPDF() { return false; }
    @Override
	public boolean canRTF() { return false; }
    
    /**
     * One-file output is both enabled and set on, which routes execute to the single-file path
     * whenever a directory is given.
     */
    @Override
	public boolean enableOneFile(){ return true; }
    @Override
	public boolean setOneFile(){ return true; }
    @Override
	public boolean disablePeriodSelect() { return false; }
    
    @Override
	public JDialog check(JFrame frame, Report report) { return null; }
    @Override
	public boolean enableMail() { return true; }
    @Override
	public boolean disableTillTime() { return false; }

}
