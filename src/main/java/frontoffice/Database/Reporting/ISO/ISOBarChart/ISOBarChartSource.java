/*
 * Turns a report's user objects into a list of chart beans, sorted with the largest value first,
 * and hands it to JasperReports as a bean data source. The report constructor fills the list at
 * once. It sums each time-value object between reportFrom and reportTill, optionally scales the
 * sum by the report's medium factor, and derives the range-axis label from the last medium looked
 * up. createList builds only while list is null, so later callers such as the chart panel get the
 * same list. The no-argument constructor sets test mode, in which create replaces the list with
 * fixed sample rows.
 */
package frontoffice.Database.Reporting.ISO.ISOBarChart;

import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportMedium;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Util.Check;
import frontoffice.Util.TimeValueInterface;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ISOBarChartSource  extends ReportSource {
  ArrayList<ISOBarChartBean> list = null;
  Map<String, Object> params = new HashMap();
  /**
   * True only after the no-argument constructor, and then create rebuilds the sample list on every
   * call.
   */
  boolean isTest = true;
  long reportFrom = 0;
  long reportTill = 0;
  Report report = null;
  String rangeLable = null;
	
  public ISOBarChartSource() {
	  super( ISOBarChartBean.class);
	  isTest = true;
  }
  /**
   * An exception escaping createList is printed, not thrown, so the list may stay null or be only
   * partly filled.
   */
  public ISOBarChartSource(Report r, long from, long till) {
	  super( ISOBarChartBean.class);
	  this.report = r;
	  this.reportFrom = from;
	  this.reportTill = till;
	  isTest = false;
	  try {
		this.createList();
	} catch (Exception e) {
		e.printStackTrace();
	}
  }
  
  /**
   * Falls back to the report name when the title counts as empty under Check.isEmpty.
   */
  public String getTitle() {
	  String ret = report.getTitle();
	  if (Check.isEmpty(ret)) {
		ret = report.getName(); 
	  }
	  return ret;
  }
	  
  public String getSubTitle() {
	  String ret = report.getSubTitle();
	  if (ret == null) {ret = "";}
	  return ret;
  }

  public String getFooterText() {
	  String ret = report.getFooter();
	  if (ret == null) {ret = "";}
	  return ret;
  }
  	
  /**
   * Outside test mode this wraps the list built by the report constructor.
   */
  public JRDataSource create(JasperReport report) throws JRException {
	if (isTest){createTestList();}
    JRBeanCollectionDataSource ret = new JRBeanCollectionDataSource(list); 
    return ret;
  }
  
  public void createTestList() {
	  list = new ArrayList<ISOBarChartBean>();
	  ISOBarChartBean p = null;

	  p = new ISOBarChartBean( "Objekt 1",100 ,"Mw",Color.orange);  list.add(p);
	  p = new ISOBarChartBean( "Objekt 2",120 ,"Mw",Color.orange);  list.add(p);
	  p = new ISOBarChartBean( "Objekt 3", 180,"Mw",Color.orange);  list.add(p);
	  p = new ISOBarChartBean( "Objekt 3", 111,"Mw",Color.orange);  list.add(p);
	  p = new ISOBarChartBean( "Objekt 4", 120,"Mw",Color.orange);  list.add(p);

	  
	  rangeLable="Verbrauch MWh";
  }
  
  public ArrayList<ISOBarChartBean> createList() throws Exception {
	  if (list == null) {
		  list = new ArrayList<ISOBarChartBean>();	  
		  double sum = 0;
		  String unit = null;
		  
		  ISOBarChartBean p = null;
		  TimeValueInterface tv = null;
		  ReportMedium reportMedium = null;
		  // Only objects implementing TimeValueInterface add a bar. One that throws is printed and
		  // skipped, and the rest still run.
		  for (Object o:report.userObjects()) {
		    
			  if (o instanceof TimeValueInterface) {
				  try {
					tv = (TimeValueInterface) o;
						
					sum = tv.getSum(reportFrom, reportTill);
					reportMedium = report.getReportMedium(tv.getMedium());
					if (reportMedium != null) {
						unit = reportMedium.getUnit();
						// With a report medium, the sum is scaled and shown in that medium's unit;
						// for example, a sum of 2500 with factor 0.001 becomes 2.5. Without one,
						// the raw sum keeps the medium's own unit.
						sum *= reportMedium.getFactor();
					} else {
						unit =  tv.getMedium().getUnit();
					}
					FODebug.println("tv.getName():" + tv.getName() + " " + sum + " " +  unit + " " + reportFrom + " " + reportTill + " " + reportMedium);
					p = new ISOBarChartBean( tv.getName(),sum, unit, tv.getMedium().getColor(1));
					list.add(p);	
				  } catch (Exception e) {
					e.printStackTrace();
				  }
			  }
		  }
		  sortByValue(list);
		  String intervall = "";
		  // reportMedium holds the lookup from the last object processed, so the label follows
		  // that medium. With no time-value objects it is still null, and the generic label is
		  // used.
		  if (reportMedium != null) {
			  intervall = MeasurePos.getPeriodName(report.getPeriod());
			  rangeLable = reportMedium.getMedium().getName() + " [" + reportMedium.getUnit()+"/" + intervall + "] ";
		  } else {
			  rangeLable="Verbrauch";
		  }
	  }
	  return list;
  }
  

  // sorts descending by value
  public static  synchronized void sortByValue(ArrayList<ISOBarChartBean> list) {
	 // Returns 1 when o2 is larger, so bigger values come first; for example, 100, 180, 120 sorts
	 // to 180, 120, 100. Equal values keep their order because Collections.sort is stable.
	 Comparator<ISOBarChartBean> myComparator = new Comparator<ISOBarChartBean>() {
		  public  int compare(ISOBarChartBean o1, ISOBarChartBean o2) { 
			  int ret = 0;
			  if ((o2.getWert() - o1.getWert()) > 0) {
			    ret= 1;
			  } else if ((o2.getWert() - o1.getWert()) < 0) {
				ret= -1;
			  } 
			  return ret;
			} 
	   }; 
       Collections.sort(list, myComparator); 
  }
  
  
  public String getName(int monthNr){ 
	String ret = "";
	return ret;
  }
  
  public void dispose(JRDataSource dataSource) throws JRException {}
  
  public Map<String, Object> getParams(){
	  return params;	  
  }
	  
  public void setParams(Map<String, Object> params) {
	this.params = params;
  }
  
  public long getReportFrom() {
		return reportFrom;
	}

  public void setReportFrom(long reportFrom) {
		this.reportFrom = reportFrom;
  }

  public long getReportTill() {
		return reportTill;
  }
  
  public void setReportTill(long reportTill) {
		this.reportTill = reportTill;
  }
	
  public String getRangeLable() {
		return rangeLable;
  }
	
  public void setRangeLable(String rangeLable) {
		this.rangeLable = rangeLable;
  }
  
  public boolean showChartValues() {
	boolean showValues = report.getParaBoolean("PARA_SHOW_CHART_VALUES");
	return showValues;
  }
  
  /**
   * Blank or whitespace-only values become null, so callers can fall back to the range label.
   */
  public String getYLabel() {
	String yLabel = report.getPara("PARA_Y_LABEL");
	if ((yLabel != null) && (yLabel.trim().length() == 0)) {
	  yLabel = null;
	} 
	return yLabel;
  }
}
