/*
 * Registers the ReportClaudius report type with the reporting framework. It declares a structure
 * selection panel and a measure-type parameter panel, allows mail, fixes the period selection and
 * offers XLS Excel as the only output format. executeReport and printReport each build a new
 * ReportClaudius for the given Report, set the listener and then run it or print it.
 */
package frontoffice.Database.Reporting.Customer.Claudius;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeClaudius extends ReportType {

    /* PMY_INDENT_OFF */

    private static final long serialVersionUID = 6289561758349648616L;

    /* PMY_INDENT_ON */

    public ReportTypeClaudius(DBFactory f) throws Exception {
        super(f);
    }

    @Override
    public int getType() {
        return CLAUDIUS;
    }

    @Override
    public int getCustomerType() {
        // Fixed customer code reported to the framework for this report type.
        return 61;
    }
    
    @Override
    public int getSelectPanelType() {
        return SELECT_TYPE_STRUCTURE;
    }

    @Override
    public int getParaPanelType() {
        return PARA_TYPE_MEASURETYPE;

    }

    @Override
    public String getName() {
        return "Claudius";
    }
    
    @Override
    public String getDemoName() {
        return "DemoClaudius";
    }

    @Override
    protected void initDefault(Report r) {
        initDefaultBasic(r);
    }

    /**
     * Checks the output directory, then runs the report to completion through execute, which
     * writes all files and mails them, and returns the finished instance. Constructor failures
     * propagate to the caller.
     */
    @Override
    public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
        ReportClaudius r = null;
        checkDir(report);
        
        r = new ReportClaudius(report);
        r.setReportListener(listener);
        r.execute();

        return r;
    }

    @Override
    public void printReport(ReportListener listener, Report report, Writer writer) {
        // Exceptions are only printed to the stack trace, so the caller gets no signal that
        // printing failed.
        try {
            ReportClaudius r = new ReportClaudius(report);
            r.setReportListener(listener);
            r.print(writer);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    
    /**
     * Schreibe Ausgabe in eine JTable
     * @param listener Listener für Änderungen
     * @param report Reportfenster
     * @return null, diese Ausgabe wird nicht unterstützt
     */
    @Override
    public JTable getJTable(ReportListener listener, Report report) {
        JTable ret = null;
        
        // No table view exists for this report: the call prints the current stack to standard
        // error and returns null.
        Thread.dumpStack();
        
        return ret;
    }

    
    @Override
    public boolean canHTML() {
        return false;
    }

    @Override
    public boolean canCSV() {
        return false;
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

    @Override
    public boolean setOneFile() {
        return false;
    }

    @Override
    public boolean disablePeriodSelect() {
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

    @Override
    public boolean disableTillTime() {
        return false;
    }
}
