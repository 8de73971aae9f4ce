/*
 * Computes the per-object totals behind the ISO pie chart and serves them to the chart and, as a
 * bean collection, to JasperReports. For a real report the constructor calls createList. It sums
 * each time-value object of the report over the period, applies the report's unit and factor for
 * its medium, labels each bean with a rounded percentage share and sorts the beans largest first.
 * The list is cached, so the later createList call from ISOPieChart returns the same sorted list.
 * The no-argument constructor marks test mode, where create puts in a fixed sample list.
 */
package frontoffice.Database.Reporting.ISO.ISOPieChart;

import frontoffice.Database.FODebug;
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

public class ISOPieChartSource extends ReportSource {
	
	ArrayList<ISOPieChartBean> list = null;
	Map<String , Object> params = new HashMap<String, Object>();
	/**
	 * True only after the no-argument constructor; create then rebuilds the list from sample data.
	 */
	boolean isTest = true;
	long reportFrom = 0;
	long reportTill = 0;
	Report report = null;
	
	
	public ISOPieChartSource() {
		super(ISOPieChartBean.class);
		isTest = true;

	}
	
	public ISOPieChartSource(Report report, long from, long till) {
		super(ISOPieChartBean.class);
		this.report = report;
		reportFrom = from;
		reportTill = till;
		isTest = false;
		try {
			createList();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getTitle() {
        String ret = report.getTitle();
        // Falls back to the report name when Check.isEmpty reports the title as empty.
        if (Check.isEmpty(ret)) ret = report.getName();
        return ret;
	}
	public String getSubTitle() {
        String ret = report.getSubTitle();
        if (ret == null) ret = "";
        return ret;
	}
	public String getFooterText() {
        String ret = report.getFooter();
        if (ret == null) ret = "";
        return ret;
	}


	public JRDataSource create(JasperReport report) throws JRException {
		if (isTest) {
			createTestList();
		}
		
		JRBeanCollectionDataSource ret = new JRBeanCollectionDataSource(list);
		return ret;
	}
	
	public void createTestList() {
		list = new ArrayList<ISOPieChartBean>();
		ISOPieChartBean p = null;
		
		p = new ISOPieChartBean("Objekt 1", 100, "Mw", "", Color.blue );
		list.add(p);
		p = new ISOPieChartBean("Objekt 2", 120, "Mw", "", Color.red );
		list.add(p);
		p = new ISOPieChartBean("Objekt 3", 180, "Mw", "", Color.yellow );
		list.add(p);
		p = new ISOPieChartBean("Objekt 3", 111, "Mw", "", Color.gray );
		list.add(p);
		p = new ISOPieChartBean("Objekt 4", 120, "Mw", "", Color.green );
		list.add(p);
		
		int percent = 0;
		for (ISOPieChartBean b : list) {
			percent = (int)(b.getWert() / 533 *100);
			b.setPercent("" + percent);
		}
	}	
	
	public ArrayList<ISOPieChartBean> createList() throws Exception {
		// The list is built only once; an existing list, even an empty one, is returned as it is.
		if (list == null) {
			list = new ArrayList<ISOPieChartBean>();
			double sum = 0;
			double sumGes = 0;
			String unit = null;
			ISOPieChartBean p = null;
			TimeValueInterface tv = null;
			ReportMedium reportMedium = null;
			// Objects that are not time values are skipped. A failure on one object is printed and
			// leaves that object out, so sumGes covers only the beans that reach the list.
			for (Object o : report.userObjects()) {
				if (o instanceof TimeValueInterface) {
					try {
						tv = (TimeValueInterface)o;
						sum = tv.getSum(reportFrom, reportTill);
						reportMedium = report.getReportMedium(tv.getMedium());
						if (reportMedium != null) {
							unit = reportMedium.getUnit();
							// If the report has its own setting for this medium, the sum is scaled
							// into that unit. Otherwise the medium's own unit is used without
							// scaling.
							sum = sum * reportMedium.getFactor();
						}
						else {
							unit = tv.getMedium().getUnit();
						}
						sumGes += sum;
						FODebug.println("tv.getName():"+tv.getName()+ " " + sum +" " + unit+ " " + reportFrom + " " + reportTill + " " + reportMedium);
						Color color = tv.getMedium().getColor(1);
						
						p = new ISOPieChartBean(tv.getName(),sum, unit, "",color );
						list.add(p);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			// round the percentages so that they add up to 100
			double percent = 0;
			double rest = 0;
			int sumPercent = 0;
			int correctIndex = -1;
			int index = 0;
			for (ISOPieChartBean b : list) {
				// Each share is taken against the running sumGes, which the branches below raise
				// after a round-up and lower after a truncation. Example with values 1 and 1:
				// sumGes 2 gives 50.0 with rest 0, so the label is "50%" and sumGes stays 2. The
				// second bean also gets "50%", sumPercent reaches 100 and no later correction
				// applies.
				percent = (b.getWert() /sumGes) *100 ;
				rest = percent - (int) percent;
				FODebug.println(b.getName()+" percent:"+percent+" " + rest);
				if (rest >= 0.5 && sumPercent + percent < 100) {
					percent ++;
					sumGes += (1 - rest)*sumGes /100;
				}
				else {
					sumGes -= rest*sumGes /100;
				}
				sumPercent += (int) percent;
				b.setPercent(""+(int)percent + "%");
				if (correctIndex == -1) {
					// Picks the first bean whose value/sumGes ratio has a fractional part of at
					// least 0.5. In the example above, 0.5 - rint(0.5) = 0.5, so index 0 is
					// chosen. The bump below only happens when the labels sum to less than 100.
					if (b.getWert() / sumGes - Math.rint(b.getWert() /sumGes) >= 0.5 ) {
						correctIndex = index;
					}
				}
				index ++;
			}
			if (sumPercent < 100 && correctIndex >= 0) {
				percent = (int)(list.get(correctIndex).getWert() / sumGes * 100) + 1 ;
				list.get(correctIndex).setPercent((int)percent+"%");
			}
			
			// Sorting after the labels are set keeps each percentage with its bean.
			sortByValue(list);
		}
		return list;
	}
	

	 public static synchronized void sortByValue(ArrayList<ISOPieChartBean> list) {
			Comparator<ISOPieChartBean> myComparator = new Comparator<ISOPieChartBean>() {
				public int compare(ISOPieChartBean o1,
						ISOPieChartBean o2) {
					int ret = 0;
					// Sorts by value in descending order; equal values compare as -1.
					if (o2.getWert() - o1.getWert() > 0) {
						ret = 1;
					}
					else {
						ret = -1;
					}
					return (ret);
				}
			};
			Collections.sort(list, myComparator);
	    }	
	

	public String getName(int monthNr) {
		String ret = "";
		
		return ret;
	}


	/**
	 * No resources are held per data source, so there is nothing to release.
	 */
	public void dispose(JRDataSource dataSource) throws JRException {
	}

	public Map<String, Object> getParams() {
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
	

}
