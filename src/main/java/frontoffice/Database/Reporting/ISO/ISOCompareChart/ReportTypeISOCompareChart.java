/*
 * Describes the ISO compare chart report type to the reporting framework. It sets the selection
 * and parameter panels and the default job timing, and it fills a new report with a last-month
 * time range. It also lists the output formats allowed and creates ReportISOCompareChart instances
 * for running, previewing or printing. The format flags set to true are HTML, Excel, PDF and RTF,
 * which are exactly the branches that ReportISOCompareChart.execute() exports.
 */
package frontoffice.Database.Reporting.ISO.ISOCompareChart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Service.Job;

import java.io.File;
import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeISOCompareChart extends ReportType{
	
	private static final long serialVersionUID = -4295037929140575185L;
	
	
	public ReportTypeISOCompareChart(DBFactory factory) throws Exception {
		super(factory);
	}
	
	@Override
	public int getType(){
		return ISO_COMPARE_CHART;
	}
	
	@Override
	public int getSelectPanelType(){
		return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
	}
	
	@Override
	public int getParaPanelType(){
		return PARA_TYPE_LOGO;
	}
	
	@Override
	public String getName(){
		return "ISO CompareChart";
	}

	@Override
	public String getDemoName(){
		return ""+"DemoISOCompareChart";
	}
	
	@Override
	public int getDefaultJobType(){
		return Job.JOB_MONTHLY;
	}

	@Override
	public int getDefaultJobStartHour(){
		return 0;
	}
	
	@Override
	public int getDefaultJobStartMinute(){
		return 0;
	}	
	
	/**
	 * The range runs from midnight on the first day of the previous month to midnight on the first
	 * day of the current month. Example: on 15 March the day is reset to 1 March 00:00, then moved
	 * back to 1 February for the from time and forward to 1 March for the till time.
	 */
	@Override
	protected void initDefault(Report r){
		// one week in seconds
		r.setPeriod(604800);
		r.setTimeType(Report.TIMETYPE_LASTMONTH);
		
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.DAY_OF_MONTH, 1);
		
  		c.add(Calendar.MONTH, -1);
  		r.setFromTime(c.getTimeInMillis());
  		c.add(Calendar.MONTH, 1);
  		r.setTillTime(c.getTimeInMillis());
  		
		r.setFileType(Report.FILETYPE_PDF);
	}
	
	@Override
	public BasicReport executeReport(ReportListener listener, Report report) throws Exception{
		ReportISOCompareChart r = null;
		if(report.getDirName()!=null && report.getDirName().length() > 0 && !new File(report.getDirName()).exists())
			throw new Exception("Folder: " + report.getDirName() + " not exists");
		r = new ReportISOCompareChart(report);	
		r.setReportListener(listener);
		r.execute();
		return r;
	}
	
	@Override
	public IJasperReport getJasperReport(Report report) throws Exception{
		ReportISOCompareChart r = new ReportISOCompareChart(report);		
		return r;
	}
	
	@Override
	public void printReport(ReportListener listener, Report report ,Writer writer) {
		try{
			ReportISOCompareChart r = new ReportISOCompareChart(report);	
			r.setReportListener(listener);
			r.print(writer);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	@Override
	public JTable getJTable(ReportListener listener, Report report){
		JTable ret = null;
		
		Thread.dumpStack();
		
		return ret;
	}

	
	@Override
	public boolean canHTML(){ return true;}
		
	@Override
	public boolean canCSV(){return false;}
		
	@Override
	public boolean canEXCEL(){return true;}
		
	@Override
	public boolean canEXCEL_XLSX(){return false;}
		
	@Override
	public boolean canPDF(){return true;}
	
	@Override
	public boolean canRTF(){ return true;}
		
	@Override
	public boolean enableOneFile(){return false;}
	
	@Override
	public boolean setOneFile(){return false;}
	
	@Override
	public boolean disablePeriodSelect(){return false;}
	
	@Override
	public boolean isJasperReport(){
		return true;
	}
	
	@Override
	public JDialog check(JFrame frame, Report report){
		return null;
	}
	
	@Override
	public int getTimeTypeAllowed(){
	    return 3;
	}
	
	@Override
	public boolean enableMail(){return true;}
	
	@Override
	public boolean disableTillTime(){return false;}
}
