/*
 * Supplies PeakBean rows to JasperReports. The two-argument constructor builds one bean for each
 * day of a PeakChartDataSource, using the given medium for units, and create wraps the list in a
 * JRBeanCollectionDataSource. The no-argument constructor selects test mode, in which create
 * rebuilds two fixed sample rows on every call. The report parameters are an empty map until
 * setParams replaces it.
 */
package frontoffice.Database.Reporting.Peak;

import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Util.DateTool;
import frontoffice.Util.DayValue;
import frontoffice.Gui.Analysis.PeakChart.PeakChartDataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class PeakSource extends ReportSource
{
	ArrayList<PeakBean> list = null;
	Map<String,Object> params = new HashMap<String,Object>();
	PeakChartDataSource dataSource = null;
	Medium medium = null;
	/**
	 * Decides whether create builds sample data; only the two-argument constructor clears it.
	 */
	boolean isTest = true;
	public PeakSource()
	{
		super(PeakBean.class);
		isTest = true;
	}
	/**
	 * The list is built here, before create is called; if building fails, the error is printed and
	 * the list may stay null or be only partly filled.
	 */
	public PeakSource(Medium medium,PeakChartDataSource dataSource)
	{
		super(PeakBean.class);
		isTest = false;
		this.dataSource = dataSource;
		this.medium = medium;
		try
		{
			createList();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Nothing is released; the bean list stays in place for later create calls.
	 */
	public void dispose(JRDataSource dataSource) throws JRException
	{
	}
	@Override
	public JRDataSource create(JasperReport report) throws JRException
	{
		// In test mode any earlier list is replaced on each call.
		if (isTest)
			createTestList();
		JRBeanCollectionDataSource ret =  new JRBeanCollectionDataSource(list);
		return(ret);
	}
	public void createTestList()
	{
		// Two sample rows for the date DateTool returns for (2011,1,1) and the day after; the null
		// medium makes them use kW and kWh.
		Calendar c1 = DateTool.getCalendar(2011,1,1);
		list = new ArrayList<PeakBean>();
		PeakBean p = null;
		p = new  PeakBean(c1.getTimeInMillis(),9999.0,8888.0,345.0,96,null);
		list.add(p);
		c1.add(Calendar.DAY_OF_YEAR,1);
		p = new  PeakBean(c1.getTimeInMillis(),6677.0,4566.0,145.0,96,null);
		list.add(p);
	}
	public void createList() throws Exception
	{
		list = new ArrayList<PeakBean>();
		// One bean for each DayValue, in the order the data source returns them.
		for (DayValue v : dataSource.values())
			list.add(new PeakBean(v.getTime(), v.getMaxPower(), v.getAvg(), v.getWork(), v.getCount(),medium));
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
