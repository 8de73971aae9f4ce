/*
 * Builds, from a report's user objects, one bar-chart bean per time-value object with its summed
 * value for the report's own range and for one or two earlier ranges of the same period, plus
 * labels, unit and colors. The report constructor runs createList at once, and createList computes
 * the list only while it is null, so later callers such as the chart panel get the same list. The
 * no-argument constructor sets test mode, where create fills fixed sample rows instead. rangeLable
 * is set only as a side effect of createList or createTestList, so it stays null until one of them
 * has run.
 */
package frontoffice.Database.Reporting.ISO.ISOCompareBarChart;

import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportMedium;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Util.Check;
import frontoffice.Util.DateTool;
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

public class ISOCompareBarChartSource extends ReportSource
{

	ArrayList<ISOCompareBarChartBean> list=null;
	Map<String,Object> params=new HashMap<String,Object>();
	boolean isTest=true;
	long reportFrom=0;
	long reportTill=0;
	Report report=null;
	String rangeLable=null;
	boolean threeTimeRanges=false;

	public ISOCompareBarChartSource()
	{
		super(ISOCompareBarChartBean.class);
		isTest=true;
	}

	public ISOCompareBarChartSource(Report report, long from, long till, boolean threeTimeRanges)
	{
		super(ISOCompareBarChartBean.class);
		this.report=report;
		this.threeTimeRanges=threeTimeRanges;
		reportFrom=from;
		reportTill=till;
		isTest=false;
		try
		{
			// A failure is only printed, so the object is still built and list keeps whatever rows
			// were added before the failure.
			createList();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public String getTitle()
	{
		String ret=report.getTitle();
		// Falls back to the report name when the title is empty by Check.isEmpty.
		if (Check.isEmpty(ret)) ret=report.getName();
		return ret;
	}


	public String getSubTitle()
	{
		String ret=report.getSubTitle();
		if (ret==null) ret="";
		return ret;
	}

	public String getFooterText()
	{
		String ret=report.getFooter();
		if (ret==null) ret="";
		return ret;
	}

	@Override
	public JRDataSource create(JasperReport report) throws JRException
	{
		// Test mode rebuilds the sample list on every call. Otherwise the list from the
		// constructor is wrapped as it is.
		if (isTest==true) createTestList();
		JRBeanCollectionDataSource ret=new JRBeanCollectionDataSource(list);
		return ret;
	}

	public void createTestList()
	{
		list=new ArrayList<ISOCompareBarChartBean>();

		ISOCompareBarChartBean p=null;

		p=new ISOCompareBarChartBean("Objekt 1",100,"2013",90,"2012",80,"2011","Mw",Color.orange,Color.red,Color.green);
		list.add(p);
		p=new ISOCompareBarChartBean("Objekt 2",120,"2013",110,"2012",100,"2011","Mw",Color.orange,Color.red,Color.green);
		list.add(p);
		p=new ISOCompareBarChartBean("Objekt 3",180,"2013",170,"2012",160,"2011","Mw",Color.orange,Color.red,Color.green);
		list.add(p);
		p=new ISOCompareBarChartBean("Objekt 3",111,"2013",110,"2012",109,"2011","Mw",Color.orange,Color.red,Color.green);
		list.add(p);
		p=new ISOCompareBarChartBean("Objekt 4",120,"2013",110,"2012",115,"2011","Mw",Color.orange,Color.red,Color.green);
		list.add(p);
		rangeLable="Verbrauch MWh";
	}

	public ArrayList<ISOCompareBarChartBean> createList() throws Exception
	{
		// Computed once per instance; a second call returns the cached list unchanged.
		if (list==null)
		{
			list=new ArrayList<ISOCompareBarChartBean>();

			double 	wert1=0;
			double	wert2=0;
			double 	wert3=0;

			String 	wert1Zeit="";
			String 	wert2Zeit="";
			String 	wert3Zeit="";

			long start1=0,  ende1=0, start2=0, ende2=0,start3=0, ende3=0;

			String 	unit=null;

			ISOCompareBarChartBean p=null;

			TimeValueInterface tv=null;
			ReportMedium reportMedium=null;

			String intervall="";


				// Range 1 is the report's own from/till. Each earlier range ends where the later
				// one starts, so the three ranges adjoin without gaps.
				start1=report.getFromTime();
				Calendar c=Calendar.getInstance();
				c.setTimeInMillis(start1);
				ende1=report.getTillTime();
				ende2=start1;

				// The calendar is stepped back twice by the report period: the first step gives
				// start2 and the second gives start3.
				MeasurePos.stepTimeBack(report.getPeriod(),c);
				start2=c.getTimeInMillis();
				ende3=start2;

				MeasurePos.stepTimeBack(report.getPeriod(),c);
				start3=c.getTimeInMillis();

				// period lengths in seconds
				if (report.getPeriod()==3600)
				{
					intervall="Stunde";
					wert1Zeit="Aktuelle Stunde";
					wert2Zeit="Vorherige Stunde";
					wert3Zeit="Vor zwei Stunden";
				}
				else if (report.getPeriod()==7200)
				{
					intervall="Zwei Stunden";
					wert1Zeit="Aktuelle Stunde";
					wert2Zeit="Vorherige Stunde2";
					wert3Zeit="Vor vier Stunden";
				}
				else if (report.getPeriod()==86400)
				{
					intervall="Tag";
					wert1Zeit=DateTool.getTimeString("dd.MM.yyyy", start1);
					wert2Zeit=DateTool.getTimeString("dd.MM.yyyy", start2);
					wert3Zeit=DateTool.getTimeString("dd.MM.yyyy", start3);
				}
				else if (report.getPeriod()==604800)
				{
					intervall="Woche";
					wert1Zeit="KW "+DateTool.getTimeString("ww", start1);
					wert2Zeit="KW "+DateTool.getTimeString("ww", start2);
					wert3Zeit="KW "+DateTool.getTimeString("ww", start3);
				}
				else if (report.getPeriod()==2592000)
				{
					intervall="Monat";
					wert1Zeit=DateTool.getTimeString("MMMMM yyyy", start1);
					wert2Zeit=DateTool.getTimeString("MMMMM yyyy", start2);
					wert3Zeit=DateTool.getTimeString("MMMMM yyyy", start3);
				}
				else if (report.getPeriod()==31104000)
				{
					intervall="Jahr";
					wert1Zeit=DateTool.getTimeString("yyyy", start1);
					wert2Zeit=DateTool.getTimeString("yyyy", start2);
					wert3Zeit=DateTool.getTimeString("yyyy", start3);
				}

				Color color1=null,color2=null,color3=null;

				int index=0;

				// Objects that are not TimeValueInterface produce no bean.
				for (Object o : report.userObjects())
				{
					if (o instanceof TimeValueInterface)
					{
						try
						{
							tv=(TimeValueInterface)o;
							wert1=tv.getSum(start1, ende1);
							wert2=tv.getSum(start2, ende2);
							// Without three ranges, wert3 is never assigned and stays 0, so the
							// bean and the scaling below carry 0.
							if (threeTimeRanges==true) wert3=tv.getSum(start3, ende3);

							reportMedium=report.getReportMedium(tv.getMedium());

							// A report medium sets the unit and scales all three sums by its
							// factor, e.g. a sum of 2500 with factor 0.001 becomes 2.5. Without
							// one, the medium's own unit is used unscaled.
							if (reportMedium!=null)
							{
								unit=reportMedium.getUnit();

								wert1*=reportMedium.getFactor();
								wert2*=reportMedium.getFactor();
								wert3*=reportMedium.getFactor();
							}
							else
							{
								unit=tv.getMedium().getUnit();
							}

							color1=tv.getMedium().getColor(1);
							color2=tv.getMedium().getColor(2);
							color3=tv.getMedium().getColor(3);

							FODebug.println("tv.getName():"+tv.getName()+" "+wert1+" "+wert1Zeit+ " "+wert2+" "+wert2Zeit+ " Unit:"+unit+" "+DateTool.getTimeString(reportFrom)+"-"+DateTool.getTimeString(reportTill)+" "+reportMedium);

							p=new ISOCompareBarChartBean(tv.getName(),wert1,wert1Zeit,wert2,wert2Zeit,wert3,wert3Zeit,unit,color1,color2,color3);
							list.add(p);
						}
						catch(Exception e)
						{
							// A failing object is printed and skipped; the loop continues with the
							// next one.
							e.printStackTrace();
						}
					}
					index++;
				}

				sortByValue(list);

				// Uses the report medium of the last object in the loop. For example, a medium
				// named Gas with unit kWh over a daily period gives "Gas [kWh/Tag] ".
				if (reportMedium!=null)
				{
					rangeLable=reportMedium.getMedium().getName()+" ["+reportMedium.getUnit()+"/"+intervall+"] ";
				}
				else
				{
					rangeLable="Verbrauch";
				}
		}

		return list;
	}



	/**
	 * Sorts in place, descending by the first value: beans with 100 and 120 end up as 120, 100.
	 * Equal values compare as 0.
	 */
	public static synchronized void sortByValue(final ArrayList<ISOCompareBarChartBean> list)
	{

	   // descending by the first value
	   Comparator<ISOCompareBarChartBean> myComparator = new Comparator<ISOCompareBarChartBean>()
	   {
	    public int compare(ISOCompareBarChartBean o1, ISOCompareBarChartBean o2)
	    {
	        int ret=0;
	        if(  (o2.getWert1()-o1.getWert1())>0) ret=1; else if ((o2.getWert1()-o1.getWert1())<0) ret=-1;
	        return  ret;
	    }
	   };

	   Collections.sort(list, myComparator);

	}


	public String getName(int monthNr)
	{
		String ret="";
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
		this.params=params;
	}

	public long getReportFrom()
	{
		return reportFrom;
	}

	public void setReportFrom(long reportFrom)
	{
		this.reportFrom=reportFrom;
	}

	public long getReportTill()
	{
		return reportTill;
	}

	public void setReportTill(long reportTill)
	{
		this.reportTill=reportTill;
	}

	public String getRangeLable()
	{
		return rangeLable;
	}

	public void setRangeLable(String rangeLable)
	{
		this.rangeLable=rangeLable;
	}

	public boolean showChartValues()
	{
		boolean showValues=report.getParaBoolean("PARA_SHOW_CHART_VALUES");
		return showValues;
	}

	public String getYLabel()
	{
		String yLabel=report.getPara("PARA_Y_LABEL");
		// A blank label is returned as null, so the chart panel keeps the computed range label.
		if (yLabel!=null&&yLabel.trim().length()==0) yLabel=null;
		return yLabel;
	}

	public boolean isThreeTimeRanges()
	{
		return threeTimeRanges;
	}


}
