/*
 * Describes the channel meter-count report to the report framework: its type code, selection and
 * parameter panels, display name, and which output formats and options are offered. executeReport
 * and printReport each build a new ReportCynoxMBus for the given report, attach the listener, and
 * run or print it.
 */
package frontoffice.Database.Reporting.Customer.Cynox;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Security.FunctionManager;

import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeCynoxMBus extends ReportType{

    private static final long serialVersionUID = 6289561758349648616L;
    
    /**
     * The type is active when the FunctionManager reports function 3 active for this factory.
     */
    public ReportTypeCynoxMBus(DBFactory _factory) throws Exception {
        super(_factory);
        setActive( FunctionManager.getDefault(_factory).isFunctionActive(3));        
    }

    public int getType() {
        return CYNOX_MBUS;
    }

    public int getCustomerType() {
        return 10;
    }
    
    public int getSelectPanelType(){
        return SELECT_TYPE_CHANNEL;        
    }
    
    public int getParaPanelType() {
        return PARA_TYPE_CYNOX_CHANNEL_METERCOUNT;
    }

    public String getName() {
        return "Kanäle MBus-Zählerstand";
    }

    public String getDemoName() {
        return "DemoCynoxMBusZaehlerstand";
    }

    protected void initDefault(Report r) {
        initDefaultBasic(r);    
    }

    /**
     * Checks the directory, then builds and runs a new ReportCynoxMBus, whose execute writes one
     * file in the chosen format and passes it to the mail step.
     */
    public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
        ReportCynoxMBus r = null;
        
        checkDir(report);
        
        r = new ReportCynoxMBus(report);
        r.setReportListener(listener);
        r.execute();
        
        return r;
    }

    /**
     * Errors while building or printing are printed and swallowed, so the caller receives no
     * failure signal.
     */
    public void printReport(ReportListener listener, Report report, Writer writer) {
        try {
            ReportCynoxMBus r = new ReportCynoxMBus(report);
            r.setReportListener(listener);
            r.print(writer);
        } 
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * No table view: dumps the current thread's stack to standard error and returns null.
     */
    public JTable getJTable(ReportListener listener, Report report){
        JTable ret = null;
        Thread.dumpStack();
        return ret;
    }
    
    /**
     * HTML, CSV and Excel match the three branches in ReportCynoxMBus.writeAll; any other file
     * type produces no file there.
     */
    public boolean canHTML() {
        return true;
    }
    
    public boolean canCSV() {
        return true;
    }

    public boolean canEXCEL() {
        return true;
    }    

    public boolean canEXCEL_XLSX() {
        return false;
    }
    
    public boolean canPDF() {
        return false;
    }
    
    public boolean canRTF() {
        return false;
    }  
    
    public boolean enableOneFile(){
        return false;
    }
    
    public boolean setOneFile() {
        return true;
    }
    
    public boolean disablePeriodSelect() {
        return true;
    }
    
    /**
     * Only the from time is used, since every writer reads the meter count at report.getFromTime.
     */
    public boolean disableTillTime() {
        return true;
    }
    
    public JDialog check(JFrame frame, Report report) {
        
        return null;
    }
    
    public boolean enableMail() {
        return true;
    }
        
}
