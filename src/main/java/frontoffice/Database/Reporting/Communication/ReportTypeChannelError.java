/*
 * Describes the channel zero-value error report ("Kanal 0-Wert-Fehler") to the reporting
 * framework. It selects channels, uses its own channel-error parameter panel and offers HTML, CSV
 * and both Excel formats. Unlike the plain channel type, enableOneFile returns false while
 * setOneFile returns true. executeReport calls checkDir, builds a ReportChannelError from the
 * Report, attaches the listener, executes it and returns it. printReport builds a separate
 * ReportChannelError, prints it to a Writer and only logs failures.
 */
package frontoffice.Database.Reporting.Communication;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

public class ReportTypeChannelError extends ReportType {
    
    /**
     * Serialization id; changing it breaks deserialization of instances written under the old
     * value.
     */
    private static final long serialVersionUID = -8036186719909976982L;
    
    /**
     * The factory goes to ReportType unchanged, and constructor exceptions propagate.
     */
    public ReportTypeChannelError(DBFactory factory) throws Exception{
        super(factory);
    }
    @Override
    public int getType(){
        return(CHANNEL_ERROR);
    }
    
    @Override
    public int getSelectPanelType(){
        return(SELECT_TYPE_CHANNEL);
    }
    @Override
    public int getParaPanelType(){
        return(PARA_TYPE_CHANNEL_ERROR);
    }
    @Override
    public String getName(){
        return("Kanal 0-Wert-Fehler");
    }
    @Override
    public String getDemoName(){
        // Returns the demo name exactly as spelled here.
        return("DemoChannelZerroValueError");
    }
    @Override
    protected void initDefault(Report r){
        initDefaultBasic(r);
    }
    @Override
    public BasicReport executeReport(ReportListener listener,Report report) throws Exception{
        ReportChannelError r=null;
        
        // checkDir runs first, so if it throws, the report is never constructed or executed.
        checkDir(report);
        r=new ReportChannelError(report);
        // The listener is attached before execute, so it is available from the start of the run.
        r.setReportListener(listener);
        r.execute();
        return(r);
    }
    
    @Override
    public void printReport(ReportListener listener, Report report, Writer writer){
        try{
            // A fresh ReportChannelError is built on each print call, without checkDir.
            ReportChannelError r=new ReportChannelError(report);
            
            r.setReportListener(listener);
            r.print(writer);
        }
        catch(Exception ex){
            // Exceptions are printed and swallowed, so printReport always returns normally.
            ex.printStackTrace();
        }
        
    }
    
    @Override
    public javax.swing.JTable getJTable(ReportListener listener,Report report){
        javax.swing.JTable ret=null;
        // Dumps the current stack to standard error and returns null regardless of input.
        Thread.dumpStack();
        return(ret);
    }
    @Override
    public boolean canHTML(){
        // HTML, CSV, EXCEL and EXCEL_XLSX return true; PDF and RTF return false.
        return(true);
    }
    @Override
    public boolean canCSV(){
        return(true);
    }
    @Override
    public boolean canEXCEL(){
        return(true);
    }
    @Override
    public boolean canEXCEL_XLSX(){
        return(true);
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
        // False here, while setOneFile below returns true, which is the reverse of the channel and
        // device types.
        return(false);
    }
    
    @Override
    public boolean setOneFile(){
        return(true);
    }
    
    @Override
    public boolean disablePeriodSelect(){
        return(false);
    }
    
    @Override
    public javax.swing.JDialog check(javax.swing.JFrame frame,Report report){
        // Always returns null; no dialog is built.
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
