/*
 * Registers the consulting year/month-peak report with the reporting framework. It supplies the
 * list-box type, name, panel types and export capabilities, and fills a new Report with a default
 * one-year window. Each run is handed to a ReportCYMP built from that Report, and executeReport,
 * getJasperReport and printReport each create a fresh instance, so no state is shared between
 * calls.
 */
package frontoffice.Database.Reporting.Consulting.YearMonthPeak;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeCYMP extends ReportType {
	private static final long serialVersionUID = -4295037929140575185L;

	public ReportTypeCYMP(DBFactory dbFactory) throws Exception {
		super(dbFactory);
	}

	/************************************
	 * Returns the type of the report <br>( this is the type used in the list box) <br>
	 * @return	the report type
	 */
	@Override
	public int getType(){return CONSULTING_YEAR_MONTH_PEAK;}

	/********************************************************************************************************
	 * Returns the type of source set panel for selecting the items to add <br>
	 * @return the select panel type
	 */
	@Override
	public int getSelectPanelType(){return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;}

	@Override
	public int getParaPanelType(){return PARA_TYPE_TEMPLATE;}

	/***************************************
	 * Returns the name of the report in the list select <br>
	 * @return	the name of the report
	 */
	@Override
	public String getName(){return "Jahr Benutzerstunden";}
	@Override
	public String getDemoName(){return "DemoConsultingJahrBenutzerstunden";}

	@Override
	protected void initDefault(Report report) {
		
		report.setPeriod(2592000);
		report.setTimeType(Report.TIMETYPE_LASTYEAR);
		
		// Builds the window from midnight on the 1st of the current month. For a call in month M
		// of year Y, fromTime is the 1st of M in Y-1 and tillTime is the 1st of M in Y, so the
		// span covers the twelve complete months before the current one.
		Calendar calendar=Calendar.getInstance();
		calendar.set(Calendar.SECOND,0);
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.HOUR_OF_DAY,0);
		calendar.set(Calendar.DATE,1);
		calendar.add(Calendar.YEAR,-1);
		report.setFromTime(calendar.getTimeInMillis());
		
		// Adding the year back on the same calendar makes tillTime exactly one calendar year after
		// fromTime.
		calendar.add(Calendar.YEAR,1);
		report.setTillTime(calendar.getTimeInMillis());
		
		report.setFileType(Report.FILETYPE_PDF);
		
	}
	@Override
	public BasicReport executeReport(ReportListener reportListener,Report report) throws Exception {

		ReportCYMP reportCYMP=null;
		
		// checkDir runs before the report object is built, so the Report's target directory is
		// checked before any work starts.
		checkDir(report);
		reportCYMP=new ReportCYMP(report);
		
		// The listener is attached before execute so it is in place for the whole run; the
		// executed instance is then returned as the BasicReport.
		reportCYMP.setReportListener(reportListener);
			
		reportCYMP.execute();
		return reportCYMP;
	}
	@Override
	public IJasperReport getJasperReport(Report report) throws Exception{
		
		// Returned without calling execute or attaching a listener, unlike executeReport.
		ReportCYMP reportCYMP=new ReportCYMP(report);
		return reportCYMP;
	}

	@Override
	public void printReport(ReportListener reportListener, Report report,Writer writer) {
		
		// Any failure while building or printing is only written to stderr; the caller gets no
		// exception and no signal that nothing was printed.
		try{
			ReportCYMP reportCYMP=new ReportCYMP(report);
			reportCYMP.setReportListener(reportListener);
			reportCYMP.print(writer);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}

	}

	@Override
	public JTable getJTable(ReportListener reportListener,Report report){
		JTable ret=null;
		Thread.dumpStack();
		return ret;
	}

	/**
	 * Export formats offered are HTML, Excel, PDF and RTF; CSV and XLSX are reported as
	 * unsupported, and single-file output is neither enabled nor preset.
	 */
	@Override public boolean canHTML(){return true;}
	@Override public boolean canCSV(){return false;}
	@Override public boolean canEXCEL(){return true;}
	@Override public boolean canEXCEL_XLSX(){return false;}
	@Override public boolean canPDF(){return true;}
	@Override public boolean canRTF(){return true;}
	@Override public boolean enableOneFile(){return false;}
	@Override public boolean setOneFile(){return false;}
	
	@Override public boolean disablePeriodSelect(){return false;}
	
	@Override public boolean isJasperReport(){return true;}

	@Override
	public JDialog check(JFrame frame,Report report){
		return null;
	}
	@Override
	public int getTimeTypeAllowed(){return 5;}
	
	@Override public boolean enableMail(){return true;}

	@Override public boolean disableTillTime(){return false;}
	
}
