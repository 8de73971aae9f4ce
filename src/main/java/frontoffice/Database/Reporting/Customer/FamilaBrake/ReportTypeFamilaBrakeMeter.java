/*
 * Defines a report type whose sources are picked in the structure-data-source selection panel and
 * whose output is one CSV file covering the previous calendar month. initDefault seeds a new
 * Report with that period, time type and file settings. executeReport checks the output directory,
 * builds a ReportFamilaBrakeMeter from the Report, attaches the listener and runs it. printReport
 * builds a separate instance to print into a caller-supplied Writer, and the remaining overrides
 * return fixed capability flags.
 */
package frontoffice.Database.Reporting.Customer.FamilaBrake;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeFamilaBrakeMeter extends ReportType {
    private static final long serialVersionUID = -4012291183636203005L;

    public ReportTypeFamilaBrakeMeter(DBFactory factory) throws Exception {
        super(factory);
    }

    @Override
    public int getType() {
        return FAMILA_BRAKE_METER;
    }

    @Override
    public int getCustomerType() {
        return 100;
    }

    @Override
    public int getSelectPanelType() {
        return SELECT_TYPE_STRUCTUREDATASOURCE;
    }

    @Override
    public int getParaPanelType() {
        return PARA_TYPE_NONE;
    }

    @Override
    public String getName() {
        return "Beispielmarkt Zählerstand";
    }

    @Override
    public String getDemoName() {
        return null;
    }

    @Override
    protected void initDefault(Report r) {
        r.setPeriod(2592000);
        r.setTimeType(Report.TIMETYPE_LASTMONTH);
        r.setOneFile(true);

        // previous calendar month, starting at the configured day start hour
        Calendar c = Calendar.getInstance();
        // Seconds and minutes are cleared so both bounds fall on the hour; milliseconds keep the
        // current clock value.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        // Moving to day 1 before subtracting a month means Calendar.add never has to clamp a day
        // like the 31st; for example on 20 March with a day start hour of 6 the from time becomes
        // 1 February 06:00.
        c.set(Calendar.DATE, 1);
        c.add(Calendar.MONTH, -1);
        r.setFromTime(c.getTimeInMillis());

        // Adding the month back gives the first of the current month at the same hour, 1 March
        // 06:00 in the example, so from and till span exactly one calendar month.
        c.add(Calendar.MONTH, 1);
        r.setTillTime(c.getTimeInMillis());
        r.setFileType(Report.FILETYPE_CSV);
    }

    @Override
    public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
        ReportFamilaBrakeMeter r = null;
        // The directory check runs before the report object is built, and the returned report has
        // already finished execute, so callers receive a completed run.
        checkDir(report);
        r = new ReportFamilaBrakeMeter(report);
        r.setReportListener(listener);
        r.execute();
        return r;
    }

    @Override
    public void printReport(ReportListener listener, Report report, Writer writer) {
        try {
            ReportFamilaBrakeMeter r = new ReportFamilaBrakeMeter(report);
            r.setReportListener(listener);
            r.print(writer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public JTable getJTable(ReportListener listener, Report report) {
        JTable ret = null;
        Thread.dumpStack();
        return ret;
    }

    @Override
    public boolean canHTML() {
        return false;
    }

    @Override
    public boolean canCSV() {
        // CSV is the only output format flagged as available, consistent with FILETYPE_CSV chosen
        // in initDefault.
        return true;
    }

    @Override
    public boolean canEXCEL() {
        return false;
    }

    @Override
    public boolean canEXCEL_XLSX() {
        return false;
    }

    @Override
    public boolean canPDF() {
        return false;
    }

    @Override
    public boolean canRTF() {
        return false;
    }

    @Override
    public boolean enableOneFile() {
        return false;
    }

    @Override
    public boolean setOneFile() {
        // Returns true while enableOneFile returns false, consistent with initDefault setting
        // one-file mode on each new Report.
        return true;
    }

    @Override
    public boolean disablePeriodSelect() {
        return false;
    }

    @Override
    public JDialog check(JFrame frame, Report report) {
        return null;
    }

    @Override
    public boolean enableMail() {
        return true;
    }

    @Override
    public boolean disableTillTime() {
        return false;
    }
}
