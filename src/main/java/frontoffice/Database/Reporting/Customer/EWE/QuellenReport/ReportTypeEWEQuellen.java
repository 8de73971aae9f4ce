/*
 * Registers the EWE source report with the reporting framework. It selects structure data sources,
 * has no parameter panel, offers only CSV and XLSX output plus mail, and disables the period
 * selector because the period is fixed to a month. initDefault sets a calendar-year range, while
 * executeReport and printReport each build a ReportEWEQuellen on the given report and run it with
 * the listener attached. main is a standalone run that writes the workbook and opens it.
 */
package frontoffice.Database.Reporting.Customer.EWE.QuellenReport;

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

public class ReportTypeEWEQuellen extends ReportType
{

    private static final long serialVersionUID = 6289561758349648616L;

    public ReportTypeEWEQuellen(DBFactory factory) throws Exception
    {
        super(factory);
    }

    @Override
    public int getType()
    {
        int TYPE_EWE_QUELLEN = 86;

        return TYPE_EWE_QUELLEN;
    }

    @Override
    public int getCustomerType()
    {
        return 30;
    }

    @Override
    public int getSelectPanelType()
    {
        return SELECT_TYPE_STRUCTUREDATASOURCE;
    }

    @Override
    public int getParaPanelType()
    {
        return PARA_TYPE_NONE;
    }

    @Override
    public String getName()
    {
        return "EWE-Quellenbericht";
    }

    @Override
    public String getDemoName()
    {
        return "DemoEWEQuellenbericht";
    }

    /**
     * For example, with a day start hour of 6 the range runs from 1 January 06:00 of the current
     * year to the same moment a year later. ReportEWEQuellen takes its title year from this
     * from-time.
     */
    @Override
    protected void initDefault(Report r)
    {
        // month period, calendar year from January 1st
        r.setPeriod(2592000);
        r.setTimeType(Report.TIMETYPE_YEAR);
        Calendar c = Calendar.getInstance();

        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        r.setFromTime(c.getTimeInMillis());
        c.add(Calendar.YEAR, 1);
        r.setTillTime(c.getTimeInMillis());
    }

    /**
     * checkDir runs before the report object is built. execute writes the file on the calling
     * thread before this method returns.
     */
    @Override
    public BasicReport executeReport(ReportListener listener, Report report) throws Exception
    {
        ReportEWEQuellen r = null;

        checkDir(report);

        r = new ReportEWEQuellen(report);
        r.setReportListener(listener);
        r.execute();

        return r;
    }

    @Override
    public void printReport(ReportListener listener, Report report, Writer writer)
    {
        try
        {
            ReportEWEQuellen r = new ReportEWEQuellen(report);
            r.setReportListener(listener);
            // Failures here are printed and stored on the report, as the report itself does.
            r.print(writer);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            report.setLastError(ex);
        }

    }

    /**
     * There is no table view for this report: the method returns null and prints the current stack
     * trace to standard error.
     */
    @Override
    public JTable getJTable(ReportListener listener, Report report)
    {
        JTable ret = null;
        Thread.dumpStack();

        return ret;
    }

    @Override
    public boolean canHTML()
    {
        return false;
    }

    @Override
    public boolean canCSV()
    {
        return true;
    }

    @Override
    public boolean canEXCEL()
    {
        return false;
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
    public JDialog check(JFrame frame, Report report)
    {
        return null;
    }

    /**
     * Manual run against the test factory. It loads the report named EWEQuellen, force-closes
     * running Excel processes with the Windows taskkill command and waits 1.1 s. It then writes
     * the report name plus .xlsx into the report directory and opens the file. System.exit ends
     * the JVM even while AWT threads are still alive.
     */
    public static void main(String[] args)
    {

        File file = null;
        try
        {
            FODebug.init();
            DBFactory factory = TestFactory.getFactory();
            Report report = Report.find(factory, "EWEQuellen");

            ReportEWEQuellen r = new ReportEWEQuellen(report);
            file = new File(report.getDirName() + System.getProperty("file.separator") + report.getName() + ".xlsx");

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

        System.exit(0);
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
