/*
 * Describes the FRAKO report to the reporting framework. It selects devices, has no parameter
 * panel and no demo name, and CSV is the only one of the six output formats that returns true.
 * Both one-file checks return false. executeReport calls checkDir, builds a ReportFrako from the
 * Report, attaches the listener, executes it and returns it. printReport builds its own
 * ReportFrako and writes to a Writer, printing any exception instead of rethrowing it.
 */
package frontoffice.Database.Reporting.Communication;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

public class ReportTypeFrako extends ReportType {
    
    /**
     * Serialization id; a new value would make previously serialized instances of this class
     * unreadable.
     */
    private static final long serialVersionUID = -1412746352711212946L;
    
    /**
     * Hands the factory to ReportType; exceptions from that constructor propagate.
     */
    public ReportTypeFrako(DBFactory factory) throws Exception{
        super(factory);
    }
    @Override
    public int getType(){
        return(FRAKO);
    }
    
    @Override
    public int getSelectPanelType(){
        return(SELECT_TYPE_DEVICE);
    }
    @Override
    public int getParaPanelType(){
        return(PARA_TYPE_NONE);
    }
    @Override
    public String getName(){
        return("FRAKO");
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
        ReportFrako r=null;
        
        // checkDir runs first, so if it throws, no ReportFrako is built or executed.
        checkDir(report);
        r=new ReportFrako(report);
        // The listener is set before execute, so it is attached from the start.
        r.setReportListener(listener);
        r.execute();
        return(r);
    }
    
    @Override
    public void printReport(ReportListener listener,Report report,Writer writer){
        try{
            // Printing constructs its own ReportFrako and does not call checkDir.
            ReportFrako r=new ReportFrako(report);
            
            r.setReportListener(listener);
            r.print(writer);
        }
        catch(Exception ex){
            // The exception is only printed; printReport returns normally whether or not output
            // was written.
            ex.printStackTrace();
        }
        
    }
    
    @Override
    public javax.swing.JTable getJTable(ReportListener listener,Report report){
        javax.swing.JTable ret=null;
        // Dumps the current stack to standard error and returns null for any input.
        Thread.dumpStack();
        return(ret);
    }
    @Override
    public boolean canHTML(){
        // False: among the six formats, only CSV below is offered for this type.
        return(false);
    }
    @Override
    public boolean canCSV(){
        return(true);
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
        // Both this and setOneFile return false, unlike the other device-selecting types.
        return(false);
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
        // Always returns null; no check dialog is built.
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
