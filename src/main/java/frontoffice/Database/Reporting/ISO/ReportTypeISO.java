/*
 * Groups the ISO 50.001 chart reports under one parent report type. It produces no report itself:
 * the Jasper layout and the execution both return null, and it only declares export formats and
 * period options. childs builds fresh instances of the eleven chart types and copies this group's
 * active flag onto each, so the constructor's function and licence check governs them all.
 */
package frontoffice.Database.Reporting.ISO;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.ISO.ISOBarChart.ReportTypeISOBarChart;
import frontoffice.Database.Reporting.ISO.ISOBarStackChart.ReportTypeISOBarStackChart;
import frontoffice.Database.Reporting.ISO.ISOCompareBarChart.ReportTypeISOCompareBarChart;
import frontoffice.Database.Reporting.ISO.ISOCompareChart.ReportTypeISOCompareChart;
import frontoffice.Database.Reporting.ISO.ISOCompareMinMax.ReportTypeISOCompareMinMaxChart;
import frontoffice.Database.Reporting.ISO.ISOCompareTwo.ReportTypeISOCompareTwoChart;
import frontoffice.Database.Reporting.ISO.ISOCompareYearsChart.ReportTypeISOCompareYearsChart;
import frontoffice.Database.Reporting.ISO.ISOLimitValue.ReportTypeISOLimitValueChart;
import frontoffice.Database.Reporting.ISO.ISOMultiChart.ReportTypeISOMultiChart;
import frontoffice.Database.Reporting.ISO.ISOPieChart.ReportTypeISOPieChart;
import frontoffice.Database.Reporting.ISO.ISOProgression.ReportTypeISOProgressionChart;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Security.FunctionManager;

import java.io.Writer;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeISO extends ReportType
{
	private static final long serialVersionUID = -4295037929140575185L;
	/**
	 * Marks the type as a main group; the activation test below runs only once, at construction.
	 */
	public ReportTypeISO(DBFactory df) throws Exception {
		  super(df);
		  setMainGroup(true);
		  // active when the ISO function is enabled or the licence is of ISO type
		  setActive(FunctionManager.getDefault(df).isFunctionActive(1) || LicenceCheck.getDefault(df).getFOTypeID() == 3);
	  }
	
	public int getType() {return 0;}
	public int getParaPanelType() {return PARA_TYPE_NONE;}
	public int getSelectPanelType() {return SELECT_TYPE_NONE;}
	public String getName() {return "ISO 50.001";}
	public String getDemoName() {return "ISO50001";}
	/**
	 * The group supplies no Jasper layout; the chart types come from childs.
	 */
	public IJasperReport getJasperReport(Report report) throws Exception {return null;}
	public void printReport(ReportListener reportListener, Report report, Writer writer) {};
	/**
	 * Prints the current call stack to standard error and returns null.
	 */
	public JTable getJTable(ReportListener reportListener, Report report){JTable ret = null;Thread.dumpStack();return ret;};
	/**
	 * HTML, Excel, PDF and RTF exports are offered; CSV and XLSX are not.
	 */
	public boolean canHTML() {return true;}
	public boolean canCSV() {return false;}
	public boolean canEXCEL() {return true;}
	public boolean canEXCEL_XLSX() {return false;}
	public boolean canPDF() {return true;}
	public boolean canRTF() {return true;}
	public boolean enableOneFile() {return false;}
	public boolean setOneFile() {return false;}
	public boolean isJasperReport() {return true;}
	public boolean disablePeriodSelect(){return false;}
	protected void initDefault(Report r) {initDefaultBasic(r);}
	public BasicReport executeReport(ReportListener reportListener, Report report) throws Exception {return null;};
	
	/**
	 * If a child constructor throws, the exception is printed. The returned list then holds only
	 * the children made before it, and none of them has had its active flag copied, since the loop
	 * runs only after all are added.
	 */
	public ArrayList<ReportType> childs() {
	    ArrayList<ReportType> list = new ArrayList<ReportType>();
	    try {
	    	list.add(new ReportTypeISOBarChart(getDBFactory()));
	    	list.add(new ReportTypeISOCompareBarChart(getDBFactory()));
	    	list.add(new ReportTypeISOCompareYearsChart(getDBFactory()));
	    	list.add(new ReportTypeISOLimitValueChart(getDBFactory()));
	    	list.add(new ReportTypeISOPieChart(getDBFactory()));
	    	list.add(new ReportTypeISOCompareChart(getDBFactory()));
	    	list.add(new ReportTypeISOCompareMinMaxChart(getDBFactory()));
	    	list.add(new ReportTypeISOCompareTwoChart(getDBFactory()));
	    	list.add(new ReportTypeISOBarStackChart(getDBFactory()));
	    	list.add(new ReportTypeISOProgressionChart(getDBFactory()));
        	list.add(new ReportTypeISOMultiChart(getDBFactory()));
	    	// Children follow the group's state, so a group that failed the activation check
	    	// leaves every child inactive.
	    	for (ReportType r:list) {
	    		r.setActive(isActive());
	    	}
		    return list;
		} catch (Exception e) {
		  e.printStackTrace();
		}
	    return list;
	}
	/**
	 * No pre-run dialog is shown for this type.
	 */
	public JDialog check(JFrame frame, Report report) {
		return null;
	} 
	
	public boolean enableMail() {
	  return true;
	}
	
	public boolean disableTillTime() {
		return false;
	}
}
