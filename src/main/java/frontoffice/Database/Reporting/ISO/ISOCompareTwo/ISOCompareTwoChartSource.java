/*
 * Feeds the ISO two-object comparison. The report constructor picks two time-value objects from
 * the report, swapped when PARA_SWITCH_AXIS is set, and records their names and colors. createList
 * and createValueLists then fetch both series for one period, and roundLists replaces each
 * timestamp with an hour, weekday, day, week or month number. ISOCompareTwoChart reads dataLists,
 * getName, getColor, getUnit1/2, getPeriod and getTimeType by index 0 and 1, while Jasper only
 * receives the one-bean list from create. The no-argument constructor skips all of this and serves
 * a test list.
 */
package frontoffice.Database.Reporting.ISO.ISOCompareTwo;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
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

public class ISOCompareTwoChartSource extends ReportSource
{
  

  /**
   * Bean list handed to Jasper; createList and createTestList both fill it with the single bean
   * (0, 0).
   */
  ArrayList<ISOCompareTwoChartBean> list = null;

  /** Parameter */
  Map<String,Object> params = new HashMap<String,Object>();

  /** value lists */
  ArrayList<TimeValue> valueList1   = null;
  ArrayList<TimeValue> valueList2  = null;
  /**
   * Holds valueList1 and then valueList2, so indices 0 and 1 line up with nameList and colorLists;
   * ISOCompareTwoChart reads it by those indices.
   */
  ArrayList<ArrayList<TimeValue>> dataLists = new ArrayList<ArrayList<TimeValue>>();

  /** colors and names of two objects */
  ArrayList<Color> colorLists       = new ArrayList<Color>();
  ArrayList<String> nameList        = new ArrayList<String>();

  /**
   * Starts true, and only the report constructor clears it after picking the objects, so an
   * instance made with the no-argument constructor serves test beans from create.
   */
  boolean isTest = true;

  long reportFrom = 0;
  long reportTill = 0;

  Report report = null;

  TimeValueInterface object1 = null;
  TimeValueInterface object2 = null;

  String unit1  = null;
  String unit2  = null;

  /**
   * Read from PARA_SWITCH_AXIS; when set, the report's second user object becomes object1 and
   * takes the primary axis, name and color slots.
   */
  boolean switchAxis = false;

  /** Constructor for unit test */
  public ISOCompareTwoChartSource()
  {
    super(ISOCompareTwoChartBean.class);
    isTest = true;
  }


  /** Constructor for normal usage  */
  public ISOCompareTwoChartSource( Report report)
  {
    super(ISOCompareTwoChartBean.class);
    this.report = report;
    this.reportFrom = report.getFromTime();
    this.reportTill = report.getTillTime();

    try
    {
      // The report needs at least two user objects that implement TimeValueInterface; any failure
      // here is printed and construction goes on to build the lists.
      switchAxis = this.report.getParaBoolean("PARA_SWITCH_AXIS");
      if (switchAxis)
      {
        object1  = (TimeValueInterface) report.userObjects().get(1);
        object2  = (TimeValueInterface) report.userObjects().get(0);
      }
      else
      {
        object1  = (TimeValueInterface) report.userObjects().get(0);
        object2  = (TimeValueInterface) report.userObjects().get(1);
      }
      
      nameList.add(object1.getName());
      nameList.add(object2.getName());
      
      // Colors come from each object's medium via getColor(1) and feed the chart's series paint
      // and axis label paint.
      colorLists.add(object1.getMedium().getColor(1));
      colorLists.add(object2.getMedium().getColor(1));
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    isTest = false;
    try
    {
      // createList builds the bean list only once; createValueLists then fetches and relabels both
      // value series, and its failures are printed rather than thrown.
      createList();
      createValueLists();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public String getTitle()
  {
    String ret = report.getTitle();
    // Falls back to the report name when no title is set.
    if (Check.isEmpty(ret)) ret = report.getName();
    return ret;
  }

  public String getSubTitle()
  {
    String ret = report.getSubTitle();
    // Without an explicit subtitle, builds a path from object1: structure name and its own name
    // for a StructureDataSource, device name and its own name for a Channel, or just its name
    // otherwise.
    if (Check.isEmpty(ret))
    {
      if (object1 instanceof StructureDataSource)
      {
        StructureDataSource s = (StructureDataSource)object1;
        ret = s.getStructure().getName()+"/"+s.getName();
      }
      else if (object1 instanceof Channel)
      {
        Channel s = (Channel)object1;
        ret = s.getDevice().getName()+"/"+s.getName();
      }
      else ret = object1.getName();
    }
    return ret;
  }

  public String getFooterText()
  {
    String ret = report.getFooter();
    // A null footer becomes an empty string.
    if (ret==null) ret = "";
    return ret;
  }


  public JRDataSource create(JasperReport report) throws JRException
  {
    // A test instance rebuilds the test bean list on every call; a normal instance wraps the list
    // built in the constructor.
    if (isTest) createTestList();
    JRBeanCollectionDataSource ret = new JRBeanCollectionDataSource(list);
    return ret;
  }

  /** Create testlist for unit test */ 
  public void createTestList()
  {
    // Replaces any existing list with a single bean (0, 0).
    list = new ArrayList<ISOCompareTwoChartBean>();
    ISOCompareTwoChartBean b = new ISOCompareTwoChartBean(0, 0);
    list.add(b);
  }

  /** Creates the bean list with an initial entry if it does not exist yet */
    public ArrayList<ISOCompareTwoChartBean> createList() throws Exception
  {
    // The null guard makes repeat calls, such as the one from ISOCompareTwoChart's constructor,
    // return the same list; sorting a single bean leaves it unchanged.
    if (list==null)
    {
      list = new ArrayList<ISOCompareTwoChartBean>();
      ISOCompareTwoChartBean b = new ISOCompareTwoChartBean(0, 0);
      list.add(b);
      sortByValue(list);
    }

    return list;
  }

  /**
   * Sorts the list by value in descending order.
   * @param list the list to be sorted
   */
  public static synchronized void sortByValue(ArrayList<ISOCompareTwoChartBean> list)
  {
    Comparator<ISOCompareTwoChartBean> myComparator = new Comparator<ISOCompareTwoChartBean>()
    {
      public int compare(ISOCompareTwoChartBean o1, ISOCompareTwoChartBean o2)
      {
        int ret = 0;
        // Returns 1 when o2 holds the larger value so that o2 sorts first, giving descending
        // order; for example, values 3 and 7 end up as 7, 3.
        if ((o2.getWert()-o1.getWert()) > 0) ret = 1;
        else ret = -1;
        return ret;
      }
    };
    Collections.sort(list, myComparator);
  }

  public String getName(int index)
  {
    // index is 0 or 1; the list is filled in the report constructor.
    String ret = this.nameList.get(index);
    return ret;
  }


  public void dispose(JRDataSource dataSource) throws JRException
  {
  }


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
    // Period and time type are read from the report on every call, not cached.
    return report.getPeriod();
  }



  public int getTimeType()
  {
    return report.getTimeType();
  }

  /** Creation of both lists */
  
  public void createValueLists()
  {
    // Every branch derives its window only from reportFrom through FODate with offsets -1 and 0,
    // so reportTill plays no part. Both objects are queried with the same period and window so
    // their lists line up.
    long from = 0;
    long till = 0;
    int timeType = report.getTimeType();

    Calendar c = Calendar.getInstance();


    // A period that matches no branch adds nothing and leaves dataLists empty, while the units are
    // still resolved below. Each call appends two more lists.
    if (report.getPeriod()==3600)
    {
      from = FODate.getDay(reportFrom, -1);
      till = FODate.getDay(reportFrom, 0);
      valueList1  = object1.timeValues(3600, from, till);
      valueList2  = object2.timeValues(3600, from, till);
      dataLists.add(valueList1);
      dataLists.add(valueList2);

      roundLists(3600);
    }
    else if (report.getPeriod()==7200)
    {
      from = FODate.getDay(reportFrom, -1);
      till = FODate.getDay(reportFrom, 0);
      valueList1  = object1.timeValues(7200, from, till);
      valueList2  = object2.timeValues(7200, from, till);
      dataLists.add(valueList1);
      dataLists.add(valueList2);
      roundLists(7200);
    }
    else if (report.getPeriod()==86400 &&
        (timeType==6 || timeType==2))
    {
      from = FODate.getWeekStartMonday(reportFrom, -1);
      till = FODate.getWeekStartMonday(reportFrom, 0);
      valueList1  = object1.timeValues(86400, from, till);
      valueList2  = object2.timeValues(86400, from, till);
      dataLists.add(valueList1);
      dataLists.add(valueList2);

      roundLists(86400);
    }
    else if (report.getPeriod()==86400 &&
        (timeType==7 || timeType==3))
    {
      from = FODate.getMonth(reportFrom, -1);
      till = FODate.getMonth(reportFrom, 0);
      valueList1  = object1.timeValues(86400, from, till);
      valueList2  = object2.timeValues(86400, from, till);
      dataLists.add(valueList1);
      dataLists.add(valueList2);

      roundLists(86400);
    }
    else if (report.getPeriod()==604800)
    {
      from = FODate.getMonth(reportFrom, -1);
      till = FODate.getMonth(reportFrom, 0);
      valueList1  = object1.timeValues(604800, from, till);
      valueList2  = object2.timeValues(604800, from, till);
      dataLists.add(valueList1);
      dataLists.add(valueList2);

      roundLists(604800);
    }
    else if (report.getPeriod()==2592000)
    {
      from = FODate.getYear(reportFrom, -1);
      till = FODate.getYear(reportFrom, 0);
      valueList1  = object1.timeValues(2592000, from, till);
      valueList2  = object2.timeValues(2592000, from, till);
      dataLists.add(valueList1);
      dataLists.add(valueList2);

      roundLists(2592000);
    }
    
    try
    {
      // A unit set on the report for the object's medium overrides the object's own unit.
      ReportMedium reportMedium = report.getReportMedium(object1.getMedium());
      if (reportMedium!=null) unit1 = reportMedium.getUnit();
      else unit1 = object1.getUnit();
      ReportMedium reportMedium2 = report.getReportMedium(object2.getMedium());
      if (reportMedium2!=null) unit2 = reportMedium2.getUnit();
      else unit2 = object2.getUnit();      
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  

  /** Replaces the time of each value by its hour, weekday, day of month or month */
  public void roundLists(int period)
  {
      // Overwrites each value's time in place with a small number that ISOCompareTwoChart.getText
      // turns into a label. The Calendar field read here must match getText's branch for the same
      // period and time type.
      Calendar c = Calendar.getInstance();
      int timeType = report.getTimeType();

      if (period==3600)
      {
        for (ArrayList<TimeValue> list:dataLists)
        {
          for (TimeValue t:list)
          {
            c.setTimeInMillis(t.getTime());
            // Hour of day 0..23 is used as is, so a value at 14:00 becomes 14.
            t.setTimeNotRounded(c.get(Calendar.HOUR_OF_DAY));
          }      
        }
        return;
      }
      else if (period==7200)
      {
        for (ArrayList<TimeValue> list:dataLists)
        {
          for (TimeValue t:list)
          {
            c.setTimeInMillis(t.getTime());
            t.setTimeNotRounded(c.get(Calendar.HOUR_OF_DAY));
            // The check reads the hour just stored and pulls odd hours onto the even hour before,
            // so 13 becomes 12.
            if (t.getTime()%2!=0) t.setTimeNotRounded(t.getTime()-1);
          }
        }
        return;
      }
      else if (period==86400 &&
          (timeType==6 || timeType==2))
      {
        for (ArrayList<TimeValue> list:dataLists)
        {
          for (TimeValue t:list)
          {
            c.setTimeInMillis(t.getTime());
            // Steps back one day before reading the weekday, so a value stamped at 00:00 on a
            // Tuesday gets Calendar.MONDAY (2).
            c.add(Calendar.DAY_OF_YEAR, -1);
            FODebug.println("T1>:"+DateTool.getTimeString(c.getTime())+"  "+c.get(Calendar.DAY_OF_WEEK));
            
            t.setTimeNotRounded(c.get(Calendar.DAY_OF_WEEK));
          }
        }
        for (TimeValue tx:valueList1) FODebug.println("Tx:"+tx.getTime());
        return;
      }
      else if (period==86400)
      {
        
        for (ArrayList<TimeValue> list:dataLists)
        {
        for (TimeValue t:list)
        {
          // Any other time type with this period reads the day of month after stepping back one
          // day: a stamp at 00:00 on day 5 becomes 4, and one on day 1 becomes the last day of the
          // month before.
          c.setTimeInMillis(t.getTime());
          c.add(Calendar.DAY_OF_YEAR, -1);
          FODebug.println("T1:"+DateTool.getTimeString(t.getTime())+"  "+c.get(Calendar.DAY_OF_MONTH));
          t.setTimeNotRounded(c.get(Calendar.DAY_OF_MONTH));
        }
        }
        for (TimeValue tx:valueList1) FODebug.println("Tx:"+tx.getTime());
        return;
      }
      else if (period==604800)
      {
        for (ArrayList<TimeValue> list:dataLists)
        {
          for (TimeValue t:list)
          {
            // 10 s back puts a value stamped at the end of its week into that week; the week of
            // year is what ISOCompareTwoChart.getText reads.
            c.setTimeInMillis(t.getTime()-10000);
            t.setTimeNotRounded(c.get(Calendar.WEEK_OF_YEAR));
          }
        }
        return;
      }
      else if (period==2592000)
      {
        for (ArrayList<TimeValue> list:dataLists)
        {
          for (TimeValue t:list)
          {
            // 10 s back puts a value stamped at midnight on the 1st into the month it covers;
            // Calendar.MONTH is 0-based, 0..11, as ISOCompareTwoChart.getText reads it.
            c.setTimeInMillis(t.getTime()-10000);
            t.setTimeNotRounded(c.get(Calendar.MONTH));
          }
        }
        return;
      }
    }
    
  public ArrayList<TimeValue> list(int index) throws Exception
  {
    // Returns the list held in dataLists itself, not a copy.
    return dataLists.get(index);
  }
  
  public Color getColor(int index)
  {
    return colorLists.get(index);
  }
  
  public TimeValueInterface getObject1()
  {
    return object1;
  }
  
  public TimeValueInterface getObject2()
  {
    return object2;
  }

  public ArrayList<ArrayList<TimeValue>> dataLists()
  {
    return dataLists;
  }


  public String getUnit1()
  {
    // Joins the unit with " pro " and the period name; a unit of kWh, for example, gives "kWh pro
    // " followed by MeasurePos.getPeriodName's text.
    return unit1+" pro "+MeasurePos.getPeriodName(report.getPeriod());
  }
  /**
   * A unit set here lasts only until createValueLists runs again, because that method resolves
   * both units anew from the report and the objects.
   */
  public void setUnit1(String unit)
  {
    this.unit1 = unit;
  }
  public String getUnit2()
  {
    return unit2+" pro "+MeasurePos.getPeriodName(report.getPeriod());
  }
  public void setUnit2(String unit)
  {
    this.unit2 = unit;
  }


}
