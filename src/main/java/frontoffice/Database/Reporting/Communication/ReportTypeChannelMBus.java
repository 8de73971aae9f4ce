/*
 * Describes the M-Bus due-date report ("MBus-Stichtage") to the reporting framework. It selects
 * channels, has no parameter panel and no demo name, and HTML is the only output format that
 * returns true. executeReport calls checkDir, wraps the Report in a new ReportChannelMBus,
 * attaches the listener, executes it and returns it. printReport builds its own ReportChannelMBus
 * and writes to a Writer, logging any exception rather than passing it on. Nothing is shared
 * between the two paths.
 */
package frontoffice.Database.Reporting.Communication;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

public class ReportTypeChannelMBus extends ReportType {
    
    /**
     * Serialization id; a changed value makes older serialized instances of this class unreadable.
     */
    private static final long serialVersionUID = -8036186709909976982L;
    
    
    /**
     * Passes the factory to ReportType; exceptions from that constructor reach the caller.
     */
    public ReportTypeChannelMBus(DBFactory factory) throws Exception{
        super(factory);
    }
    @Override
    public int getType(){
		return(CHANNEL_MBUS);
    }
    
    @Override
    public int getSelectPanelType(){
        return(SELECT_TYPE_CHANNEL);
    }
    @Override
    public int getParaPanelType(){
        // No parameter panel, even though the selection panel is the channel one.
        return(PARA_TYPE_NONE);
    }
    @Override
    public String getName(){
        return("MBus-Stichtage");
    }
    @Override
    public String getDemoName(){
        // Null instead of a demo name.
        return(null);
    }
    @Override
    protected void initDefault(Report r){
        initDefaultBasic(r);
    }
    @Override
    public BasicReport executeReport(ReportListener listener,Report report) throws Exception{
        ReportChannelMBus r=null;
        
        // Called before construction; if it throws, no ReportChannelMBus is created.
        checkDir(report);
        r=new ReportChannelMBus(report);
        // The listener is set before execute, so it is present throughout the run.
        r.setReportListener(listener);
        r.execute();
        return(r);
    }
    
    @Override
    public void printReport(ReportListener listener,Report report,Writer writer){
        try{
            // A new instance is built for printing, independent of executeReport and without
            // checkDir.
            ReportChannelMBus r=new ReportChannelMBus(report);
            
            r.setReportListener(listener);
            r.print(writer);
        }
        catch(Exception ex){
            // Only prints the exception, so the caller cannot detect a failed print.
            ex.printStackTrace();
        }
        
    }
    
    @Override
    public javax.swing.JTable getJTable(ReportListener listener,Report report){
        javax.swing.JTable ret=null;
        // Prints the current stack trace to standard error and returns null for any listener and
        // report.
        Thread.dumpStack();
        return(ret);
    }
    @Override
    public boolean canHTML(){
        // HTML is the only format among these six that returns true.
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
        // No dialog is produced: null for every frame and report.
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
