package frontoffice.Database.Reporting.ISO.ISOCompareYearsChart;

import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportMedium;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Monthly values of one object in the report range and in the same range one year (and, with
 * PARA_THREE_TIMERANGES, two years) earlier. The template gets one empty record; the chart is
 * passed as parameter.
 */
public class ISOCompareYearsChartSource extends ReportSource
{
	Map<String, Object> params = new HashMap<String, Object>();
	Report report = null;
	TimeValueInterface object = null;
	long from = 0;
	long till = 0;
	String unit = null;
	boolean threeTimeRanges = false;
	ArrayList<ArrayList<TimeValue>> dataLists = new ArrayList<ArrayList<TimeValue>>();
	ArrayList<String> nameList = new ArrayList<String>();
	Color[] colors = { Color.red, Color.blue, Color.green };

	public ISOCompareYearsChartSource(Report report, TimeValueInterface object, long from, long till)
	{
		super(Object.class);
		this.report = report;
		this.object = object;
		this.from = from;
		this.till = till;
		threeTimeRanges = report.getParaBoolean("PARA_THREE_TIMERANGES");
		try
		{
			Medium m = object.getMedium();
			if (m != null && m.getColor(1) != null) colors[0] = m.getColor(1);
			if (m != null && m.getColor(2) != null) colors[1] = m.getColor(2);
			if (m != null && m.getColor(3) != null) colors[2] = m.getColor(3);
			ReportMedium reportMedium = report.getReportMedium(m);
			double factor = 1.0;
			if (reportMedium != null)
			{
				unit = reportMedium.getUnit();
				factor = reportMedium.getFactor();
			}
			else
			{
				unit = object.getUnit();
			}
			int years = threeTimeRanges ? 3 : 2;
			Calendar c = Calendar.getInstance();
			for (int i = 0; i < years; i++)
			{
				c.setTimeInMillis(from);
				c.add(Calendar.YEAR, -i);
				long f = c.getTimeInMillis();
				nameList.add("" + c.get(Calendar.YEAR));
				c.setTimeInMillis(till);
				c.add(Calendar.YEAR, -i);
				ArrayList<TimeValue> list = object.timeValues(2592000, f, c.getTimeInMillis());
				if (list == null) list = new ArrayList<TimeValue>();
				for (TimeValue t : list)
				{
					t.setValue(t.getValue() * factor);
				}
				dataLists.add(list);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The month (Calendar.MONTH) a monthly value belongs to; a value stamped at midnight on the
	 * first belongs to the month before.
	 */
	public static int getMonth(TimeValue t)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t.getTime() - 10000);
		return c.get(Calendar.MONTH);
	}

	public ArrayList<ArrayList<TimeValue>> dataLists()
	{
		return dataLists;
	}

	public String getName(int index)
	{
		return nameList.get(index);
	}

	public Color getColor(int index)
	{
		return colors[index];
	}

	/**
	 * Y label: PARA_Y_LABEL when set, else the unit per month.
	 */
	public String getYLabel()
	{
		String yLabel = report.getPara("PARA_Y_LABEL");
		if (yLabel == null || yLabel.trim().length() == 0)
		{
			yLabel = unit + " pro Monat";
		}
		return yLabel;
	}

	public boolean showChartValues()
	{
		return report.getParaBoolean("PARA_SHOW_CHART_VALUES");
	}

	@Override
	public JRDataSource create(JasperReport jasperReport) throws JRException
	{
		return new JREmptyDataSource(1);
	}

	@Override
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
}
