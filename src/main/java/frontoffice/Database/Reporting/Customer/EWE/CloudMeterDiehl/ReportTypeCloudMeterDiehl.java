/*
 * Registers the Diehl meter-count export as a report type. It exposes the export's type codes,
 * channel selection panel and parameter panel, enables HTML, CSV and XLS output, and disables
 * period and till-time selection because ReportCloudMeterDiehl derives its own reading window from
 * the start time alone. Each run or print builds a new ReportCloudMeterDiehl for the given Report.
 */
package frontoffice.Database.Reporting.Customer.EWE.CloudMeterDiehl;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeCloudMeterDiehl extends ReportType {


    private static final long serialVersionUID = 6289561758349648616L;

    public ReportTypeCloudMeterDiehl(DBFactory f) throws Exception {
        super(f);
    }

    @Override
    public int getType() {
        return EWE_CLOUD_METERDIEHL;
    }

    @Override
    public int getCustomerType() {
        return 30;
    }

    @Override
    public int getSelectPanelType() {
        return SELECT_TYPE_CHANNEL;
    }

    @Override
    public int getParaPanelType() {
        return PARA_TYPE_CLOUD_METERCOUNT;
    }

    @Override
    public String getName() {
        return "Diehl Z\u00e4hlerdaten";
    }

    @Override
    public String getDemoName() {
        return "DemoEWEDiehlZaehlerdaten";
    }

    @Override
    protected void initDefault(Report r) {
        initDefaultBasic(r);
    }

    /**
     * Checks the output directory, builds the report, attaches the listener before execute runs so
     * it receives the progress calls, and returns the finished report so callers can inspect it.
     */
    @Override
    public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
        ReportCloudMeterDiehl r = null;
        checkDir(report);
        r = new ReportCloudMeterDiehl(report);
        r.setReportListener(listener);
        r.execute();
        return r;
    }

    /**
     * Writes the HTML layout to the given writer; any failure is only printed and is not recorded
     * on the report.
     */
    @Override
    public void printReport(ReportListener listener, Report report, Writer writer) {
        try {
            ReportCloudMeterDiehl r = new ReportCloudMeterDiehl(report);
            r.setReportListener(listener);
            r.print(writer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public JTable getJTable(ReportListener l, Report r) {
        JTable ret = null;
        Thread.dumpStack();
        return ret;
    }



    @Override
    public boolean canHTML() {
        return true;
    }

    @Override
    public boolean canCSV() {
        return true;
    }

    @Override
    public boolean canEXCEL() {
        return true;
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

    /**
     * The one-file option is switched on but hidden from the user, matching writeAll, which
     * produces a single file per run.
     */
    @Override
    public boolean setOneFile() {
        return true;
    }

    @Override
    public boolean disablePeriodSelect() {
        return true;
    }

    @Override
    public boolean disableTillTime() {
        return true;
    }

    @Override
    public JDialog check(JFrame frame, Report report) {
        return null;
    }

    @Override
    public boolean enableMail() {
        return true;
    }

}
