/*
 * Describes the channel report ("Kanäle") to the reporting framework. It selects channels, uses
 * the channel parameter panel and supplies a demo name. Only HTML, CSV and both Excel formats are
 * offered. executeReport calls checkDir, then builds a ReportChannel from the Report, attaches the
 * listener, runs it and returns it. printReport builds its own ReportChannel and writes it to a
 * Writer, printing any failure instead of throwing it. Each call creates a new report object, so
 * nothing carries over between calls.
 */
package frontoffice.Database.Reporting.Communication;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

public class ReportTypeChannel extends ReportType {
    /**
     * Fixed serialization id: if it changes, instances serialized under the old value can no
     * longer be deserialized into this class.
     */
    private static final long serialVersionUID = 6289561758349648616L;
    
    
    /**
     * Hands the factory to ReportType; any exception from that constructor propagates.
     */
    public ReportTypeChannel(DBFactory factory) throws Exception{
        super(factory);
    }
    @Override
    public int getType(){
        return(CHANNEL);
    }
    
    @Override
    public int getSelectPanelType(){
        return(SELECT_TYPE_CHANNEL);
    }
    @Override
    public int getParaPanelType(){
        return(PARA_TYPE_CHANNEL);
    }
    @Override
    public String getName(){
        return("Kanäle");
    }
    @Override
    public String getDemoName(){
        return("DemoKanaele");
    }
    @Override
    protected void initDefault(Report r){
        initDefaultBasic(r);
    }
    @Override
    public BasicReport executeReport(ReportListener listener,Report report) throws Exception{
        ReportChannel r=null;
        
        // checkDir comes before construction, so a failure there means no ReportChannel is created
        // or executed.
        checkDir(report);
        r=new ReportChannel(report);
        // The listener is set before execute, so it is attached for the whole run.
        r.setReportListener(listener);
        r.execute();
        return(r);
    }
    
    @Override
    public void printReport(ReportListener listener,Report report,Writer writer){
        try{
            // A new ReportChannel is built without checkDir; it does not reuse the instance
            // returned by executeReport.
            ReportChannel r=new ReportChannel(report);
            
            r.setReportListener(listener);
            r.print(writer);
        }
        catch(Exception ex){
            // Any exception is only printed, so a caller of printReport cannot tell whether output
            // was written.
            ex.printStackTrace();
        }
        
    }
    
    @Override
    public javax.swing.JTable getJTable(ReportListener listener,Report report){
        javax.swing.JTable ret=null;
        // Always returns null after dumping the current stack trace to standard error.
        Thread.dumpStack();
        return(ret);
    }
    @Override
    public boolean canHTML(){
        // HTML, CSV, EXCEL and EXCEL_XLSX all return true; PDF and RTF return false.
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
	public boolean enableOneFile()							{ return(true); 					}
    @Override
    public boolean disablePeriodSelect(){
        return(false);
    }

	@Override
	public boolean setOneFile(){
        return(false);
    }
    
    @Override
    public javax.swing.JDialog check(javax.swing.JFrame frame,Report report){
        // Never supplies a check dialog; null for every frame and report.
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
