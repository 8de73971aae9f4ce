/*
 * Registers the per-shift specific energy report with the report framework. It gives the type
 * code, display name and the panel types for choosing two channels and the shift parameters, and
 * states which output formats and options the report allows. executeReport and printReport each
 * build a new ReportSallerSchichtSpezEnergy, whose constructor already computes the table, and
 * then either write files or print to the given writer.
 */
package frontoffice.Database.Reporting.Customer.Saller.SchichtSpez;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Serializable;
import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeSallerSchichtSpezEnergy extends ReportType implements Serializable {

	private static final long serialVersionUID = -667135198388955621L;
	
	public ReportTypeSallerSchichtSpezEnergy(DBFactory factory) throws Exception{
        super (factory);
    }

    public int getType (){
        return SALLER_SCHICHT_SPEZ;
    }
    
    public int getCustomerType() {
		return 57;
	}
	
    public String getName (){
        return "Spez.-Energie/Schicht";
    }

    public int getSelectPanelType (){
        return SELECT_TYPE_SALLER_TWO_CHANNEL;
    }
    public int getParaPanelType (){
        return PARA_TYPE_SALLER_SCHICHT_SPEZ;
    }
    protected void initDefault (Report r){
        initDefaultBasic (r);
    }

    /**
     * checkDir runs here and again in the report's constructor. Unlike in printReport, exceptions
     * from construction or execution reach the caller.
     */
    public BasicReport executeReport (ReportListener listener,Report report) throws Exception  {
        ReportSallerSchichtSpezEnergy r=null;
        checkDir (report);
        r = new ReportSallerSchichtSpezEnergy(report);
        r.setReportListener (listener);
        r.execute();
        return r;
    }

    /**
     * Exceptions while building or printing are only printed, so the writer may receive nothing.
     */
    public void printReport (ReportListener listener,Report report, Writer writer){
        try{
            ReportSallerSchichtSpezEnergy r = new  ReportSallerSchichtSpezEnergy(report);
            r.setReportListener (listener);
            r.print(writer);
        }
        catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * There is no table view: the method prints the current stack trace and returns null.
     */
    public JTable getJTable (ReportListener listener,Report report){
        JTable ret = null;
        Thread.dumpStack ();
        return ret;
    }

    /**
     * HTML, CSV and both Excel formats are offered; PDF and RTF are not.
     */
    public boolean canHTML (){return true; }
    public boolean canCSV (){return true; }
    public boolean canEXCEL (){return true; }
    public boolean canEXCEL_XLSX (){return true; }
    public boolean canPDF (){return false; }
    public boolean canRTF (){return false; }
    public boolean enableOneFile (){return true;}
    public boolean setOneFile (){return false;}

    public boolean disablePeriodSelect (){ return false;}
    public JDialog check (JFrame frame, Report report){return null;}
    public String getDemoName (){ return "DemoSallerSchichtSpez"; }

    public boolean enableMail (){ return true; }
    public boolean disableTillTime (){ return false; }

}
