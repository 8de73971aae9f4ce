/*
 * Supplies the data for the comparison chart and its Jasper report: for a report and a measured
 * object it loads three series of time values covering the current interval and the two before it,
 * names each series, and provides colours, titles, unit and labels. The constructor picks colours,
 * then calls createList and createValueLists. createValueLists chooses the time windows by the
 * report period, fetches values through object.timeValues, adds them to dataLists with matching
 * entries in nameList, and roundLists then replaces each timestamp with a small category index.
 * With KUMULIERT set, each list becomes running totals. The Jasper data source holds a single zero
 * bean; the chart reads dataLists directly.
 */
package frontoffice.Database.Reporting.ISO.ISOCompareChart;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Measure.MeasurePos;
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
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ISOCompareChartSource extends ReportSource
{
/**
 * Bean list handed to Jasper; createList and createTestList fill it with one bean of zeros.
 */
ArrayList <ISOCompareChartBean>list=null;	
Map<String, Object> params=new HashMap<String, Object>();
ArrayList<TimeValue> valueList1=null;
ArrayList<TimeValue> valueList2=null;
ArrayList<TimeValue> valueList3=null;

/**
 * The series in order current, one back, two back; positions match nameList and the chart's series
 * colours 1 to 3.
 */
ArrayList <ArrayList<TimeValue>>dataLists=new ArrayList<ArrayList<TimeValue>>();
ArrayList <String>nameList=new ArrayList<String>();

/**
 * True only after the no-argument constructor, which sets no report or object; create then
 * rebuilds the test list.
 */
boolean isTest=true;
long reportFrom=0;
long reportTill=0;
Report report=null;
TimeValueInterface object=null;
String unit=null;
Color color1=null;
Color color2=null;
Color color3=null;
boolean kumuliert=false;


public ISOCompareChartSource()
	{
	super(ISOCompareChartBean.class);
	isTest=true;
	color1=Color.red;
	color2=Color.blue;
	color3=Color.green;
	}


public ISOCompareChartSource(Report report,TimeValueInterface object)
{
	super(ISOCompareChartBean.class);
	
	
	this.report=report;
	kumuliert=report.getParaBoolean("KUMULIERT");
	reportFrom=report.getFromTime();
	reportTill=report.getTillTime();
	this.object=object;
	isTest=false;
	Medium m=object.getMedium();
	// customer specific colour scheme
	if(LicenceCheck.getDefault(report.getDBFactory()).getCustomerID()==57)
		{
		// When the licence customer ID equals 57 the first two colours are fixed and the third
		// comes from the medium, falling back to blue.
		color1=new Color(137, 34, 45 );
		color2=Color.gray;
		color3=m!=null?m.getColor(1):null;
		if(color3==null) color3=Color.BLUE;
		}
	else if(m!=null && m.getColor2()!=null && m.getColor2().length()>0 && m.getColor3()!=null && m.getColor3().length()>0)
		{
		// Medium colours are used only when both its second and third colour strings are
		// non-empty.
		color1=m.getColor(1);
		color2=m.getColor(2);
		color3=m.getColor(3);
		}
	else
		{
		color1=Color.red;
		color2=Color.blue;
		color3=Color.green;
		}
	
	
	
	try 
		{
		// Exceptions are only printed; the object is still constructed, with dataLists holding
		// whatever lists were added before the failure.
		createList();
		createValueLists();
		} catch (Exception e) 
		{e.printStackTrace();	}
	}

public String getTitle()
{
	String ret=report.getTitle();
	// Falls back to the report name when no title is set.
	if(Check.isEmpty(ret))
		{
		ret=report.getName();
		}
	return ret;	
}

public String getSubTitle()
	{
	String ret=report.getSubTitle();
	if(Check.isEmpty(ret))
	{
		// Without a subtitle, builds "structure/name" or "device/name" depending on the object
		// type, else just the object name.
		if(object instanceof StructureDataSource)
		{
			StructureDataSource s=(StructureDataSource)object;
			ret=s.getStructure().getName()+"/"+s.getName();
		} else if(object instanceof Channel)
		{
			Channel s=(Channel)object;
			ret=s.getDevice().getName()+"/"+s.getName();
		}else{
			ret = object.getName();
		}	
	}
	
return ret;	
}
public String getFooterText()
	{
	String ret=report.getFooter();
	// Never returns null, so the footer field always gets a string.
	if(ret==null) ret="";
	return ret;	
	}

@Override
public JRDataSource create(JasperReport report) throws JRException
{
	// Test mode has no report, so it always starts from a fresh one-bean list.
	if(isTest) createTestList();
	JRBeanCollectionDataSource ret=new JRBeanCollectionDataSource(list);
	return ret;
	
}

public void createTestList() 
	{
	list=new ArrayList<ISOCompareChartBean>();
	ISOCompareChartBean b=new ISOCompareChartBean(0d, 0d);
	list.add(b);
	}

public ArrayList <ISOCompareChartBean>createList() throws Exception
	{
	// Builds the one-bean list once; later calls return the same instance, so the chart and Jasper
	// share it.
	if(list==null)
		{
		list=new ArrayList<ISOCompareChartBean>();
		ISOCompareChartBean b=new ISOCompareChartBean(0d, 0d);
		list.add(b);	
		}
	return list;
	}

public String getName(int index)
	{
	// Throws IndexOutOfBoundsException for an index beyond the names added by createValueLists.
	String ret=nameList.get(index);
	return ret;
	}
public void dispose(JRDataSource dataSource) throws JRException
	{

	}



/**
 * @return Returns the params.
 */
@Override
public Map<String, Object> getParams() {
	return params;
}


/**
 * @param params The params to set.
 */
public void setParams(Map<String, Object> params) {
	this.params = params;
}
/**
 * @return Returns the reportFrom.
 */
public long getReportFrom() {
	return reportFrom;
}
/**
 * @param reportFrom The reportFrom to set.
 */
public void setReportFrom(long reportFrom) {
	this.reportFrom = reportFrom;
}
/**
 * @return Returns the reportTill.
 */
public long getReportTill() {
	return reportTill;
}
/**
 * @param reportTill The reportTill to set.
 */
public void setReportTill(long reportTill) {
	this.reportTill = reportTill;
}
public int getPeriod() {
	return report.getPeriod();
}

public void createValueLists()
	{
	long from=0;
	long till=0;
	Calendar c=Calendar.getInstance();
	
	
	// Period 3600: the calendar day of reportFrom and the two days before it, each fetched with a
	// 3600 step and labelled by its date.
	if(report.getPeriod()==3600)
	{
		
	from=FODate.getDay(reportFrom,0);
	till=FODate.getDay(reportFrom,1);
	nameList.add(DateTool.getTimeString("dd.MM.yyyy",from));
	valueList1=object.timeValues(3600,from,till);
	from=FODate.getDay(reportFrom,-1);
	till=FODate.getDay(reportFrom,0);
	nameList.add(DateTool.getTimeString("dd.MM.yyyy",from));
	valueList2=object.timeValues(3600,from,till);
	from=FODate.getDay(reportFrom,-2);
	till=FODate.getDay(reportFrom,-1);
	nameList.add(DateTool.getTimeString("dd.MM.yyyy",from));
	valueList3=object.timeValues(3600,from,till);
	dataLists.add(valueList1);
	dataLists.add(valueList2);
	dataLists.add(valueList3);	
	roundLists(3600);
	}
	
	else if(report.getPeriod()==7200)
	{
		
	// Same three-day window as the branch above, fetched with a 7200 step.
	from=FODate.getDay(reportFrom,0);
	till=FODate.getDay(reportFrom,1);
	nameList.add(DateTool.getTimeString("dd.MM.yyyy",from));
	valueList1=object.timeValues(7200,from,till);
	from=FODate.getDay(reportFrom,-1);
	till=FODate.getDay(reportFrom,0);
	nameList.add(DateTool.getTimeString("dd.MM.yyyy",from));
	valueList2=object.timeValues(7200,from,till);
	from=FODate.getDay(reportFrom,-2);
	till=FODate.getDay(reportFrom,-1);
	nameList.add(DateTool.getTimeString("dd.MM.yyyy",from));
	valueList3=object.timeValues(7200,from,till);
	dataLists.add(valueList1);
	dataLists.add(valueList2);
	dataLists.add(valueList3);	
	roundLists(7200);
	}
	
	else if(report.getPeriod()==86400)
		{
		// Period 86400: three Monday-started weeks ending with the week of reportFrom, daily
		// values, each labelled KW plus its week number.
		from=FODate.getWeekStartMonday(reportFrom, 0);
		till=FODate.getWeekStartMonday(reportFrom, 1);
		FODebug.p(DateTool.getTimeString(from)+"-"+DateTool.getTimeString(till));
		nameList.add("KW "+DateTool.getTimeString("ww",from));
		valueList1=object.timeValues(86400,from,till);
		
		from=FODate.getWeekStartMonday(reportFrom, -1);
		till=FODate.getWeekStartMonday(reportFrom, 0);
		nameList.add("KW "+DateTool.getTimeString("ww",from));
		valueList2=object.timeValues(86400,from,till);
		
		from=FODate.getWeekStartMonday(reportFrom, -2);
		till=FODate.getWeekStartMonday(reportFrom, -1);
		nameList.add("KW "+DateTool.getTimeString("ww",from));
		valueList3=object.timeValues(86400,from,till);
		
		dataLists.add(valueList1);
		dataLists.add(valueList2);
		dataLists.add(valueList3);	
		roundLists(86400);
		}
	else if(report.getPeriod()==604800)
		{
		// Period 604800: three months ending with reportFrom's month; daily values are folded into
		// seven-day sums by getWeekValues, and till comes from FODate.getMonth29.
		from=FODate.getMonth(reportFrom, 0);
		till=FODate.getMonth29(reportFrom,1);
		nameList.add(""+DateTool.getTimeString("MMMMM, yyyy",from));
		valueList1=getWeekValues(object.timeValues(86400,from,till));
		
		from=FODate.getMonth(reportFrom, -1);
		till=FODate.getMonth29(reportFrom,0);
		nameList.add(""+DateTool.getTimeString("MMMMM, yyyy",from));
		valueList2=getWeekValues(object.timeValues(86400,from,till));
		
		from=FODate.getMonth(reportFrom, -2);
		till=FODate.getMonth29(reportFrom,-1);
		nameList.add(""+DateTool.getTimeString("MMMMM, yyyy",from));
		valueList3=getWeekValues(object.timeValues(86400,from,till));
			
		dataLists.add(valueList1);
		dataLists.add(valueList2);
		dataLists.add(valueList3);	
		
		roundLists(604800);
		}		
	else if(report.getPeriod()==2592000)
		{
		// Period 2592000: reportFrom to reportTill as given, then the same span shifted back
		// through getYearBack and getYear, each labelled by its year.
		from=reportFrom;
		till=reportTill;
		nameList.add(""+DateTool.getTimeString("yyyy", from));
		valueList1=object.timeValues(2592000,from,till);
		
		from=FODate.getYearBack(reportFrom, -1);
		till=FODate.getYearBack(reportTill, -1);
		
		nameList.add(""+DateTool.getTimeString("yyyy", from));
		valueList2=object.timeValues(2592000,from,till);
		
		from=FODate.getYear(reportFrom,-2);
		till=FODate.getYear(reportTill,-2);
		
		nameList.add(""+DateTool.getTimeString("yyyy", from));
		valueList3=object.timeValues(2592000,from,till);
		
		dataLists.add(valueList1);
		dataLists.add(valueList2);
		dataLists.add(valueList3);	
		roundLists(2592000);
		}	
	
	try {
		
		// Runs after roundLists, so the running totals follow each list's order.
		if(kumuliert)kumulieren();
		// The report's unit for this medium wins over the object's own unit.
		ReportMedium reportMedium=report.getReportMedium(object.getMedium());
		if(reportMedium!=null)
			{
			unit=reportMedium.getUnit();
			}
		else
			{
			unit=object.getUnit();
			}
		
	} catch (Exception e) 
		{
	
		e.printStackTrace();
		}
	
	}
public void show(String name,long from,long till, ArrayList <TimeValue>l)
	{
	// Prints only while debug output is on.
	if(FODebug.show())
		{
		FODebug.p("Name: "+name+" "+DateTool.getTimeString(from)+" - "+DateTool.getTimeString(till));
		for(TimeValue tv:l)
			{
			FODebug.p("T: "+DateTool.getTimeString(tv.getTime())+" = "+tv.getValue());
			}
		}
	
	}


public void kumulieren()
	{
	// Running total per list, e.g. values 2, 3, 5 become 2, 5, 10; both value and corrected value
	// are overwritten.
	double v=0d;
	for(ArrayList<TimeValue> l:dataLists)
		{
		 // Resets per list, so each interval's total starts at zero.
		 v=0d;
		for(TimeValue t:l)
			{
			v+=t.getValue();
			t.setValue(v);
			t.setCorrectedValue(v);
			FODebug.p(DateTool.getTimeString(t.getTime()) +"  T:"+t.getValue());
			
			}
		}
	}


/**
 * Sums corrected daily values in groups of seven, stamped with the seventh day's time; e.g. 10
 * values give one sum after the 7th and a second sum of the last 3 at the 10th value's time.
 */
public ArrayList <TimeValue>getWeekValues (ArrayList <TimeValue>list) 
	{
	ArrayList <TimeValue>l=new ArrayList<TimeValue>();
	int count=0;
	double sum=0;
	for(TimeValue t:list)
		{
		count++;
		sum+=t.getCorrectedValue();
		
		if(count==7)
			{
			l.add(new TimeValue(t.getTime(),sum));
			sum=0d;
			count=0;
			}
		}
	// A leftover group is kept only when its sum is positive, so a tail summing to zero or less is
	// dropped.
	if(sum>0d && list.size()>0)
		{
		l.add(new TimeValue(list.get(list.size()-1).getTime(),sum));
		sum=0d;
		}
	return l;
	}

public void roundLists(int period)
	{
	Calendar c=Calendar.getInstance();
	// Each time is replaced with the hour of day, 0 to 23, so the three days share the same
	// categories.
	if(period==3600 || period==7200)
		{
		for(ArrayList <TimeValue>list:dataLists)
			{
			for(TimeValue t:list)
				{
				c.setTimeInMillis(t.getTime());
				t.setTimeNotRounded(c.get(Calendar.HOUR_OF_DAY));
				}
			}
		}
	
	else
	
		if(period==86400)
		{
		for(ArrayList <TimeValue>list:dataLists)
			{
			for(TimeValue t:list)
				{
				c.setTimeInMillis(t.getTime());
				// Steps back one day before reading the weekday, e.g. a value stamped Tuesday
				// 00:00 gets 2, Monday's DAY_OF_WEEK value.
				c.add(Calendar.DAY_OF_YEAR, -1);
				FODebug.println("T1:"+DateTool.getTimeString(t.getTime())+"  "+c.get(Calendar.DAY_OF_WEEK));
				t.setTimeNotRounded(c.get(Calendar.DAY_OF_WEEK));
				}
			FODebug.println("T1--------");
			}
		
		for(TimeValue tx:valueList1)
			{
			FODebug.println("Tx:"+tx.getTime());
			}
		
		}
		else
		
			if(period==604800)
			{
			for(ArrayList <TimeValue>list:dataLists)
				{
				for(TimeValue t:list)
					{
					c.setTimeInMillis(t.getTime());
					FODebug.p("T1:"+DateTool.getTimeString(t.getTime())+"  "+(c.get(Calendar.DAY_OF_MONTH)/7+1));
					// Integer division of the day of month: days 1 to 6 give 0, 7 to 13 give 1, 14
					// to 20 give 2, 21 to 27 give 3 and 28 to 31 give 4.
					t.setTimeNotRounded(c.get(Calendar.DAY_OF_MONTH)/7);
					}
				}
			
			for(TimeValue tx:valueList1)
				{
				FODebug.println("Tx:"+tx.getTime());
				}
			
			}
			else
			
				if(period==2592000)
				{
				for(ArrayList <TimeValue>list:dataLists)
					{
					for(TimeValue t:list)
						{
						// Subtracting 10 seconds moves a value stamped exactly at midnight on the
						// 1st into the month before.
						c.setTimeInMillis(t.getTime()-10000);
						FODebug.p("TM:"+DateTool.getTimeString(t.getTime())+"  "+(c.get(Calendar.MONTH)+1));
						// Zero-based month, matching getText, which sets Calendar.MONTH directly
						// from this index.
						t.setTimeNotRounded(c.get(Calendar.MONTH));
						}
					}
				}
	
	}//roundLists


public ArrayList<TimeValue> list(int index) throws Exception
	{
	
	// Throws IndexOutOfBoundsException if createValueLists added fewer lists, e.g. for a period
	// none of its branches handles.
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
	// Combines the unit with "pro" and the period name, used as the y label when PARA_Y_LABEL is
	// missing or blank.
	return unit+" pro "+MeasurePos.getPeriodName(report.getPeriod());
	}

public void setUnit(String unit) {
	this.unit = unit;
}

public String getYLabel() {
	
	String yLabel=report.getPara("PARA_Y_LABEL");
	// A blank parameter counts as missing, so the chart falls back to getUnit.
	if(yLabel!=null && yLabel.trim().length()==0)
		{
		yLabel=null;
		}
	
	return yLabel;
	}

public Color getColor1() {
	return color1;
}

public Color getColor2() {
	return color2;
}

public Color getColor3() {
	return color3;
}
	
}
