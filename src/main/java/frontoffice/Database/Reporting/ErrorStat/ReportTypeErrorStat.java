/*
 * Describes the error statistics report to the report framework: channel selection, no parameter
 * panel, a monthly job at 00:00, HTML/CSV/XLS/XLSX output without PDF or RTF, and mail enabled.
 * initDefault presets the previous calendar month and XLS output. executeReport and printReport
 * each create a fresh ReportErrorStat and attach the listener, then either write files or print to
 * a Writer.
 */
package frontoffice.Database.Reporting.ErrorStat;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Service.Job;

import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * Reporttyp für die Fehlerstatistik Berechnungen
 * 
 * Ausgabe auf HTML/CSV/XLS/XLSX
 *
 */
public class ReportTypeErrorStat extends ReportType
{
    private static final long serialVersionUID = -8036186719909976982L;
    
    public ReportTypeErrorStat(DBFactory pDb) throws Exception
    {
        super(pDb);
    }

    @Override
    public int getType(){
        return ERROR_STAT;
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
    public String getName()
    {
        return "Fehlerstatistik";
    }

    @Override
    public String getDemoName()
    {
        return "DemoErrorStat";
    }

    /* Vorgabe: der gesamte Vormonat ab Tagesbeginn */
    @Override
    protected void initDefault(Report pReport)
    {
        // Period 0 is not one of the day, week or month values, so ReportErrorStat keeps its date
        // format with hours and minutes.
        pReport.setPeriod(0);
        pReport.setTimeType(Report.TIMETYPE_LASTMONTH);

        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND,0);
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
        // Setting the day to 1 first makes both month steps land on first days: run on 17 March,
        // from is 1 February at the day start hour and till is 1 March at the same hour.
        c.set(Calendar.DATE,1);
        c.add(Calendar.MONTH, -1);
        pReport.setFromTime(c.getTimeInMillis());

        // Till is exactly one month after from, so the range covers the whole previous month up to
        // the start of the current one.
        c.add(Calendar.MONTH, 1);
        pReport.setTillTime(c.getTimeInMillis());
        pReport.setFileType(Report.FILETYPE_EXCEL);
    }


    @Override
    public BasicReport executeReport(ReportListener pReportListener, Report pReport)
            throws Exception
    {
        ReportErrorStat r = null;
        // Exceptions from the directory check, construction or execution reach the caller, unlike
        // in printReport.
        checkDir(pReport);
        r = new ReportErrorStat(pReport);
        r.setReportListener(pReportListener);
        r.execute();
        return r;
    }

    @Override
    public void printReport(ReportListener pReportListener, Report pReport, Writer pWriter)
    {
        try {
            ReportErrorStat r = new ReportErrorStat(pReport);
            r.setReportListener(pReportListener);
            // Errors while printing are only written to the error stream, and the caller gets no
            // signal.
            r.print(pWriter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public JTable getJTable(ReportListener pReportListener, Report pReport)
    {
        JTable ret = null;
        // No table view is offered: this prints the current stack trace to standard error and
        // returns null.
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
    public JDialog check(JFrame pParentFrame, Report pReport)
    {
        return null;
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
