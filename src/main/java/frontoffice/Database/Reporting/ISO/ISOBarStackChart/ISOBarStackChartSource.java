/*
 * Supplies the bean data source and the display texts for the ISO stacked bar chart report. The
 * Report constructor walks the report's user objects and groups the time values of every
 * TimeValueInterface object into one MeasureObject per measure-type name. It then fills the bean
 * list. The no-argument constructor leaves isTest set, so create builds a one-bean placeholder
 * list instead. measureObjects hands out the grouped objects sorted by start time, and the text
 * getters read through to the Report given at construction, so they need that constructor.
 */
package frontoffice.Database.Reporting.ISO.ISOBarStackChart;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportMedium;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.Check;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ISOBarStackChartSource extends ReportSource
{
    /**
     * Bean rows handed to Jasper; this stays null until createList or createTestList fills it, and
     * createList keeps a list that already exists.
     */
    ArrayList<ISOBarStackChartBean> list = null;
    /**
     * Fill parameters; setParams replaces the whole map, so the caller's map is used as given.
     */
    Map<String,Object>              params = new HashMap<String,Object>();
    /**
     * Groups MeasureObjects by measure-type name; objects without a measure type share the
     * empty-string key.
     */
    HashMap<String,MeasureObject>   map = new HashMap<String,MeasureObject>();

    /**
     * True only for the no-argument constructor; create checks it to decide whether a placeholder
     * list replaces the real one.
     */
    boolean isTest = true;
    
    long reportFrom = 0;
    long reportTill = 0;
    
    Report report = null;
    /**
     * Holds the unit of the most recently created MeasureObject, so with several measure types
     * getUnit reports the unit of the last new type met in the loop.
     */
    String unit = "";
    boolean switchAxis = false;
    
    public ISOBarStackChartSource()
    {
        super(ISOBarStackChartBean.class);
        isTest = true;
    }
    
    public ISOBarStackChartSource(Report report)
    {
        super(ISOBarStackChartBean.class);
        this.report = report;
        
        reportFrom = report.getFromTime();
        reportTill = report.getTillTime();
        
        try
        {
            // m and typeName are declared outside the loop, so a TimeValueInterface that is none
            // of the three known kinds keeps the measure type of the previous object.
            MeasureType m = null;
            String typeName = null;
            MeasureObject measureObject = null;
            TimeValueInterface ti = null;
            ReportMedium reportMedium = null;
            double factor = 1.0;

            // Objects that do not implement TimeValueInterface are skipped by the continue below.
            for (Object o:report.userObjects())
            {
                if (o instanceof TimeValueInterface)
                {
                    ti = (TimeValueInterface)o;
                    
                    if (o instanceof Channel) {
                        m = ((Channel)o).getMeasureType();
                    }
                    else if (o instanceof MeasurePos) {
                        m = ((MeasurePos)o).getMeasureType();
                    }
                    else if (o instanceof StructureDataSource) {
                        m = ((StructureDataSource)o).getMeasureType();
                    }

                    if (m != null) {
                        typeName = m.getName();
                    }
                    else {
                        typeName = "";
                    }
                }
                else {
                    continue;
                }

                // Only the first object of each type name creates the MeasureObject, so that
                // object's medium sets the unit and factor for the whole group; later objects of
                // the same type only add their values.
                measureObject = map.get(typeName);

                if (measureObject == null)
                {
                    // A medium configured on the report supplies the unit and factor; otherwise
                    // the object's own unit is used with factor 1.0.
                    reportMedium = report.getReportMedium(ti.getMedium());

                    if (reportMedium != null) {
                        unit = reportMedium.getUnit();
                        factor = reportMedium.getFactor();
                    }
                    else {
                        unit = ti.getUnit();
                        factor = 1.0;
                    }

                    measureObject = new MeasureObject(typeName, report.getPeriod(), report.getTimeType(), unit, factor);
                    map.put(typeName, measureObject);
                }

                // Values are fetched for the report's period and time range, the same range that
                // is stored in reportFrom and reportTill.
                measureObject.add(ti.timeValues(report.getPeriod(), report.getFromTime(), report.getTillTime()));
            }
        }
        catch (Exception e)
        {
            // An exception here stops grouping for the remaining objects, but the constructor
            // still goes on to build the list.
            e.printStackTrace();
        }

        // Cleared only after grouping, so create wraps the list from createList rather than the
        // placeholder.
        isTest = false;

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
     * Falls back to the report name when the title is empty by Check.isEmpty.
     */
    public String getTitle()
    {
        String ret = report.getTitle();
        
        if (Check.isEmpty(ret)) {
            ret = report.getName();
        }
        
        return ret;
    }
    
    /**
     * Maps a null subtitle to an empty string; ReportISOBarStackChart passes this value as
     * pSubTitle.
     */
    public String getSubTitle()
    {
        String ret = report.getSubTitle();
        
        if (ret == null) {
            ret = "";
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

 

    /**
     * In test mode the list is rebuilt on each call; otherwise the list built by the constructor
     * is wrapped in a new bean collection source.
     */
    public JRDataSource create(JasperReport report) throws JRException
    {
        if (isTest) {
            createTestList();
        }

        JRBeanCollectionDataSource ret = new JRBeanCollectionDataSource(
                list);

        return ret;
    }


    public void createTestList()
    {
        list = new ArrayList<ISOBarStackChartBean>();

        ISOBarStackChartBean b = new ISOBarStackChartBean(0, 0);

        list.add(b);
    }


    /**
     * Creates the list only on the first call and returns the same list afterwards; it holds one
     * bean built with (0, 0), sorted by sortByValue.
     */
    public ArrayList<ISOBarStackChartBean> createList() throws Exception
    {
        if (list == null)
        {
            list = new ArrayList<ISOBarStackChartBean>();

            ISOBarStackChartBean b = new ISOBarStackChartBean(0, 0);
            
            list.add(b);
            sortByValue(list);
        }
        
        return list;
    }

    /**
     * Orders beans by getWert, largest first: when o2's value is larger, the result is 1 and o1
     * moves later, so values 3 and 5 end up as 5, 3.
     */
    public static synchronized void sortByValue(ArrayList<ISOBarStackChartBean> list)
    {
        Comparator<ISOBarStackChartBean> myComparator = new Comparator<ISOBarStackChartBean>()
        {
            @Override
            public int compare(ISOBarStackChartBean o1, ISOBarStackChartBean o2)
            {
                int ret = 0;

                if (o2.getWert()-o1.getWert() > 0)
                {
                    ret = 1;
                }
                else {
                    ret = -1;
                }
                
                return ret;
            }
        };
        
        Collections.sort(list, myComparator);
    }
    
    /**
     * Orders by getFrom, earliest first: compare returns 1 when o1 starts later, so starts 200 and
     * 100 sort as 100, 200.
     */
    public static synchronized void sortByDate(ArrayList<MeasureObject> list)
    {
        Comparator<MeasureObject> myComparator = new Comparator<MeasureObject>()
        {
            @Override
            public int compare(MeasureObject o1, MeasureObject o2)
            {
                int ret = 0;

                if (o1.getFrom()-o2.getFrom() > 0)
                {
                    ret = 1;
                }
                else {
                    ret = -1;
                }
                
                return ret;
            }
        };
        
        Collections.sort(list, myComparator);
    }

    
    /**
     * Copies the map values into a new list so that sorting leaves the map untouched, then logs
     * each start time through FODebug.
     */
    public ArrayList<MeasureObject> measureObjects()
    {
        ArrayList<MeasureObject> l = new ArrayList<MeasureObject>(map.values());
        sortByDate(l);
        
        for (MeasureObject o:l)
        {
            FODebug.println("O:"+DateTool.getTimeString(o.getFrom()));
        }
        
        return l;
    }

    public void dispose(JRDataSource dataSource) throws JRException
    {
    }

    public Map<String,Object> getParams()
    {
        return params;
    }

    public void setParams(Map<String,Object> params)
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

    public int getTimeType()
    {
        return report.getTimeType();
    }
    
    public boolean showChartValues()
    {
        boolean showValues = report.getParaBoolean("PARA_SHOW_CHART_VALUES");
        return showValues;
    }

    public String getUnit()
    {
        return unit;
    }
    
    /**
     * Treats a blank or whitespace-only PARA_Y_LABEL as absent; for example "  " yields null.
     */
    public String getYLabel()
    {
        String yLabel = report.getPara("PARA_Y_LABEL");
        
        if ((yLabel != null) && (yLabel.trim().length() == 0))
        {
            yLabel = null;
        }

        return yLabel;
    }

}
