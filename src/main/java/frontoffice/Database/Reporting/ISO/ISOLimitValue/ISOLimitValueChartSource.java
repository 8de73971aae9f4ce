/*
 * Supplies both the data and the captions for one object's limit-value chart report. The
 * report-based constructor prepares a one-bean list for the Jasper data source, loads the object's
 * values, unit and window captions in createValueLists, and then sets the period caption.
 * ISOLimitValueChart reads the values, window, limit and labels back through the getters. The
 * report class stores the Jasper parameters here with setParams before calling create to fill the
 * report. The no-argument constructor marks the source as a test source, for which create builds
 * its one-bean list itself.
 */
package frontoffice.Database.Reporting.ISO.ISOLimitValue;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportMedium;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.Check;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ISOLimitValueChartSource extends ReportSource {

	/**
	 * Rows handed to Jasper. Both builders put exactly one empty bean in it, while the chart and
	 * captions travel as parameters.
	 */
	ArrayList<ISOLimitValueChartBean> list = null;
	ArrayList<TimeValue> valueList = null;
	Map<String,Object> params = new HashMap<String,Object>();

	String name = null;
	/**
	 * Set true by the no-argument constructor, which makes create rebuild the list as a single
	 * test bean.
	 */
	boolean isTest = true;
	long reportFrom = 0;
	long reportTill = 0;
	Report report = null;
	TimeValueInterface object = null;
	String unit = null;
	String dateFormat = "dd";
	String intervall = "";
	String periodText = "";

	public ISOLimitValueChartSource() {
		super(ISOLimitValueChartBean.class);
		this.isTest = true;
	}

	public ISOLimitValueChartSource(Report report, TimeValueInterface object) {
		super(ISOLimitValueChartBean.class);
		this.report = report;
		this.reportFrom = report.getFromTime();
		this.reportTill = report.getTillTime();
		this.object = object;
		this.isTest = false;

		// A failure in any step is printed, not thrown, so the source can be returned with
		// valueList, unit or periodText still at their defaults.
		try {
			createList();
			createValueLists();
			periodText = getPeriodText(report.getPeriod());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the report title, or the report name when the title is empty.
	 */
	public String getTitle() {
		String ret = report.getTitle();
		if (Check.isEmpty(ret)) {
			ret = report.getName();
		}
		return ret;
	}

	/**
	 * When the report has no subtitle, builds one from the object's owner and name: structure name
	 * plus data source name for a structure data source, device name plus channel name for a
	 * channel, otherwise just the object's name.
	 */
	public String getSubTitle() {
		String ret = report.getSubTitle();
		if (Check.isEmpty(ret)) {
			if (object instanceof StructureDataSource) {
				StructureDataSource s = (StructureDataSource) object;
				ret = s.getStructure().getName() + "/" + s.getName();
			} else if (object instanceof Channel) {
				Channel s = (Channel) object;
				ret = s.getDevice().getName() + "/" + s.getName();
			} else {
				ret = object.getName();
			}
		}
		return ret;
	}

	public String getFooterText() {
		String ret = report.getFooter();
		if (ret == null) {
			ret = "";
		}
		return ret;
	}

	@Override
	public JRDataSource create(JasperReport report) throws JRException {
		if (isTest) {
			createTestList();
		}
		// Wraps the bean list. In the non-test case, that list was already built by createList in
		// the constructor.
		JRBeanCollectionDataSource ret = new JRBeanCollectionDataSource(list);
		return ret;
	}

	public void createTestList() {
		list = new java.util.ArrayList<ISOLimitValueChartBean>();
		ISOLimitValueChartBean b = null;
		b = new ISOLimitValueChartBean();
		list.add(b);
	}

	/**
	 * Creates the single-bean list on the first call only and returns the same list on later
	 * calls.
	 */
	public ArrayList<ISOLimitValueChartBean> createList() throws Exception {
		if (list == null) {
			list = new java.util.ArrayList<ISOLimitValueChartBean>();
			ISOLimitValueChartBean b = null;
			b = new ISOLimitValueChartBean();
			list.add(b);
		}
		return list;
	}

	public String getName() {
		return name;
	}

	public void dispose(JRDataSource dataSource) throws JRException {
	}

	@Override
	public Map<String,Object> getParams() {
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

	public int getPeriod() {
		return report.getPeriod();
	}

	/**
	 * Re-reads the report window, then picks the chart name, the tick date pattern and the
	 * interval caption from the report's time type. Year types name the chart by year, month and
	 * week types by month, and any other type by its from and till dates.
	 */
	public void createValueLists() {
		this.reportFrom = report.getFromTime();
		this.reportTill = report.getTillTime();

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
		} else if (report.getTimeType() == Report.TIMETYPE_LASTWEEK
				|| report.getTimeType() == Report.TIMETYPE_WEEK) {
			name = DateTool.getTimeString("MMMMMM yyyy", reportFrom);
			dateFormat = "dd.MM.yyyy HH:mm";
			intervall = "Woche";
		} else {
			name = DateTool.getTimeString("dd.MM.yyyy", reportFrom) + " - "
					+ DateTool.getTimeString("dd.MM.yyyy", reportTill) 
					;
			dateFormat = "dd.MM";
			intervall = "Monat";
		}

		// The unit comes from the report's medium entry for the object's medium when one exists,
		// otherwise from the object itself. Values are then fetched for the report period between
		// reportFrom and reportTill.
		try {
			ReportMedium reportMedium = report.getReportMedium(object
					.getMedium());
			if (reportMedium != null) {
				unit = reportMedium.getUnit();
			} else {
				unit = object.getUnit();
			}
			valueList = object.timeValues(report.getPeriod(), reportFrom,
					reportTill);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public long getFrom() {
		return this.reportFrom;
	}

	public long getTill() {
		return this.reportTill;
	}

	public String getIntervall() {
		return this.intervall;
	}

	/**
	 * Returns the list loaded by createValueLists, which stays null if that load failed.
	 */
	public ArrayList<TimeValue> list() throws Exception {
		return this.valueList;
	}

	public TimeValueInterface getObject() {
		return object;
	}

	/**
	 * Appends the period caption, e.g. unit "kWh" with period 3600 gives "kWh / Std.".
	 */
	public String getUnit() {
		return unit + " / " + periodText;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public double getMaxValue() {
		return report.getMaxValue(object);
	}

	/**
	 * Returns PARA_Y_LABEL as set. A blank value is replaced by the unit and period text, while
	 * null is returned unchanged so the chart falls back to getUnit.
	 */
	public String getYLabel() {
		String yLabel =report.getPara("PARA_Y_LABEL");
		if (yLabel != null && yLabel.trim().length() == 0) {
			yLabel = unit + " / " + periodText;
		}
		return yLabel;
	}
	
	/**
	 * Maps a period in seconds to its caption, e.g. 1800 gives "30min". Any value not listed,
	 * including 900, yields the default "15min".
	 */
	public static String getPeriodText(int period) {
		String ret = "15min";
		switch (period) {
		case 60:
			ret = "min";
			break;
		case 300:
			ret = "5min";
			break;
		case 1800:
			ret = "30min";
			break;
		case 3600:
			ret = "Std.";
			break;
		case 7200:
			ret = "2Std.";
			break;
		case 14400:
			ret = "4Std.";
			break;
		case 28800:
			ret = "8Std.";
			break;
		case 86400:
			ret = "Tag";
			break;
		case 604800:
			ret = "Woche";
			break;
		case 2592000:
			ret = "Monat";
			break;
		case 31104000:
			ret = "Jahr";
			break;
		}
		return ret;
	}	

	public String getDateFormat() {
		return dateFormat;
	}
	
	public Report getReport() {
		return report;
	}
	
}
