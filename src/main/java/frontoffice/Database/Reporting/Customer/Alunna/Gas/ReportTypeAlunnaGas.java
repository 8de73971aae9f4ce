package frontoffice.Database.Reporting.Customer.Alunna.Gas;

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

/**
 * ReportType Alunna Gas 
 *
 */
public class ReportTypeAlunnaGas  extends ReportType implements Serializable{

	/**
	 * ReportTypeAlunnaMonthList uses the same value. It only has to stay fixed here so that stored
	 * instances of this class can still be read.
	 */
	private static final long serialVersionUID = -667135198388955621L;

	
	public ReportTypeAlunnaGas(DBFactory factory) throws Exception{
		super(factory);
	}
	
	/**
	 * CustomerType
	 * 	   
	 *	   @return
	 */
	public int getCustomerType(){
		return 58;
	}

	/**
	 * Returns the Type
	 * 
	 * @return Tpye of Report
	 */
	public int getType(){
		// Differs from 84, the month list of the same customer type 58.
		return ALUNNA_GAS;
	}
	
	
	/**
	 * Returns the Internal Name
	 * 	
	 * 	@return Name
	 */
	public String getName(){
		return "Gas-Verbrauch";
	}
	
	
	public int getSelectPanelType(){
		return SELECT_TYPE_STRUCTURE;
	}

	
	public int getParaPanelType(){
		return PARA_TYPE_ALUNNA_GAS;
	}
	
	
	/**
	 * Initialize default Values for new Report
	 * 
	 * @param r Report
	 */
	protected void initDefault(Report r){
		// Only the basic defaults are set. Unlike the month list, no period, times or file type
		// are preset.
		initDefaultBasic(r);
	}

	
	
 	/**
 	 *  Generates Report
 	 * 
 	 *	@param listener Listener
 	 *	@param report Report
 	 *	@return BasicReport 
 	 *	@throws Exception
 	 */
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception{
		ReportAlunnaGas r = null;
		// The ReportAlunnaGas constructor runs checkDir again.
		checkDir(report);
   		r = new ReportAlunnaGas(report);
		r.setReportListener(listener);
		r.execute();

		return r;
	}
	
	
	/**
	 * Writes Report into Stream for print
	 * 
	 * @param listener Listener
	 * @param report Report
	 * @param writer Writers
	 */
	public void printReport(ReportListener listener, Report report,Writer writer){
		try{
			ReportAlunnaGas r = new ReportAlunnaGas(report);
			r.setReportListener(listener);
			// Failures on the print path are only printed, so the caller gets no signal.
			r.print(writer);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Return JTable
	 * 
	 * @param listener Listener
	 * @param report Report
	 * @return JTable
	 */
	public JTable getJTable(ReportListener listener, Report report){
		JTable ret=null;
		// Always returns null. The stack dump on stderr shows which caller asked for a table.
		Thread.dumpStack();
		return ret;
	}
	

	public boolean canHTML(){
		return true;
	}
	
	public boolean canRTF(){
		return false;
	}

	public boolean canPDF(){
		return false;
	}
	
	public boolean canCSV(){
		return true;
	}
	
	
	public boolean canEXCEL(){
		return true;
	}
		
	public boolean canEXCEL_XLSX(){
		return true;
	}
	
	public boolean disablePeriodSelect(){
		return false;
	}

	
	/**
	 * Can File be written for all Selection in one File?
	 * 
	 */
	public boolean enableOneFile(){
		return false;
	}
	
	/**
	 * select File for one File
	 * 
	 * @return
	 */
	public boolean setOneFile(){
		return false;
	}


	/**
	 * executes all Check for a Report
	 * 
	 * @param frame JFrame
	 * @param report Report
	 * @return JDialog
	 */
	public JDialog check(JFrame frame,Report report){
		return null;
	}
	
	public  String getDemoName(){
		return "DemoAllunaGas";
	}
	
	public boolean enableMail(){
		return true;
	}

	public boolean disableTillTime(){
		return false;
	}

	
	
}
