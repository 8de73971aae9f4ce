package frontoffice.Database.Reporting.Customer.GMHamburg;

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

/**
 * Report type run by ReportGMHamburg; CSV is the only export format enabled.
 */
public class ReportTypeGMHamburg extends ReportType {
    private static final long serialVersionUID = -4012291183636203005L;

    public ReportTypeGMHamburg(DBFactory factory) throws Exception {
        super(factory);
    }

    @Override
    public int getType() {
        return GM_HAMBURG;
    }

    @Override
    public int getCustomerType() {
        return 101;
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
        return "GH-Zählerstand";
    }

    @Override
    public String getDemoName() {
        return null;
    }

    @Override
    protected void initDefault(Report r) {
        r.setPeriod(900);
        r.setTimeType(Report.TIMETYPE_LASTDAY);
        // ReportGMHamburg creates an output file only in one-file mode. Without it, a run writes
        // nothing and mails an empty file list.
        r.setOneFile(true);

        // the day before yesterday, starting at the configured day start hour
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        // Adding to DAY_OF_YEAR carries across month and year ends, so a run on 1 January starts
        // on 30 December.
        c.add(Calendar.DAY_OF_YEAR, -2);
        r.setFromTime(c.getTimeInMillis());

        c.add(Calendar.DAY_OF_YEAR, 1);
        r.setTillTime(c.getTimeInMillis());
        r.setFileType(Report.FILETYPE_CSV);

        r.setDays(1);
    }

    @Override
    public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
        ReportGMHamburg r = null;
        checkDir(report);
        r = new ReportGMHamburg(report);
        r.setReportListener(listener);
        r.execute();
        return r;
    }

    @Override
    public void printReport(ReportListener listener, Report report, Writer writer) {
        try {
            ReportGMHamburg r = new ReportGMHamburg(report);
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
