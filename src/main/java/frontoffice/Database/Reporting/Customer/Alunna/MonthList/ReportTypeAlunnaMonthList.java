package frontoffice.Database.Reporting.Customer.Alunna.MonthList;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Serializable;
import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * ReportTypeAlunnaMonthList
 *
 */
public class ReportTypeAlunnaMonthList  extends ReportType implements Serializable{

	/**
	 * ReportTypeAlunnaGas uses the same value. It only has to stay fixed here so that stored
	 * instances of this class can still be read.
	 */
	private static final long serialVersionUID = -667135198388955621L;
	
	public ReportTypeAlunnaMonthList(DBFactory factory) throws Exception{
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
		// Differs from 75, the gas report of the same customer type 58.
		return ALUNNA_MONTH_LIST;
	}
	
	/**
	 * Returns the Internal Name
	 * 
	 * @return Name
	 */
	public String getName(){
		return "Monatswertliste";
	}
	
	public int getSelectPanelType(){
		return SELECT_TYPE_STRUCTURE;
	}
	
	public int getParaPanelType(){
		return PARA_TYPE_ALLUNA_MONTH_LIST;
	}

	
	/**
	 * Initialize default Values for new Report
	 * 
	 * @param r Report
	 */
	protected void initDefault(Report r){
		
		// A 30-day period (2592000 s) makes ReportAlunnaMonthList use its date-only format.
		r.setPeriod(2592000);
		r.setTimeType(Report.TIMETYPE_YEAR);
				
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MINUTE,0);
		// The start is 1 January of the current year at the day start hour. The milliseconds are
		// kept, but ReportAlunnaMonthList snaps the start to 00:00 on the first anyway.
		c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
		c.set(Calendar.DAY_OF_MONTH,1);				
		c.set(Calendar.MONTH,0);				
	
		r.setFromTime(c.getTimeInMillis());
		
		// Till is one year later, which covers twelve months. Because generation caps till at now,
		// a current year lists only the months already completed.
		c.add(Calendar.YEAR,1);
		r.setTillTime(c.getTimeInMillis());
				
		// File type 2 is written as an .xls file.
		r.setFileType(Report.FILETYPE_EXCEL);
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
		ReportAlunnaMonthList r = null;
		// The ReportAlunnaMonthList constructor runs checkDir again.
		checkDir(report);
   		r = new ReportAlunnaMonthList(report);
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
			ReportAlunnaMonthList r = new ReportAlunnaMonthList(report);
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
	 */
	public JDialog check(JFrame frame,Report report){
		return null;
	}
	
	public  String getDemoName(){
		return "DemoAllunaMonthList";
	}
	
	public boolean enableMail(){
		return true;
	}

	public boolean disableTillTime(){
		return false;
	}

}
