/*
 * Supplies a JasperReports data source, plus all the data and labels that a cumulative consumption
 * or cost progression chart needs for one report object. The main constructor reads the report
 * window, then builds a single placeholder bean for the report body and a list of running totals.
 * The totals come either from the object's time values or from its cost values. Getters turn the
 * report's time type into a series name, axis date format and interval word, and combine the unit,
 * interval and report parameters into axis labels. The no-argument constructor puts the source in
 * test mode, where create builds the single bean itself.
 */
package frontoffice.Database.Reporting.ISO.ISOProgression;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportMedium;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.Check;
import frontoffice.Util.CostValue;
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

public class ISOProgressionChartSource extends ReportSource
{
    /**
     * Holds exactly one empty bean once created, so the Jasper data source yields a single record.
     */
    ArrayList<ISOProgressionChartBean> list        = null;
    /**
     * Running totals read by the chart through list(); null until createValueLists assigns it.
     */
    ArrayList<TimeValue>               valueList   = null;
    Map<String, Object>        params      = new HashMap<String, Object>();
    String         name        = null;
    /**
     * True only after the no-argument constructor; it makes create build the bean list on each
     * call.
     */
    boolean           isTest   = true;
    long              reportFrom = 0;
    long              reportTill = 0;
    Report            report      = null;
    TimeValueInterface       object   = null;
    String            unit        = null;
    /**
     * Date pattern for the chart's time axis, replaced in createValueLists according to the
     * report's time type.
     */
    String            dateFormat            = "dd";
    /**
     * Interval word appended to the unit, "Jahr" or "Monat".
     */
    String            intervall             = "";
    /**
     * When true, the totals and unit come from cost values in euros instead of consumption.
     */
    boolean           showCost              = false;

    public ISOProgressionChartSource()
    {   
        super(ISOProgressionChartBean.class);
        isTest = true;
    }

    public ISOProgressionChartSource(Report report, TimeValueInterface object, boolean showCost)
    {   
        super(ISOProgressionChartBean.class);
        this.showCost = showCost;
        this.report = report;
        reportFrom = report.getFromTime();
        reportTill = report.getTillTime();
        this.object = object;
        isTest = false;
        try
        {
            // Order matters: createValueLists reads the showCost, object and report fields set
            // just above. A failure in either call is only logged, so the source may end up
            // without values.
            createList();
            createValueLists();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Falls back to the report name when the title is empty.
     */
    public String getTitle()
    {
        String ret = report.getTitle();
        if (Check.isEmpty(ret))  ret = report.getName();
        return ret;
    }

    /**
     * Without a report subtitle, the object is named together with its parent: the structure or
     * device name, a slash, then the object's own name.
     */
    public String getSubTitle()
    {
        String ret = report.getSubTitle();
        if (Check.isEmpty(ret))
        {
            if (object instanceof StructureDataSource)
            {
                StructureDataSource s = (StructureDataSource)object;
                                
                ret = s.getStructure().getName()+"/"+s.getName();
            }
            else if (object instanceof Channel)
            {
                Channel s = (Channel)object;
                                
                ret = s.getDevice().getName()+"/"+s.getName();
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
        // Never returns null; a missing footer becomes an empty string.
        if (ret==null) ret = "";
        return ret;        
    }    
    
    @Override
    public JRDataSource create(JasperReport report) throws JRException 
    {
        // In test mode, every call builds a fresh one-bean list; otherwise the list built by the
        // constructor is reused.
        if (isTest) createTestList();
        
        JRBeanCollectionDataSource ret = new JRBeanCollectionDataSource(list);
        return ret;
    }

    public void createTestList()
    {
        list = new ArrayList<ISOProgressionChartBean>();
        ISOProgressionChartBean b = new ISOProgressionChartBean();
        
        list.add(b);
    }
    
    public ArrayList<ISOProgressionChartBean> createList() throws Exception
    {
        // Lazy creation, so repeated calls return the same instance.
        if (list==null)
        {
            list = new ArrayList<ISOProgressionChartBean>();
            ISOProgressionChartBean b = new ISOProgressionChartBean();
            
            list.add(b);
        }
        return list;        
    }

    public String getName()
    {
        return name;
    }

    /**
     * Nothing is released here; the bean list stays available for later calls to create.
     */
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

    /**
     * Changes only the window returned by getFrom and getTill. The totals already built in the
     * constructor are not recomputed.
     */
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


    public void createValueLists()
    {
        reportFrom = report.getFromTime();
        reportTill = report.getTillTime();
        
        Calendar.getInstance();

        // Both year types produce the same labels, as do both month types. Any other time type
        // shows its explicit date range and uses the interval word "Monat".
        if (report.getTimeType()==Report.TIMETYPE_LASTYEAR)
        {
            name = "Jahr "+DateTool.getTimeString("yyyy", reportFrom);
            dateFormat = "MMM";
            intervall = "Jahr";
        }
        else if (report.getTimeType()==Report.TIMETYPE_YEAR)
        {
            name = "Jahr "+DateTool.getTimeString("yyyy", reportFrom);
            dateFormat = "MMM";
            intervall = "Jahr";
        }
        else if (report.getTimeType()==Report.TIMETYPE_LASTMONTH)
        {
            name = DateTool.getTimeString("MMMMMM yyyy", reportFrom);
            dateFormat = "dd";
            intervall = "Monat";
        }
        else if (report.getTimeType()==Report.TIMETYPE_MONTH)
        {
            name = DateTool.getTimeString("MMMMMM yyyy", reportFrom);
            dateFormat = "dd";
            intervall = "Monat";
        }
        else 
        {
            name = DateTool.getTimeString("dd.MM.yyyy", reportFrom)+" - "+DateTool.getTimeString("dd.MM.yyyy", reportTill);
            dateFormat = "dd.MM";
            intervall = "Monat";
        }
        try
        {
            // The report's medium setting takes priority over the object's own unit.
            ReportMedium reportMedium = report.getReportMedium(object.getMedium());
            if (reportMedium!=null)
            {
                unit = reportMedium.getUnit();
            }
            else
            {
                unit = object.getUnit();
            }
            valueList = new ArrayList<TimeValue>();
            TimeValue v = null;
            double sum = 0;
            if (this.showCost)
            {
                // The cost unit overwrites the one chosen above.
                unit = "€";
                // If simpleCostValues returns null, this loop throws, the catch logs the error,
                // and valueList stays empty but non-null.
                for (CostValue htv : simpleCostValues())
                {
                    sum = sum + htv.getValue();
                    v = new TimeValue(htv.getTime(), sum);
                    valueList.add(v);
                }                
            }
            else
            {
                for (TimeValue tv : object.timeValues(reportFrom, reportTill))
                {
                    // Running sum: inputs 5, 3, 0, 2 give points 5, 8, 8, 10 at the input times,
                    // so with non-negative input the curve never falls.
                    sum = sum + tv.getValue();
                    v = new TimeValue(tv.getTime(), sum);
                    valueList.add(v);
                }
            }
            if (v!=null)
            {
                v.getTime();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }        
    
    /**
     * Only Channel, StructureDataSource and MeasurePos supply cost values, each queried with the
     * same step of 86400 over the report window. Any other object, or a failing call, yields null.
     */
    public ArrayList<CostValue> simpleCostValues()
    {
        ArrayList<CostValue> list = null;
        try 
        {
            if (object instanceof Channel)
            {
                list = ((Channel)object).simpleCostValues(86400, reportFrom, reportTill);
            }
            else if (object instanceof StructureDataSource)
            {
                list = ((StructureDataSource)object).simpleCostValues(86400, reportFrom, reportTill);
            }
            else if (object instanceof MeasurePos)
            {
                list = ((MeasurePos)object).simpleCostValues(86400, reportFrom, reportTill);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return list;
    }    


    public long getFrom()
    {
        return reportFrom;
    }    

    public long getTill()
    {
        return reportTill;
    }    

    public String getIntervall()
    {
        return intervall;
    }    

    public ArrayList<TimeValue> list() throws Exception
    {
        // Returns the totals built in the constructor; this is null or empty if building them
        // failed.
        return valueList;       
    }

    public TimeValueInterface getObject()
    {
        return object;
    }
    
    public String getUnit()
    {
        // Always appends the interval. For example, kWh in a month report gives "kWh / Monat", and
        // cost mode in a year report gives "€ / Jahr".
        return unit+" / "+getIntervall();
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }

    public double getMaxValue()
    {
        // The report's limit for this object. The chart draws it as a marker and uses it as the
        // lowest possible axis top.
        return report.getMaxValue(object);
    }

    public String getYLabel()
    {
        String yLabel = report.getPara("PARA_Y_LABEL");
        // Only a present but blank PARA_Y_LABEL is replaced by the German default text. A missing
        // one returns null, which the chart replaces with getUnit, and a non-blank one is returned
        // unchanged.
        if (yLabel!=null && yLabel.trim().length()==0)
        {
            if (showCost)
            {
                yLabel = "Kumulierte Kosten in "+unit+" / "+getIntervall();
            }
            else
            {
                yLabel = "Kumulierter Verbrauch in "+unit+" / "+getIntervall();
            }
        }
        return yLabel;
    }

    public String getDateFormat()
    {
        return dateFormat;
    }

    public Report getReport()
    {
        return report;
    }

    public boolean isShowCost()
    {
        return showCost;
    }

    public void setShowCost(boolean showCost)
    {
        this.showCost = showCost;
    }
}
