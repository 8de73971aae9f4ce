/*
 * Describes the device report ("Geräte") to the reporting framework. It selects devices, uses the
 * sum/from/till/start/period parameter panel, supplies a demo name, and offers HTML, CSV and both
 * Excel formats. executeReport calls checkDir, builds a ReportDevice from the Report, attaches the
 * listener, executes it and returns it. printReport builds a separate ReportDevice, prints it to a
 * Writer and only logs exceptions. Defaults come from initDefaultBasic, not from a custom date
 * range.
 */
package frontoffice.Database.Reporting.Communication;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

public class ReportTypeDevice extends ReportType {
    
    /**
     * Serialization id; changing it breaks deserialization of instances written with the old
     * value.
     */
    private static final long serialVersionUID = -1462747352711212946L;
    
    /**
     * The factory goes to ReportType as is; any exception from it propagates.
     */
    public ReportTypeDevice(DBFactory factory) throws Exception{
        super(factory);
    }
    @Override
    public int getType(){
		return(DEVICE);
    }
    
    @Override
    public int getSelectPanelType(){
        return(SELECT_TYPE_DEVICE);
    }
    @Override
    public int getParaPanelType(){
        // The only type here that uses this parameter panel.
        return(PARA_TYPE_SUM_FROM_TILL_START_PERIOD);
    }
    @Override
    public String getName(){
        return("Geräte");
    }
    @Override
    public String getDemoName(){
        return("DemoGeraete");
    }
    @Override
    protected void initDefault(Report r){
        initDefaultBasic(r);
    }
    @Override
    public BasicReport executeReport(ReportListener listener,Report report) throws Exception{
        ReportDevice r=null;
        
        // Because checkDir precedes construction, a failure there leaves no ReportDevice created.
        checkDir(report);
        r=new ReportDevice(report);
        // The listener is attached before execute, so it is already set when the run begins.
        r.setReportListener(listener);
        r.execute();
        return(r);
    }
    
    @Override
    public void printReport(ReportListener listener,Report report,Writer writer){
        try{
            // A new ReportDevice is created for printing, without checkDir and separate from any
            // executed instance.
            ReportDevice r=new ReportDevice(report);
            
            r.setReportListener(listener);
            r.print(writer);
        }
        catch(Exception ex){
            // Failures are only printed, so the caller gets no error back.
            ex.printStackTrace();
        }
        
    }
    
    @Override
    public javax.swing.JTable getJTable(ReportListener listener,Report report){
        javax.swing.JTable ret=null;
        // Prints the current stack trace to standard error and returns null.
        Thread.dumpStack();
        return(ret);
    }
    @Override
    public boolean canHTML(){
        // HTML, CSV and both Excel formats return true; PDF and RTF return false.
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
        // True, with setOneFile below false, the same pairing as the BSL and channel types.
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
        // Null for every frame and report; no dialog is shown.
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
