/*
 * Builds the data for a chart that compares three consecutive periods of one measured object's
 * time values. The full constructor reads the report range and the colours, then fills valueList1
 * to valueList3 with the current window, the one before and the one before that, and puts matching
 * labels in nameList. It then rewrites each value's time into a bucket index, so that the three
 * series share one x axis. The bean collection that create hands to Jasper is only a one-bean
 * placeholder, and the series themselves are exposed through list, dataLists and getName. The
 * no-argument constructor only switches on test mode and sets default colours, leaving report and
 * object null.
 */
package frontoffice.Database.Reporting.ISO.ISOCompareMinMax;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportMedium;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.Check;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ISOCompareMinMaxChartSource extends ReportSource
{

	/**
	 * Bean collection for Jasper; holds a single zero bean once createList or createTestList has
	 * run.
	 */
	ArrayList<ISOCompareMinMaxChartBean>	list			= null;
	Map<String, Object>						params			= new HashMap<String, Object>();
	ArrayList<TimeValue>					valueList1		= null;
	ArrayList<TimeValue>					valueList2		= null;
	ArrayList<TimeValue>					valueList3		= null;
	/**
	 * Kept in the order valueList1, valueList2, valueList3 (newest window first); nameList holds
	 * the matching labels at the same indexes.
	 */
	ArrayList<ArrayList<TimeValue>>			dataLists		= new ArrayList<ArrayList<TimeValue>>();
	ArrayList<String>						nameList		= new ArrayList<String>();
	/**
	 * True only from the no-argument constructor, where no report or object exists, so create must
	 * build its own placeholder list.
	 */
	boolean									isTest			= true;

	long									reportFrom		= 0;
	long									reportTill		= 0;
	Report									report			= null;
	TimeValueInterface						object			= null;
	String									unit			= null;
	Color									color1;
	Color									color2;
	Color									color3;

	public ISOCompareMinMaxChartSource()
	{
		super(ISOCompareMinMaxChartBean.class);
		isTest = true;
		color1 = Color.red;
		color2 = Color.blue;
		color3 = Color.green;

	}

	public ISOCompareMinMaxChartSource(Report report, TimeValueInterface object)
	{
		super(ISOCompareMinMaxChartBean.class);

		this.report = report;
		reportFrom = report.getFromTime();
		reportTill = report.getTillTime();
		this.object = object;
		isTest = false;

		Medium m = object.getMedium();
		// Medium colours are used only when both the second and the third colour strings are
		// non-empty; otherwise all three fall back to red, blue and green, even if a first colour
		// is set.
		if (m != null && m.getColor2() != null && m.getColor2().length() > 0 && m.getColor3() != null && m.getColor3().length() > 0)
		{
			color1 = m.getColor(1);
			color2 = m.getColor(2);
			color3 = m.getColor(3);
		}
		else
		{
			color1 = Color.red;
			color2 = Color.blue;
			color3 = Color.green;
		}

		// Exceptions while building the lists are printed and swallowed, so a failed query leaves
		// partly filled lists and possibly a null unit instead of aborting the report.
		try
		{
			createList();
			createValueLists();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public String getTitle()
	{
		// Falls back to the report name when the title is empty.
		String ret = report.getTitle();

		if (Check.isEmpty(ret))
		{
			ret = report.getName();
		}
		return ret;
	}

	public String getSubTitle()
	{
		// Without a report subtitle, builds "parent/name": the structure name for structure data
		// sources, the device name for channels, and otherwise just the object name.
		String ret = report.getSubTitle();
		if (Check.isEmpty(ret))
		{
			if (object instanceof StructureDataSource)
			{
				StructureDataSource s = (StructureDataSource) object;
				ret = s.getStructure().getName() + "/" + s.getName();
			}
			else if (object instanceof Channel)
			{
				Channel s = (Channel) object;
				ret = s.getDevice().getName() + "/" + s.getName();
			}
			else
			{
				ret = object.getName();
			}
		}
		return ret;
	}

	public String getFooterText()
	{
		String ret = report.getFooter();
		if (ret == null)
		{
			ret = "";
		}
		return ret;
	}

	@Override
	public JRDataSource create(JasperReport report) throws JRException
	{
		// In test mode the one-bean placeholder is rebuilt here; otherwise the list from
		// createList is wrapped, and that list is still null if createList never ran.
		if (isTest)
		{
			createTestList();
		}
		JRBeanCollectionDataSource ret = new JRBeanCollectionDataSource(list);
		return ret;
	}

	public void createTestList()
	{
		list = new ArrayList<ISOCompareMinMaxChartBean>();
		ISOCompareMinMaxChartBean b = new ISOCompareMinMaxChartBean(0.0, 0.0);
		list.add(b);
	}

	public ArrayList<ISOCompareMinMaxChartBean> createList() throws Exception
	{
		if (list == null)
		{
			list = new ArrayList<ISOCompareMinMaxChartBean>();
			ISOCompareMinMaxChartBean b = new ISOCompareMinMaxChartBean(0.0, 0.0);
			list.add(b);

			sortByValue(list);
		}
		return list;
	}

	/**
	 * Orders beans by getWert, largest first; being static and synchronized, it locks on the
	 * class.
	 */
	public static synchronized void sortByValue(ArrayList<ISOCompareMinMaxChartBean> list)
	{
		Comparator<ISOCompareMinMaxChartBean> myComparator = new Comparator<ISOCompareMinMaxChartBean>()
		{
			@Override
			public int compare(ISOCompareMinMaxChartBean o1, ISOCompareMinMaxChartBean o2)
			{
				int ret = 0;
				if (o2.getWert() - o1.getWert() > 0)
				{
					ret = 1;
				}
				else
				{
					ret = -1;
				}
				return ret;
			}
		};
		Collections.sort(list, myComparator);
	}


	/**
	 * Index 0 is the newest window, as in dataLists; if the period produced no lists, any index
	 * throws IndexOutOfBoundsException.
	 */
	public String getName(int index)
	{
		String ret = nameList.get(index);
		return ret;
	}

	public void dispose(JRDataSource dataSource) throws JRException
	{

	}

	@Override
	public Map<String, Object> getParams()
	{
		return params;
	}

	public void setParams(Map<String, Object> params)
	{
		this.params = params;
	}

	public long getReportFrom()
	{
		return reportFrom;
	}

	public void setReportFrom(long reportFrom)
	{
		this.reportFrom = reportFrom;
	}

	public long getReportTill()
	{
		return reportTill;
	}

	public void setReportTill(long reportTill)
	{
		this.reportTill = reportTill;
	}

	public int getPeriod()
	{
		return report.getPeriod();
	}

	/**
	 * Fetches three adjacent windows anchored on reportFrom at offsets 0, -1 and -2, and each
	 * window is aggregated at the report period, except the weekly case, which fetches daily
	 * values and sums them. Any period outside the five handled here builds no lists. This
	 * includes the yearly one that getIntervall names. The method appends to nameList and
	 * dataLists, so calling it twice on one instance doubles them.
	 */
	public void createValueLists()
	{
		long from = 0;
		long till = 0;
		Calendar.getInstance();

		// Hourly values over whole days (the anchor day, the day before and the day before that),
		// each labelled with its date.
		if (report.getPeriod() == 3600)
		{
			from = FODate.getDay(reportFrom, 0);
			till = FODate.getDay(reportFrom, 1);
			nameList.add(DateTool.getTimeString("dd.MM.yyyy", from));
			valueList1 = object.timeValues(3600, from, till);

			from = FODate.getDay(reportFrom, -1);
			till = FODate.getDay(reportFrom, 0);
			nameList.add(DateTool.getTimeString("dd.MM.yyyy", from));
			valueList2 = object.timeValues(3600, from, till);

			from = FODate.getDay(reportFrom, -2);
			till = FODate.getDay(reportFrom, -1);
			nameList.add(DateTool.getTimeString("dd.MM.yyyy", from));
			valueList3 = object.timeValues(3600, from, till);

			dataLists.add(valueList1);
			dataLists.add(valueList2);
			dataLists.add(valueList3);
			roundLists(3600);
		}
		else if (report.getPeriod() == 7200)
		{
			from = FODate.getDay(reportFrom, 0);
			till = FODate.getDay(reportFrom, 1);
			nameList.add(DateTool.getTimeString("dd.MM.yyyy", from));
			valueList1 = object.timeValues(7200, from, till);

			from = FODate.getDay(reportFrom, -1);
			till = FODate.getDay(reportFrom, 0);
			nameList.add(DateTool.getTimeString("dd.MM.yyyy", from));
			valueList2 = object.timeValues(7200, from, till);

			from = FODate.getDay(reportFrom, -2);
			till = FODate.getDay(reportFrom, -1);
			nameList.add(DateTool.getTimeString("dd.MM.yyyy", from));
			valueList3 = object.timeValues(7200, from, till);

			dataLists.add(valueList1);
			dataLists.add(valueList2);
			dataLists.add(valueList3);
			roundLists(7200);
		}
		else if (report.getPeriod() == 86400)
		{
			// Daily values over Monday-based weeks, each labelled with its week number.
			from = FODate.getWeekStartMonday(reportFrom, 0);
			till = FODate.getWeekStartMonday(reportFrom, 1);
			FODebug.p(DateTool.getTimeString(from) + "-" + DateTool.getTimeString(till));
			// The week label is formatted from from, the Monday that starts the window.
			nameList.add("KW " + DateTool.getTimeString("ww", from));
			valueList1 = object.timeValues(86400, from, till);
			from = FODate.getWeekStartMonday(reportFrom, -1);
			till = FODate.getWeekStartMonday(reportFrom, 0);
			nameList.add("KW " + DateTool.getTimeString("ww", from));
			valueList2 = object.timeValues(86400, from, till);
			from = FODate.getWeekStartMonday(reportFrom, -2);
			till = FODate.getWeekStartMonday(reportFrom, -1);
			nameList.add("KW " + DateTool.getTimeString("ww", from));
			valueList3 = object.timeValues(86400, from, till);
			dataLists.add(valueList1);
			dataLists.add(valueList2);
			dataLists.add(valueList3);
			roundLists(86400);
		}
		else if (report.getPeriod() == 604800)
		{
			// Weekly comparison: each month window is fetched as daily values and summed into
			// seven-day totals by getWeekValues.
			from = FODate.getMonth(reportFrom, 0);
			till = FODate.getMonth29(reportFrom, 1);
			nameList.add("" + DateTool.getTimeString("MMMMM, yyyy", from));
			valueList1 = getWeekValues(object.timeValues(86400, from, till));
			from = FODate.getMonth(reportFrom, -1);
			till = FODate.getMonth29(reportFrom, 0);
			nameList.add("" + DateTool.getTimeString("MMMMM, yyyy", from));
			valueList2 = getWeekValues(object.timeValues(86400, from, till));
			from = FODate.getMonth(reportFrom, -2);
			till = FODate.getMonth29(reportFrom, -1);
			nameList.add("" + DateTool.getTimeString("MMMMM, yyyy", from));
			valueList3 = getWeekValues(object.timeValues(86400, from, till));
			dataLists.add(valueList1);
			dataLists.add(valueList2);
			dataLists.add(valueList3);
			roundLists(604800);
		}
		else if (report.getPeriod() == 2592000)
		{
			// Monthly values over calendar years, each labelled with the year.
			from = FODate.getYear(reportFrom, 0);
			till = FODate.getYear(reportFrom, 1);
			nameList.add("" + DateTool.getTimeString("yyyy", from));
			valueList1 = object.timeValues(2592000, from, till);
			from = FODate.getYear(reportFrom, -1);
			till = FODate.getYear(reportFrom, 0);
			nameList.add("" + DateTool.getTimeString("yyyy", from));
			valueList2 = object.timeValues(2592000, from, till);
			from = FODate.getYear(reportFrom, -2);
			till = FODate.getYear(reportFrom, -1);
			nameList.add("" + DateTool.getTimeString("yyyy", from));
			valueList3 = object.timeValues(2592000, from, till);
			dataLists.add(valueList1);
			dataLists.add(valueList2);
			dataLists.add(valueList3);
			roundLists(2592000);
		}

		try
		{
			// The unit set in the report for the object's medium is preferred; otherwise the
			// object's own unit is used.
			ReportMedium reportMedium = this.report.getReportMedium(this.object.getMedium());
			if (reportMedium != null)
			{
				this.unit = reportMedium.getUnit();
			}
			else
			{
				this.unit = this.object.getUnit();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Sums corrected values in runs of seven and stamps each total with the time of the seventh
	 * value. A trailing partial run is kept only if its sum is positive, and it is stamped with
	 * the last value's time. Example: 31 daily values give four totals, plus a fifth from the last
	 * three days if those sum above zero. Empty input gives an empty list.
	 */
	public ArrayList<TimeValue> getWeekValues(ArrayList<TimeValue> list)
	{

		ArrayList<TimeValue> l = new ArrayList<TimeValue>();
		int count = 0;
		double sum = 0.0;
		for (TimeValue t : list)
		{
			count++;
			sum = sum + t.getCorrectedValue();

			if (count == 7)
			{
				l.add(new TimeValue(t.getTime(), sum));
				sum = 0.0;
				count = 0;
			}
		}
		if (sum > 0 && list.size() > 0)
		{
			l.add(new TimeValue(list.get(list.size() - 1).getTime(), sum));
			sum = 0.0;
		}
		return l;

	}

	/**
	 * Overwrites each value's timestamp in place with a bucket number, so that equal positions in
	 * the three series line up on the chart; the original times are lost afterwards.
	 */
	public void roundLists(int period)
	{
		Calendar c = Calendar.getInstance();

		if (period == 3600)
		{
			for (ArrayList<TimeValue> list : dataLists)
			{
				for (TimeValue t : list)
				{
					c.setTimeInMillis(t.getTime());
					// Hour of day, 0 to 23.
					t.setTimeNotRounded(c.get(Calendar.HOUR_OF_DAY));
				}
			}
		}
		else if (period == 7200)
		{
			for (ArrayList<TimeValue> list : dataLists)
			{
				for (TimeValue t : list)
				{
					c.setTimeInMillis(t.getTime());
					t.setTimeNotRounded(c.get(Calendar.HOUR_OF_DAY));
					// After the hour is stored, an odd stored value is lowered by one, so 13 and
					// 12 both end up as 12.
					if (t.getTime() % 2 != 0)
					{
						t.setTimeNotRounded(t.getTime() - 1);
					}
				}
			}
		}
		else if (period == 86400)
		{
			for (ArrayList<TimeValue> list : dataLists)
			{
				for (TimeValue t : list)
				{
					c.setTimeInMillis(t.getTime());
					// Steps back one day before reading the weekday, so a value stamped Tuesday
					// 00:00 is filed under Monday (2); weekdays run from 1 for Sunday to 7 for
					// Saturday.
					c.add(Calendar.DAY_OF_YEAR, -1);
					FODebug.println("T1:" + DateTool.getTimeString(t.getTime()) + "  " + c.get(Calendar.DAY_OF_WEEK));
					t.setTimeNotRounded(c.get(Calendar.DAY_OF_WEEK));
				}
				FODebug.println("T1--------");
			}

			for (TimeValue tx : valueList1)
			{
				FODebug.println("Tx:" + tx.getTime());
			}

		}
		else if (period == 604800)
		{

			for (ArrayList<TimeValue> list : dataLists)
			{
				for (TimeValue t : list)
				{
					c.setTimeInMillis(t.getTime());
					FODebug.p("T1:" + DateTool.getTimeString(t.getTime()) + "  " + ((c.get(Calendar.DAY_OF_MONTH) / 7) + 1));

					// Week of month as day-of-month divided by 7: days 1 to 6 give 0, days 7 to 13
					// give 1, and days 28 to 31 give 4; the debug line above prints this plus one.
					t.setTimeNotRounded(c.get(Calendar.DAY_OF_MONTH) / 7);
				}
			}

			for (TimeValue tx : valueList1)
			{
				FODebug.println("Tx:" + tx.getTime());
			}

		}
		else if (period == 2592000)
		{
			for (ArrayList<TimeValue> list : dataLists)
			{
				for (TimeValue t : list)
				{

					// Ten seconds are subtracted first, so a value stamped exactly at 00:00 on the
					// 1st counts for the previous month; MONTH runs from 0 for January to 11 for
					// December.
					c.setTimeInMillis(t.getTime() - 10000);
					FODebug.p("TM:" + DateTool.getTimeString(t.getTime()) + "  " + (c.get(Calendar.MONTH) + 1));

					t.setTimeNotRounded(c.get(Calendar.MONTH));
				}
			}
		}

	}

	public String getIntervall()
	{
		// German interval name for the report period, used by getUnit; empty for any period not
		// listed.
		String intervall = "";

		if (report.getPeriod() == 3600)
		{
			intervall = "Stunde";
		}
		else if (report.getPeriod() == 7200)
		{
			intervall = "2 Stunden";
		}
		else if (report.getPeriod() == 86400)
		{
			intervall = "Tag";
		}
		else if (report.getPeriod() == 604800)
		{
			intervall = "Woche";
		}
		else if (report.getPeriod() == 2592000)
		{
			intervall = "Monat";
		}
		else if (report.getPeriod() == 31104000)
		{
			intervall = "Jahr";
		}

		return intervall;
	}

	public ArrayList<TimeValue> list(int index) throws Exception
	{
		return dataLists.get(index);
	}

	public TimeValueInterface getObject()
	{
		return object;
	}

	public ArrayList<ArrayList<TimeValue>> dataLists()
	{
		return dataLists;
	}

	public String getUnit()
	{
		// Example: unit m3 on a daily report gives "m3 pro Tag".
		return unit + " pro " + getIntervall();
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
	}

	public double getMinValue()
	{
		return report.getMinValue(object);
	}

	public double getMaxValue()
	{
		return report.getMaxValue(object);
	}

	public String getYLabel()
	{
		// A blank PARA_Y_LABEL becomes null, so callers need only a null check.
		String yLabel = report.getPara("PARA_Y_LABEL");

		if (yLabel != null && yLabel.trim().length() == 0)
		{
			yLabel = null;
		}
		return yLabel;
	}

	public Color getColor1()
	{
		return color1;
	}

	public Color getColor2()
	{
		return color2;
	}

	public Color getColor3()
	{
		return color3;
	}

}
