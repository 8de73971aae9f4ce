/*
 * Describes the BSL02 report to the reporting framework. It selects devices, has no parameter
 * panel and no demo name, and HTML is the only one of the six format checks that returns true.
 * executeReport and printReport each build a new ReportBSL from the given Report and attach the
 * listener. executeReport calls checkDir first and returns the executed report, while printReport
 * writes to a supplied Writer. Because each call builds its own ReportBSL, an execute and a print
 * never share an instance.
 */
package frontoffice.Database.Reporting.Communication;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

public class ReportTypeBSL extends ReportType {
    
    /**
     * The factory is passed straight to ReportType, and any exception from that constructor
     * reaches the caller.
     */
    public ReportTypeBSL(DBFactory factory) throws Exception{
        super(factory);
    }
    
    @Override
    public int getType(){
        return(BSL);
    }
    
    @Override
    public int getSelectPanelType(){
        // ReportBSL reads the selected devices (userDeviceObjects)
        return(SELECT_TYPE_DEVICE);
    }
    @Override
    public int getParaPanelType(){
        return(PARA_TYPE_NONE);
    }
    @Override
    public String getName(){
        return("BSL02");
    }
    @Override
    public String getDemoName(){
        // Returns null instead of a demo name.
        return(null);
    }
    @Override
    protected void initDefault(Report r){
        initDefaultBasic(r);
    }
    @Override
    public BasicReport executeReport(ReportListener listener,Report report) throws Exception{
        ReportBSL r=null;
        
        // checkDir runs before the report is built, so if it throws, no ReportBSL is created and
        // the exception leaves executeReport as is.
        checkDir(report);
        r=new ReportBSL(report);
        // The listener is attached before execute, so it is already in place when the run starts.
        r.setReportListener(listener);
        r.execute();
        return(r);
    }
    
    @Override
    public void printReport(ReportListener listener,Report report,Writer writer){
        try{
            // This builds a separate ReportBSL without calling checkDir, independent of any
            // instance that executeReport returned.
            ReportBSL r=new ReportBSL(report);
            
            r.setReportListener(listener);
            r.print(writer);
        }
        catch(Exception ex){
            // Every exception, including one from the constructor, is only printed here, so the
            // caller gets no signal that printing failed.
            ex.printStackTrace();
        }
        
    }
    
    @Override
    public javax.swing.JTable getJTable(ReportListener listener,Report report){
        javax.swing.JTable ret=null;
        // Prints the current thread's stack trace to standard error and returns null for any
        // listener and report.
        Thread.dumpStack();
        return(ret);
    }
    @Override
    public boolean canHTML(){
        // True only for HTML; CSV, both Excel variants, PDF and RTF all return false below.
        return(true);
    }
    @Override
    public boolean canCSV(){
        return(false);
    }
    @Override
    public boolean canEXCEL(){
        return(false);
    }
    @Override
    public boolean canEXCEL_XLSX(){
        return(false);
    }
    @Override
    public boolean canPDF(){
        return(false);
    }
    @Override
    public boolean canRTF(){
        return(false);
    }
    @Override
    public boolean enableOneFile(){
        return(true);
    }
    
    @Override
    public boolean setOneFile(){
        return(false);
    }
    
    @Override
    public boolean disablePeriodSelect(){
        return(false);
    }
    
    @Override
    public javax.swing.JDialog check(javax.swing.JFrame frame,Report report){
        // No check dialog is produced: the result is null for every frame and report.
        javax.swing.JDialog ret=null;
        return(ret);
    }
    
    @Override
    public boolean enableMail(){
        return(true);
    }
    @Override
    public boolean disableTillTime(){
        return(false);
    }
}
