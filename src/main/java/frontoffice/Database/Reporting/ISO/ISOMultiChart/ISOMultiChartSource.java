/*
 * Supplies the data source and the report metadata for the ISO multi chart Jasper report. Built
 * from a Report and a list of time-value sources, it copies the report's from and till times.
 * createValueLists derives a display name, date format and interval label from the report's time
 * type. ISOMultiChart reads the sources, range, interval and period from this object. The Jasper
 * data source always holds a single ISOMultiChartBean.
 */
package frontoffice.Database.Reporting.ISO.ISOMultiChart;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Util.Check;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ISOMultiChartSource extends ReportSource {

	ArrayList<ISOMultiChartBean> list = null;
	Map<String , Object >  params = new HashMap<String, Object>();
	String name = null;
	/**
	 * True only for the no-argument constructor, where create() builds its own one-bean list and
	 * no Report is set.
	 */
	boolean isTest = true;
	long reportFrom = 0;
	long reportTill = 0;
	Report report = null;
	String dateFormat = "dd";
	String intervall = ""; 
	ArrayList<TimeValueInterface> myList = null; 
	public ISOMultiChartSource() {
		super(ISOMultiChartBean.class);
		isTest = true;
	}

	/**
	 * Exceptions from createList or createValueLists are only printed, so construction still
	 * completes with whatever state was reached.
	 */
	public ISOMultiChartSource(Report report, ArrayList<TimeValueInterface> myList) {
		super(ISOMultiChartBean.class);
		this.report = report;
		reportFrom = report.getFromTime();
		reportTill = report.getTillTime();
		this.myList = myList;
		isTest = false;
		try {
			createList();
			createValueLists();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Falls back to the report name when the title is empty according to Check.isEmpty.
	 */
	public String getTitle () {
		String ret = report.getTitle();
		if (Check.isEmpty(ret))
			ret = report.getName();
		return ret;
	}

	public String getSubTitle () {
		String ret = report.getSubTitle();
		if (Check.isEmpty(ret))
			ret = "";
		return ret;
	}
	

	/**
	 * Only null is replaced here, so an empty footer is returned unchanged.
	 */
	public String getFooterText () {
		String ret = report.getFooter();
		if (ret == null) {
			ret = "";
		}
		return ret;
	}

	@Override
	public JRDataSource create(JasperReport r) throws JRException {
		if (isTest) {
			createTestList();
		}
		JRBeanCollectionDataSource ret = new JRBeanCollectionDataSource(list);
		return ret;
	}

	public void createTestList() {
		list = new ArrayList<ISOMultiChartBean>();
		ISOMultiChartBean b = new ISOMultiChartBean();
		list.add(b);
	}
	
	/**
	 * Builds the one-bean list only once; later calls return the same list.
	 */
	public ArrayList<ISOMultiChartBean> createList() throws Exception {
		if (list==null){
			list = new ArrayList<ISOMultiChartBean>();
			ISOMultiChartBean b = new ISOMultiChartBean();
			list.add(b);
		}
		return list;
	}

	public String getName() {
		return name;
	}

	public void dispose(JRDataSource ds) throws JRException {
	}

	@Override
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

	/**
	 * A value of 0 makes ISOMultiChart use each source's own period instead.
	 */
	public int getPeriod() {
		return report.getPeriod();
	}

	/**
	 * Both year time types give "Jahr" plus the year, format "MMM" and interval "Jahr". Both month
	 * types give month and year, format "dd" and "Monat". Any other type gives a "dd.MM.yyyy -
	 * dd.MM.yyyy" range name, format "dd.MM" and still "Monat".
	 */
	public void createValueLists() {
		reportFrom = report.getFromTime();
		reportTill = report.getTillTime();

		Calendar.getInstance();
		if (report.getTimeType() == Report.TIMETYPE_LASTYEAR) {
			name = "Jahr " + DateTool.getTimeString("yyyy", reportFrom);
			dateFormat = "MMM";
			intervall = "Jahr";
		} else if (report.getTimeType() == Report.TIMETYPE_YEAR) {
			name = "Jahr " + DateTool.getTimeString("yyyy", reportFrom);
			dateFormat = "MMM";
			intervall = "Jahr";
		} else if (report.getTimeType() == Report.TIMETYPE_LASTMONTH) {
			name = DateTool.getTimeString("MMMMMM yyyy", reportFrom);
			dateFormat = "dd";
			intervall = "Monat";
		} else if (report.getTimeType() == Report.TIMETYPE_MONTH) {
			name = DateTool.getTimeString("MMMMMM yyyy", reportFrom);
			dateFormat = "dd";
			intervall = "Monat";
		} else {
			name = DateTool.getTimeString("dd.MM.yyyy", reportFrom) + " - " + DateTool.getTimeString("dd.MM.yyyy", reportTill);
			dateFormat = "dd.MM";
			intervall = "Monat";
		}
	}

	public long getFrom() {
		return reportFrom;
	}

	public long getTill() {
		return reportTill;
	}
	
	public String getIntervall() {
		return intervall;
	}
	
	/**
	 * Returns the source list given to the constructor, or null after the no-argument constructor.
	 */
	public ArrayList<TimeValueInterface> list() throws Exception {
		return myList;
	}

	public String getDateFormat() {
		return dateFormat;
	}
	public Report getReport() {
		return report;
	}
}
