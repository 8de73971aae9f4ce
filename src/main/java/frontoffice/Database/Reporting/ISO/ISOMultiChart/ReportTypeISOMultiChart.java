/*
 * Registers the ISO multi chart report type with the reporting framework: its type id, selection
 * and parameter panels, display name, job defaults and supported output formats. It also creates
 * the ReportISOMultiChart instances used for running, Jasper access and printing. executeReport
 * checks the target folder, attaches the listener and runs the export synchronously. initDefault
 * sets a new Report to cover the whole previous calendar month.
 */
package frontoffice.Database.Reporting.ISO.ISOMultiChart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Service.Job;

import java.io.File;
import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeISOMultiChart extends ReportType
{

    private static final long serialVersionUID = -4295037929140575185L;


    public ReportTypeISOMultiChart(DBFactory factory) throws Exception
    {
        super(factory);
    }

    @Override
    public int getType()
    {
        return ISO_MULTI_CHART;
    }

    @Override
    public int getSelectPanelType()
    {
        return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
    }

    @Override
    public int getParaPanelType()
    {
        return PARA_TYPE_LOGO;
    }

    @Override
    public String getName()
    {
        return "ISO MultiChart";
    }

    @Override
    public String getDemoName()
    {
        return "DemoISOMultiChart";
    }

    @Override
    public int getDefaultJobType()
    {
        return Job.JOB_MONTHLY;
    }

    @Override
    public int getDefaultJobStartHour()
    {
        return 0;
    }

    @Override
    public int getDefaultJobStartMinute()
    {
        return 0;
    }

    @Override
    protected void initDefault(Report r)
    {
        // Period 900 with the last-month time type; the range runs from the first of the previous
        // month to the first of the current month at hour, minute and second zero, e.g. a run on
        // 17 March gives 1 February to 1 March.
        r.setPeriod(900);
        r.setTimeType(Report.TIMETYPE_LASTMONTH);
        
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        //gehe auf den letzten Monat zurueck
        c.add(Calendar.MONTH, -1);
        
        r.setFromTime(c.getTimeInMillis());
        c.add(Calendar.MONTH, 1);
        r.setTillTime(c.getTimeInMillis());

        r.setFileType(Report.FILETYPE_PDF);
    }

    @Override
    public BasicReport executeReport(ReportListener listener, Report report) throws Exception
    {
        ReportISOMultiChart r = null;
        // Fails before construction when a named folder is missing; the constructor repeats this
        // check, so getJasperReport and printReport also reject a missing folder.
        if (report.getDirName() != null && report.getDirName().length() > 0 && !new File(report.getDirName()).exists())
        {
            throw new Exception("Folder: " + report.getDirName() + " not exists");
        }
        r = new ReportISOMultiChart(report);

        r.setReportListener(listener);
        // Runs synchronously; errors inside execute() are only printed, so a returned report does
        // not prove that a file was written.
        r.execute();

        return r;
    }

    @Override
    public IJasperReport getJasperReport(Report report) throws Exception
    {
        ReportISOMultiChart r = new ReportISOMultiChart(report);
        return r;
    }

    /**
     * Report auf den Writer ausgeben
     * 
     * @param listener
     * @param report
     * @param writer
     */
    @Override
    public void printReport(ReportListener listener, Report report, Writer writer)
    {
        try
        {
            ReportISOMultiChart r = new ReportISOMultiChart(report);
            r.setReportListener(listener);
            r.print(writer);
        }
        catch (Exception ex)
        {
            // Construction errors such as a missing folder are printed here and not propagated to
            // the caller.
            ex.printStackTrace();
        }
    }

    /**
     * JTABLE wird nicht unterstuetzt
     * 
     * @param listener
     * @param report
     * @return
     */
    @Override
    public JTable getJTable(ReportListener listener, Report report)
    {
        JTable ret = null;
        // Tables are not supported; callers always receive null.
        Thread.dumpStack();
        return ret;
    }

    /*
     * (non-Javadoc)
     * 
     * @see frontoffice.Database.Reporting.ReportType#canHTML()
     */
    @Override
    public boolean canHTML()
    {
        // HTML, Excel, PDF and RTF are reported as available, matching the export branches of
        // ReportISOMultiChart.execute(); CSV and XLSX are not.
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
        // Returns null, so no dialog is produced before running.
        return null;
    }

  @Override
  public boolean enableMail()
  {
    // Mail delivery is offered, which the report performs through checkWriteMailOrFTP after
    // export.
    return true;
  }

    @Override
    public boolean disableTillTime()
    {
        return false;
    }
}
