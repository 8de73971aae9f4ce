/*
 * Registers the ISO stacked bar chart as a report type and declares its type code, selection and
 * parameter panels, name, default monthly job and supported output formats. initDefault sets a new
 * report to a daily period over the previous calendar month with PDF output. executeReport,
 * getJasperReport and printReport each construct a ReportISOBarStackChart for the given report.
 * executeReport runs the export right away, while getJasperReport returns the report for later
 * filling.
 */
package frontoffice.Database.Reporting.ISO.ISOBarStackChart;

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

public class ReportTypeISOBarStackChart extends ReportType
{
    private static final long serialVersionUID = -4295037929140575185L;

    public ReportTypeISOBarStackChart(DBFactory factory) throws Exception
    {
        super(factory);
    }

    public int getType()
    {
        return ISO_BAR_STACK_CHART;
    }

    public int getSelectPanelType()
    {
        return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
    }

    public int getParaPanelType()
    {
        return PARA_TYPE_LOGO;
    }

    public String getName()
    {
        return "ISO-Stack-Barchart";
    }


    public String getDemoName()
    {
        return "DemoISOBarStackChart";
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

    protected void initDefault(Report r)
    {
        // 86400 is one day in seconds, a period that ReportISOBarStackChart shows with date-only
        // formatting.
        r.setPeriod(86400);
        r.setTimeType(Report.TIMETYPE_LASTMONTH);

        // Starting mid-month, setting hour, minute and second to zero and the day to 1, then going
        // back a month, gives the first of last month as the from time; adding the month back
        // gives the first of the current month as the till time.
        Calendar c = Calendar.getInstance();

        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        r.setFromTime(c.getTimeInMillis());

        c.add(Calendar.MONTH, 1);
        r.setTillTime(c.getTimeInMillis());
        r.setFileType(Report.FILETYPE_PDF);
    }

    /**
     * Checks the folder before constructing the report, whose constructor checks it again, then
     * runs execute in the calling thread and returns the report.
     */
    public BasicReport executeReport(ReportListener listener, Report report) throws Exception
    {
        ReportISOBarStackChart r = null;

        // Pruefen ob Report dir existiert
        if (    ( report.getDirName() != null ) &&
                ( report.getDirName().length() > 0 ) &&
                ( new File(report.getDirName()).exists() == false ) )
        {
            throw new Exception("Folder: " + report.getDirName() + " not exists");
        }

        r = new ReportISOBarStackChart(report);
        r.setReportListener(listener);
        r.execute();

        return r;
    }

    @Override
    public IJasperReport getJasperReport(Report report) throws Exception
    {
        ReportISOBarStackChart r = new ReportISOBarStackChart(report);
        return r;
    }   
    
    
    /**
     * Any failure in construction or printing is printed and not passed on to the caller.
     */
    public void printReport(ReportListener listener, Report report, Writer writer)
    {
        try
        {
            ReportISOBarStackChart r = new ReportISOBarStackChart(report);
            r.setReportListener(listener);
            r.print(writer);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Prints the call stack and returns null, so this type offers no table view.
     */
    public JTable getJTable(ReportListener listener, Report report)
    {
        JTable ret = null;
        Thread.dumpStack();
        return ret;
    }

    /**
     * The format flags match the export branches in ReportISOBarStackChart.execute: HTML, Excel,
     * PDF and RTF are supported, and CSV and XLSX are not.
     */
    public boolean canHTML()
    {
        return true;
    }

    public boolean canCSV()
    {
        return false;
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
        return true;
    }

    public boolean canRTF()
    {
        return true;
    }


    /**
     * Single-file output is neither offered nor preset for this type.
     */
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
