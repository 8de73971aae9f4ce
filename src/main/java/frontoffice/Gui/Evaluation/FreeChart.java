/*
 * Plots ChartDataSource values as step lines in a JFreeChart time chart, with one range axis,
 * renderer and TimeSeriesCollection for each distinct label built from medium name, unit and
 * period. addFirstDataSource finds or creates the axis through getAxis and createAxis, looks up
 * the shared axis/dataset index in mapR, moves copies of the values onto period boundaries, adds
 * them as a TimeSeries, then rescales the axis, sets the title and may mark day ranges. The
 * removal methods detach a series and drop its axis once the axis has no series left; index 0 is
 * reset rather than removed. clear rebuilds the chart and panel and resets the axis bookkeeping. A
 * mouse click starts a delayed updateCross, which labels the crosshair value and time.
 */
package frontoffice.Gui.Evaluation;

import frontoffice.Database.Common.DBCalendar;
import frontoffice.Database.Common.DayRange;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.MediumColor;
import frontoffice.Util.TimeValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.chart.ui.Layer;
import org.jfree.chart.ui.RectangleAnchor;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.general.SeriesException;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;

/**
 * Chart panel that owns one JFreeChart and listens to its mouse clicks; every data source goes
 * through the same add path, whichever add method is called.
 */
public class FreeChart extends BasicChart implements ChartMouseListener
{
	private static final long	serialVersionUID	= 7151124723674798329L;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Evaluation.Res");
	/**
	 * Created on first use by dataSources(); clear sets it back to null.
	 */
	protected ArrayList<ChartDataSource> dataSourceList=null;

	/**
	 * Only stored and returned here; nothing in this class reads it when drawing.
	 */
	protected boolean stack=false;
	/**
	 * Cache of distinct source objects; removals set it to null so that sourceObjects() rebuilds
	 * it from dataSources().
	 */
	protected ArrayList<Object> sourceObjectList=null;

	JFreeChart jfreechart=null;
	XYPlot xyplot=null;
	DBFactory factory=null;
	boolean noData=true;
	boolean showOnlyName=false;

	BorderLayout borderLayout1 = new BorderLayout();

	boolean zeroLine=false;
	boolean showWeekDays=false;
	boolean fixRange=false;						///< legt fest, ob die Grenzen aus MediumChartRange genommen werden sollen

	/**
	 * Neither marker is set or read anywhere in this class.
	 */
	Marker yMarker=null;
	Marker xMarker=null;
	/**
	 * Stays true until createAxis has placed an axis at index 0 on the left; removeFromTimeSeries
	 * sets it back once index 0 has no series left.
	 */
	boolean isFirst=true;

	ChartPanel chartpanel=null;

	/**
	 * Index of the axis/dataset slot that createAxis used last; it only grows until clear or
	 * removeFromTimeSeries resets it to 0.
	 */
	int currentAxis=0;

	/**
	 * Maps an axis label from getLableName to the index shared by that axis, its renderer and its
	 * dataset. The keys are case-sensitive.
	 */
	HashMap<String,Integer> mapR=new HashMap<String,Integer>();

	TimeChangeListener timeChangeListener=null;
	public TimeChangeListener getTimeChangeListener() { return timeChangeListener; }
	public void setTimeChangeListener(TimeChangeListener timeChangeListener) { this.timeChangeListener=timeChangeListener; }

	/**
	 * Displayed time span in milliseconds; 0 means not set yet, and addFirstDataSource widens it
	 * with the timestamps of each added source.
	 */
	long minTime=0;
	long maxTime=0;

	/**
	 * Hands out a colour for each source object and takes it back through free when a source is
	 * removed.
	 */
	MediumColor mediumColor=null;

	Font font = new Font("Arial", Font.BOLD, 12);

	/**
	 * createChart must run before the ChartPanel is built, because the panel wraps the jfreechart
	 * instance created there.
	 */
	public FreeChart(DBFactory factory)
	{
	  this.factory=factory;
	  setLayout(borderLayout1);
	  mediumColor=new MediumColor();
		createChart();
    chartpanel=new ChartPanel(jfreechart,false);
    chartpanel.setPreferredSize(new java.awt.Dimension(500, 300));
    chartpanel.setMouseZoomable(true, true);
    chartpanel.addChartMouseListener(this);
    add(chartpanel,BorderLayout.CENTER);
  }



	/**
	 * Builds a chart with an empty dataset at index 0 and a default range axis labelled from the
	 * resource bundle, which the first createAxis replaces. The crosshairs are locked on data, so
	 * their values snap to data points; updateCross reads those values.
	 */
	private void createChart()
	{
		TimeSeriesCollection timeSeriesCollection = new TimeSeriesCollection();

		jfreechart = ChartFactory.createTimeSeriesChart("", res.getString("zeit"), res.getString("wert"), timeSeriesCollection,true, true, false);
        jfreechart.setBackgroundPaint(Color.white);
        xyplot = (XYPlot)jfreechart.getPlot();
				xyplot.setBackgroundPaint(Color.white);
        xyplot.setDomainGridlinePaint(Color.black);
        xyplot.setRangeGridlinePaint(Color.black);
        xyplot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
        xyplot.setDomainCrosshairVisible(true);
        xyplot.setRangeCrosshairVisible(true);
        XYStepRenderer renderer = new XYStepRenderer();
				xyplot.setRenderer(0,renderer) ;
        xyplot.setDomainCrosshairVisible(true);
        xyplot.setDomainCrosshairLockedOnData(true);
        xyplot.setRangeCrosshairVisible(true);
        xyplot.setRangeCrosshairLockedOnData(true);
        xyplot.getRangeAxis().setTickLabelFont(font);
        xyplot.getRangeAxis().setTickLabelPaint(Color.black);
        xyplot.getDomainAxis().setTickLabelFont(font);
        xyplot.getDomainAxis().setTickLabelPaint(Color.black);
        jfreechart.getLegend().setItemFont(font);
        jfreechart.getLegend().setItemPaint(Color.black);
        jfreechart.setBackgroundPaint(Color.white);
           xyplot.getDomainAxis().setLabelFont(font);
           xyplot.getRangeAxis().setLabelFont(font);
    }


	public void setFixRange(boolean fixRange)
	{
	  this.fixRange=fixRange;
	}


	public void setShowWeekDays(boolean showWeekDays)
	{
	  this.showWeekDays=showWeekDays;
	}



	/**
	 * Only axes 0 and 1 are updated here; axes created later pick up the flag in createAxis.
	 */
	public void setZeroLine(boolean zeroLine)
	{
	  this.zeroLine=zeroLine;
		((NumberAxis)xyplot.getRangeAxis()).setAutoRangeIncludesZero(zeroLine);
		NumberAxis numberaxis = (NumberAxis)xyplot.getRangeAxis(1);
		if (numberaxis!=null)
			numberaxis.setAutoRangeIncludesZero(zeroLine);
	}



	/**
	 * Example: mediumName "Wasser", unit "m3", period 3600, isPower false, canSum true gives
	 * "Wasser [m3 pro Stunde]". With a null or empty name only the unit is returned, untrimmed.
	 */
	public String getLableName(String mediumName,String unit,int period,boolean isPower,boolean canSum)
	{
	  if (mediumName!=null && mediumName.length()>0)
	  {
	  	return mediumName+" ["+getPeriodText(unit,period,isPower,canSum)+"]" ;
	  }
		return unit ;
	}


	/**
	 * The period, in seconds, adds a suffix only for countable values (not power and summable) and
	 * only for the six listed periods. Example: "kWh", 900 gives "kWh pro 1/4 Stunde"; period 120
	 * or isPower true gives just "kWh".
	 */
	static public String getPeriodText(String unit,int period,boolean isPower,boolean canSum)
	{
  	String text=unit+" ";
		if (isPower==false && canSum==true)
  	{
  		if (period==900)
  		{
  			text+="pro 1/4 Stunde";
  		}
  		else if (period==3600)
  		{
  			text+="pro Stunde";
  		}
  		else if (period==60)
  		{
  			text+="pro Minute";
  		}
  		else if (period==300)
  		{
  			text+="pro 5 Minuten";
  		}
  		else if (period==86400)
  		{
  			text+="pro Tag";
  		}
  		else if (period==2592000)
  		{
  			text+="pro Monat";
  		}
  	}
  	return text.trim();
	}



	/**
	 * getAxis runs first so that the label is sure to be in mapR before the lookup; the axis index
	 * is then also the dataset index.
	 */
	public TimeSeriesCollection getTimeSeriesCollection(String mediumName,String mediumNameToShow,String unit,int period,boolean isPower,boolean canSum)
	{
	  getAxis(mediumName,mediumNameToShow,unit,period,isPower,canSum);
	 	int index=mapR.get(getLableName(mediumNameToShow,unit,period,isPower,canSum)).intValue();

		TimeSeriesCollection t=(TimeSeriesCollection)xyplot.getDataset(index);
		return t;
	}

	/**
	 * Searches the existing range axes for a label equal to the computed one, ignoring case, and
	 * creates a new axis only if none matches. Sources with the same label therefore share one
	 * axis.
	 */
	public NumberAxis getAxis(String mediumName,String mediumNameToShow,String unit,int period,boolean isPower,boolean canSum)
	{
	  NumberAxis numberAxis=null;
		NumberAxis n=null;
	  int count=xyplot.getRangeAxisCount();
		for (int i=0;i<count;i++)
		{
		  n=(NumberAxis)xyplot.getRangeAxis(i);
			if (n!=null && n.getLabel().equalsIgnoreCase(getLableName(mediumNameToShow,unit,period,isPower,canSum)))
			{
			  numberAxis=n;
			  break;
			}
		}
		if (numberAxis==null)
		{
		  numberAxis=createAxis(mediumName,mediumNameToShow,unit,period,isPower,canSum);
		}
		return numberAxis;
	}




	/**
	 * With fixRange set, the axis takes the stored limits for this medium and unit instead of
	 * auto-ranging.
	 */
	public NumberAxis createAxis(String mediumName,String mediumNameToShow,String unit,int period,boolean isPower,boolean canSum)
	{
		String lableName=getLableName(mediumNameToShow,unit,period,isPower,canSum);

		NumberAxis numberaxis = new NumberAxis(lableName);
		numberaxis.setFixedDimension(60D);
		numberaxis.setAutoRangeIncludesZero(zeroLine);
  	numberaxis.setLabelPaint(Color.black);
  	numberaxis.setTickLabelPaint(Color.black);
  	numberaxis.setLabelFont(font);
  	numberaxis.setTickLabelFont(font);

		if (fixRange)
		{
			MediumRange mediumRange=MediumChartRange.getDefault(factory).getMediumRange(mediumName,unit);
			if (mediumRange!=null)
			{
				// The limits are used only when min is strictly below max; equal or reversed
				// limits leave auto-range on.
				if (mediumRange.getMin()<mediumRange.getMax())
				{
			    numberaxis.setAutoRange(false);
					numberaxis.setRange(mediumRange.getMin(),mediumRange.getMax());
				}
			}
		}
		// Axis and dataset share one index. The first axis sits at 0 on the left; each further
		// label gets the next free index on the right, with dataset i mapped to axis i. mapR records
		// that index under the label.
		if (isFirst==false)
		{
			// Moves past indices that already hold an axis, so that an index freed by
			// removeFromTimeSeries below the current one is not reused.
			do { currentAxis++; } while (xyplot.getRangeAxis(currentAxis)!=null);
		 	xyplot.setRangeAxis(currentAxis, numberaxis);
      xyplot.setRangeAxisLocation(currentAxis, AxisLocation.BOTTOM_OR_RIGHT);
      xyplot.mapDatasetToRangeAxis(currentAxis, currentAxis);
		}
		else
		{
			xyplot.setRangeAxis(currentAxis, numberaxis);
      xyplot.setRangeAxisLocation(currentAxis, AxisLocation.BOTTOM_OR_LEFT);
		}
		isFirst=false;
    // Each index gets its own step renderer and a fresh empty collection, replacing any dataset
    // that was left at that index.
    XYStepRenderer renderer = new XYStepRenderer();
		xyplot.setRenderer(currentAxis,renderer) ;
		TimeSeriesCollection timeSeriesCollection = new TimeSeriesCollection();
		xyplot.setDataset(currentAxis,timeSeriesCollection) ;

		mapR.put(lableName,currentAxis) ;
		return numberaxis;
	}



	/**
	 * Reads the visible domain range in milliseconds, asks the default DBCalendar for day ranges
	 * inside it and adds one translucent background interval marker per range. Any exception is
	 * printed and swallowed, and markers already added stay on the plot.
	 */
	public void markWeekDays()
	{
	  try
	  {
			long lowerBound=(long)xyplot.getDomainAxis().getRange().getLowerBound();
			long upperBound=(long)xyplot.getDomainAxis().getRange().getUpperBound();
			DBCalendar c=factory.getDefaultDBCalendar();
			ArrayList<DayRange> list=c.dayRanges(lowerBound,upperBound);
			IntervalMarker target=null;
			for (DayRange r : list)
			{
			  target = new IntervalMarker(r.getFrom(),r.getTill());
				target.setLabel("");
				target.setLabelFont(new Font("SansSerif" ,Font.ITALIC, 11));
				target.setLabelAnchor(RectangleAnchor.LEFT);
				target.setLabelTextAnchor(TextAnchor.CENTER_LEFT);
				// The fill colour depends only on the range type, with one shade each for types 1
				// and 7 and a third for all others.
				if (r.getType()== 1)
					target.setPaint(new Color(252,222,222,128));
 				else if (r.getType()== 7)
 					target.setPaint(new Color(242,222,220,128));
				else
					target.setPaint(new Color(222,222,240,128));

		  	xyplot.addDomainMarker(target, Layer.BACKGROUND);
      }
	  }
	  catch (Exception e)
	  {
	    e.printStackTrace();
	  }

	}

	/**
	 * Looks up a localised name under a key made from the medium name in lower case, with spaces
	 * and slashes replaced by underscores (e.g. "Heiz Wasser/Kalt" becomes "heiz_wasser_kalt"). A
	 * missing key throws and falls back to the raw name, as does an empty result.
	 */
	public static String getMediumName(Medium medium)
	{
	  String ret=null	;
	  try
	  {
	    ret=res.getString(medium.getName().toLowerCase().replace(' ','_').replace('/','_')) ;
	    if (ret==null || ret.length()==0)
	    {
		  	ret=medium.getName();
	    }
	  }
	  catch (Exception e)
	  {
	  	ret=medium.getName();
	  }
	  return ret;
	}


	/**
	 * Main add path: finds or creates the axis and dataset for the source's label, registers the
	 * source, builds its TimeSeries from period-aligned copies of its values, colours it, then
	 * rescales, retitles and validates the panel.
	 */
	public void addFirstDataSource(ChartDataSource dataSource)
	{
		invalidate();
		String unit=dataSource.getYLable();
    String mediumName="";
    String mediumNameToShow="";
		if (dataSource.getMedium()!=null)
		{
  		mediumName=getMediumName(dataSource.getMedium());
  		// A medium named "Arbeit" shown without a sum is labelled "Leistung", so it gets a
  		// different axis from the same medium shown as a sum.
  		if (mediumName.equalsIgnoreCase("Arbeit") && dataSource.showSum()==false)
  		{
  			mediumNameToShow="Leistung";
  		}
  		else
  		{
  			mediumNameToShow=mediumName;
  		}
		}
		String lableName=getLableName(mediumNameToShow,unit,dataSource.getPeriod(),dataSource.isPower(),dataSource.canSum());
		NumberAxis numberaxis=getAxis(mediumName,mediumNameToShow,unit,dataSource.getPeriod(),dataSource.isPower(),dataSource.canSum());
		// A fixed axis range that cannot hold this source's min or max value goes back to
		// auto-range.
		if (fixRange)
		{
	    if (numberaxis.getRange().getUpperBound()<dataSource.getMaxValue()||numberaxis.getRange().getLowerBound()>dataSource.getMinValue())
	    {
	    	numberaxis.setAutoRange(true);
	    }
		}
		TimeSeriesCollection timeSeriesCollection=getTimeSeriesCollection(mediumName,mediumNameToShow,unit,dataSource.getPeriod(),dataSource.isPower(),dataSource.canSum());
	 	int index=mapR.get(lableName).intValue();
		// The source must be in dataSources() before addSourceObject, because a rebuilt source
		// object cache already contains it and the duplicate check then skips it.
		dataSources().add(dataSource);
		addSourceObject(dataSource);

		TimeSeries timeseries=null;
		String title=null;

		// Starts from the times reported by the sources; the loop over values below widens this
		// span with the aligned timestamps.
		minTime=getMinTimeSource();
		maxTime=getMaxTimeSource();
		DateAxis domainAxis = (DateAxis)xyplot.getDomainAxis(0);
		domainAxis.setAutoRange(true);
			// neue Zeitreihe hinzufuegen
	  if (showOnlyName)
	  	title=dataSource.getShortTitle();
		else
			title=dataSource.getTitle();
	  // The series name carries the sum when the source shows sums, otherwise the average,
	  // formatted with FOFormat and followed by the unit in brackets.
	  if (dataSource.showSum())
		{
 		  timeseries=new TimeSeries(title+" "+res.getString("sum_")+" "+FOFormat.formatNumber(dataSource.getSum())+" ["+unit+"]");
		}
		else if (dataSource.getYLable()!=null && dataSource.getYLable().length()>0)
		{
			timeseries=new TimeSeries(title+" \u00D8 "+FOFormat.formatNumber(dataSource.getAVG())+" ["+unit+"]");
		}
		else
		{
			timeseries=new TimeSeries(title+" \u00D8 "+FOFormat.formatNumber(dataSource.getAVG())+" ["+unit+"]");
		}
		// New TimeValue objects are built so that moving the timestamps below does not change the
		// source's own values.
		ArrayList<TimeValue> myValueList=new ArrayList<TimeValue>();
		for (TimeValue t : dataSource.values())
		{
			myValueList.add(new TimeValue(t.getTime(),t.getValue(),t.isholeValue()));
		}
		int period=dataSource.getPeriod();
		// Zeitstempel auf den Periodenbeginn zuruecksetzen und einen Endpunkt fuer die letzte Stufe anhaengen
		if (period>0 && myValueList.size()>0)
		{
			Calendar c=Calendar.getInstance();
			c.setTimeInMillis(myValueList.get(0).getTime());
			for (TimeValue t : myValueList)
			{
			  c.setTimeInMillis(t.getTime());
			  MeasurePos.stepTimeBack(period,c) ;
			  t.setTime(c.getTimeInMillis());

			}

			// Appends a copy of the last value one period after the last start time. A step
			// renderer needs a following point to draw the width of the final step; e.g. with
			// period 3600 and a last start of 10:00, a point at 11:00 with the same value is
			// added.
			c.setTimeInMillis(myValueList.get(myValueList.size()-1).getTime());
			MeasurePos.stepTime(period,c) ;
			TimeValue nt = new TimeValue(c.getTimeInMillis(),myValueList.get(myValueList.size()-1).getValue(),myValueList.get(myValueList.size()-1).isholeValue());
			myValueList.add(nt);
		}

		for (TimeValue t : myValueList)
		{
		  // Zero counts as unset, so the first timestamp always replaces a zero bound.
		  if (minTime==0 || t.getTime()<minTime)
		  	minTime=t.getTime();
		  if (maxTime==0 || t.getTime()>maxTime)
		  	maxTime=t.getTime();
		  try
		  {
				// Hole values become null items (gaps in the line) through addOrUpdate. Normal
				// values use add, which throws SeriesException on a timestamp that is already
				// present; that value is logged and skipped, so the earlier value at that time
				// stays.
				if (t.isHoleValue)
					timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())),null);
				else
					timeseries.add(new FixedMillisecond(new Date(t.getTime())),t.getValue());
			}
			catch (SeriesException se)
			{
			  FODebug.p("Freecchart addFirstDataSource (doppelte Zeit):"+new Date(t.getTime())+" "+t.getTime());
			}
			catch (Exception ex)
			{
	    	ex.printStackTrace();
			}
		}
	  timeseries.setDomainDescription(title);
		dataSource.setTimeSeries(timeseries);
		timeSeriesCollection.addSeries(timeseries);
		numberaxis.setLabel(lableName);
		dataSource.setColor(mediumColor.getColor(dataSource.getSourceObject()));
		// The new series is the last one in its collection, so its renderer index is the series
		// count minus one.
		xyplot.getRenderer(index).setSeriesPaint(timeSeriesCollection.getSeriesCount()-1, dataSource.getColor());
		checkSeriesEmty(numberaxis,timeSeriesCollection);
		invalidate();
		checkTime();
		if ( showWeekDays )
    	markWeekDays();
    validate();
	}


	/**
	 * Behaves the same as addFirstDataSource; there is no separate second axis path.
	 */
	public void addSecDataSource(ChartDataSource dataSource)
	{
    addFirstDataSource(dataSource);
	}


	/**
	 * Only collections with more than one series are checked. If any series is empty, the axis is
	 * fixed to the min and max over all items of the non-empty series; e.g. items 3 and 7 plus one
	 * empty series give the range 3 to 7.
	 */
	public void checkSeriesEmty(NumberAxis numberaxis,TimeSeriesCollection timeSeriesCollection)
	{
		if ( timeSeriesCollection.getSeriesCount()>1 )
		{
		  boolean empty=false;
			for ( int series=0 ; series<timeSeriesCollection.getSeriesCount() ;series++)
			{
			 if ( timeSeriesCollection.getSeries(series).getItemCount()==0 )
			 {
			   empty=true;
			   break;
			 }
			}
			if ( empty )
			{
			    double min=Double.MAX_VALUE;
			    double max=-Double.MAX_VALUE;
				TimeSeries s=null;
				double v=0;
			  for ( int series=0 ; series<timeSeriesCollection.getSeriesCount() ;series++)
			    {
			      s=timeSeriesCollection.getSeries(series);
			      if ( s.getItemCount()!=0 )
			      {
					for ( int index=0 ; index<s.getItemCount();index++)
			    	{
						v=s.getDataItem(index).getValue().doubleValue();
						if ( v<min ) { min=v; }
						if ( v>max ) { max=v; }
			    	}
			      }
			    }
			  // When every series is empty, min stays above max and the axis range is left
			  // unchanged.
			  if ( min<=max )
			  {
			   numberaxis.setAutoRange(false);
			    numberaxis.setRange(min,max);
			  }
			}
			else
			{
			  // With no empty series, auto-range is set to the opposite of fixRange, and only when
			  // it does not already have that value.
			  if ( numberaxis.isAutoRange()==fixRange )
			    numberaxis.setAutoRange(!fixRange);
			}
		}
	}


	/**
	 * Drops all sources, colours and label-to-index entries, builds a new chart and swaps in a new
	 * ChartPanel. isFirst and currentAxis are reset so that the next axis goes back to index 0.
	 */
	public void clear()
	{
	  sourceObjectList=null;
	  dataSourceList=null;
	  mediumColor.clear();
	  stack=false;
  	mapR.clear();
  	createChart();
		isFirst=true;
		currentAxis=0;
		remove(chartpanel);
		createChart();
		chartpanel=new ChartPanel(jfreechart,false);
		chartpanel.setPreferredSize(new java.awt.Dimension(500, 300));
		chartpanel.setMouseZoomable(true, true);
		chartpanel.addChartMouseListener(this);

		invalidate();
		add(chartpanel,BorderLayout.CENTER);
		validate();

	}


	public void setStack(boolean stack)
	{
	  this.stack=stack;
	}
	
	public boolean getStack()
	{
	  return stack;
	}


	/**
	 * Rebuilds the cache from dataSources() when it is null; addSourceObject then removes
	 * duplicates during the rebuild.
	 */
	public ArrayList<Object> sourceObjects()
	{
		if (sourceObjectList==null)
		{
			sourceObjectList=new ArrayList<Object>();
			for (ChartDataSource s : dataSources())
			{
				addSourceObject(s);
			}
		}
		return sourceObjectList;
	}

	/**
	 * Ignores sources without a source object and adds the object only if no equal one is already
	 * in the list.
	 */
	public void addSourceObject(ChartDataSource s)
	{
		if (s.getSourceObject()!=null)
		{
			boolean ok=true;
			for (Object o : sourceObjects())
			{
			  if (s.getSourceObject().equals(o))
			  {
			    ok=false;
			    break;
			  }
			}
			
			if (ok)
			{
				sourceObjects().add(s.getSourceObject());
			}
		}
	}




	/**
	 * Checks the live source list, not the cached list of source objects.
	 */
	public boolean containsSourceObject(Object o)
	{
		boolean ret=false;
		for (ChartDataSource s : dataSources())
		{
			if (s.getSourceObject()!=null)
			{
				if (s.getSourceObject().equals(o))
				{
					ret=true;
					break;
				}
			}
		}
		return ret;
	}


	/**
	 * Detaches the series, frees its colour and clears the source object cache so that it is
	 * rebuilt on the next call.
	 */
	public void removeDataSource(ChartDataSource dataSource)
	{
	  dataSources().remove(dataSource);
	  removeFromTimeSeries(dataSource);
	  repaint();
	  mediumColor.free(dataSource.getColor());
	  sourceObjectList=null;
	}


	/**
	 * Recomputes the label exactly as addFirstDataSource does, so the lookup reaches the
	 * collection that holds this source's series.
	 */
	public void removeFromTimeSeries(ChartDataSource dataSource)
	{
		String unit=dataSource.getYLable();
		String mediumName="";
		String mediumNameToShow="";
		if (dataSource.getMedium()!=null)
		{
  		mediumName=getMediumName(dataSource.getMedium());
  		if (mediumName.equalsIgnoreCase("Arbeit") && dataSource.showSum()==false)
  		{
  			mediumNameToShow="Leistung";
  		}
  		else
  		{
  			mediumNameToShow=mediumName;
  		}
		}
		TimeSeriesCollection timeSeriesCollection=getTimeSeriesCollection(mediumName,mediumNameToShow,unit,dataSource.getPeriod(),dataSource.isPower(),dataSource.canSum());
	  timeSeriesCollection.removeSeries(dataSource.getTimeSeries());
    if (timeSeriesCollection.getSeriesCount()==0)
    {
			int index=mapR.get(getLableName(mediumNameToShow,unit,dataSource.getPeriod(),dataSource.isPower(),dataSource.canSum())).intValue();
			// Once a collection is empty, an axis at an index above 0 is removed together with its
			// dataset. Axis 0 is kept with a generic label, and isFirst is set so that the next
			// createAxis reuses index 0.
			if (index>0)
			{
				xyplot.setRangeAxis(index,null);
				xyplot.setDataset(index,null);
			}
			else
			{
				isFirst=true;
		  	xyplot.getRangeAxis(0).setLabel(res.getString("werte"));
				currentAxis=0;
			}
    }
		mediumColor.free(dataSource.getColor());
	}


	/**
	 * Removes only the first source whose title equals the name exactly; nothing happens if no
	 * title matches.
	 */
	public void removeDataSource(String name)
	{
	  ChartDataSource dataSource =null;
	  Iterator it=dataSources().iterator();
		while (it.hasNext()&&dataSource==null)
		{
		  dataSource = (ChartDataSource)it.next();
		  if (dataSource.getTitle().equals(name)==false)
		    dataSource=null;
		}
	  if ( dataSource!=null )
	  {
	  	dataSources().remove(dataSource);
	  	removeFromTimeSeries(dataSource);
	  }
	  repaint();
	  sourceObjectList=null;
	}



	/**
	 * Removes the first source whose source object equals the given one. The first and second
	 * lists are the same list as dataSources(), so the extra remove calls only take out further
	 * occurrences of that source.
	 */
	public void removeDataSource(Object sourceObject)
	{
	  ChartDataSource dataSource =null;
	  Iterator it=dataSources().iterator();
		while (it.hasNext()&&dataSource==null)
		{
		  dataSource = (ChartDataSource)it.next();
		  if (dataSource.getSourceObject().equals(sourceObject)==false)
		    dataSource=null;
		}
	  if ( dataSource!=null )
	  {
	  	dataSources().remove(dataSource);
	    firstDataSources().remove(dataSource);
      secDataSources().remove(dataSource);
	  	removeFromTimeSeries(dataSource);
	  	ChartColor.free(dataSource);
	  }
	  repaint();
	  sourceObjectList=null;
	}


	/**
	 * Returns the same list as dataSources(), as secDataSources() does.
	 */
	public ArrayList<ChartDataSource> firstDataSources()
	{
		return dataSources();
	}


	public ArrayList<ChartDataSource> secDataSources()
	{
	  return dataSources();
	}


	public ArrayList<ChartDataSource> dataSources()
	{
	  if (dataSourceList==null)
	  {
	  	dataSourceList=new ArrayList<ChartDataSource>();
	  }
	  return dataSourceList;
	}



/*************************************************************/
/** Image speichern
 */
/*************************************************************/
	public void store(String imageName) throws Exception
	{
		// Writes a JPEG at the panel's current width and height; any failure is rethrown with the
		// file name in the message.
		try
		{
      ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart, getWidth(), getHeight());
		}
		catch (Exception ex)
		{
    	throw new Exception("\nError: Image storing to '"+imageName+"' failed: " + ex.getMessage());
		}
	}


	/**
	 * Returns the span start cached by addFirstDataSource, without querying the sources again.
	 */
	protected long getMinTime()
	{
		long ret=0;
		
		ret=minTime;
		return ret;
	}


	/**
	 * Source min times are treated as seconds and getFrom as milliseconds; the result is returned
	 * in milliseconds. It starts from the first non-zero min time, then lowers it using positive
	 * values from sources 1 onward. Example: min times 0 and 1000 with getFrom 500000 on the
	 * second source give 500, returned as 500000. No sources gives 0.
	 */
	protected long getMinTimeSource()
	{
		long ret=0;
	  int s=dataSources().size();
		ChartDataSource d=null;
		if (s>0)
		{
			int x=0;
			do 
			{
				d=dataSources().get(x);
				ret=d.getMinTime();
				x++;
			}
			while (ret==0 && x<s);
			for (int i=1;i<s;i++)
			{
			  d=dataSources().get(i);
				if (d.getMinTime()<ret && d.getMinTime()>0)
					ret=d.getMinTime();
				if (d.getFrom()/1000<ret && d.getFrom()>0)
					ret=(int)(d.getFrom()/1000);
			}
		}
		return ret*1000;
	}


		protected long getMaxTime()
		{
			long ret=0;
			
			ret=maxTime;
			return ret;
		}
		
		
		/**
		 * Takes the largest of each source's max time (seconds) and getTill/1000 and returns it in
		 * milliseconds. Example: max time 2000 and getTill 2500000 give 2500, returned as 2500000.
		 */
		protected long getMaxTimeSource()
		{
			long ret=0;
		  int s=dataSources().size();
			ChartDataSource d=dataSources().get(0);
			if (s>0)
			{
				d=null;
				d=dataSources().get(0);
				ret=d.getMaxTime();
				if (d.getTill()/1000>ret)
					ret=(int)(d.getTill()/1000);

				for (int i=1;i<s;i++)
				{
			  	d=dataSources().get(i);
					if (d.getMaxTime()>ret)
						ret=d.getMaxTime();
					if (d.getTill()/1000>ret)
						ret=(int)(d.getTill()/1000);
				}
			}
			return ret*1000;
		}
		


/** @brief	Setzt den Titel auf den dargestellten Zeitraum */
	public void checkTime()
	{
		String s="keine Daten";
    // Timestamps of 100000 ms or less count as no data, so the title stays "keine Daten";
    // otherwise it shows the start and end dates.
    if (getMinTime()>100000)
    {
    	s=DateTool.getTimeString("dd.MM.yyyy",getMinTime())+" - "+DateTool.getTimeString("dd.MM.yyyy",getMaxTime());
    }
		Date fd=new Date(getMinTime());
		Date td=new Date(getMaxTime());
		DateAxis domainAxis = null;
		for (int i=0;i<xyplot.getDomainAxisCount();i++)
		{
			domainAxis = (DateAxis)xyplot.getDomainAxis(i);
		}
		jfreechart.setTitle(s);
	}


/*************************************************************/
/**  Liefert den Titel
 *
 */
/*************************************************************/
	public String getTitle()
	{
	  return jfreechart.getTitle().getText();
	}


/*************************************************************/
/**  Setzt den Titel
 *
 */
/*************************************************************/
	public void setTitle(String title)
	{
		jfreechart.setTitle(title);
	}


/*************************************************************/
/**  Liefert ein Bild des Charts
 *
 */
/*************************************************************/
	public BufferedImage getBufferedImage(int w, int h)
	{
	  BufferedImage img = jfreechart.createBufferedImage(w,h);
	  jfreechart.setAntiAlias(true);
	  return img;
	}


/*************************************************************/
/** Shows a dialog to select a printer.
 *
 */
/*************************************************************/
	public void print()
	{
		chartpanel.createChartPrintJob();
	}


	public boolean isShowOnlyName()
	{
	  return showOnlyName;
	}


	public void setShowOnlyName(boolean showOnlyName)
	{
  	this.showOnlyName=showOnlyName;
	}

	XYPointerAnnotation annotation1=null;
	XYPointerAnnotation annotation2=null;

	
	MouseEvent tr ;
	/**
	 * Starts a separate thread that waits one second after the click and then calls updateCross,
	 * so the click handler returns at once.
	 */
	public void chartMouseClicked(ChartMouseEvent event)
	{
		Thread t = new Thread("FCMouseClicked")
		{
			/** Run - aktualisiert nach einer Sekunde die Fadenkreuzanzeige
			 */
			public void run()
			{
				try
				{
					sleep(1000);
				} 
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				updateCross();
			}
		};
		t.start() ;
		
		
	}
	
	/**
	 * Replaces the crosshair labels: a pointer annotation with the range value rounded to two
	 * decimals and, for a real timestamp, a text label with the time near the bottom of the plot.
	 * It also reports that time to the time change listener.
	 */
	public void updateCross()
	{
		String v=""+FOFormat.formatNumber(xyplot.getRangeCrosshairValue(),2) ;
		String t=null;
		// Domain values of 100000000 ms or less are not treated as timestamps, so neither the time
		// label nor the listener call happens.
		if (xyplot.getDomainCrosshairValue()>100000000)
		{
			long time=(long)xyplot.getDomainCrosshairValue() ;
			TimeSeriesDataItem item=null;
			String tillT="";
			for (ChartDataSource d : dataSources())
			{
				item=d.getTimeSeries().getDataItem(new FixedMillisecond(time));
				if (item!=null )
				{
					TimeValue tv=d.getNext(time);
					// An end time "-HH:mm" is appended only when the source has an item at exactly
					// this time and its next value is less than 4600000 ms later; e.g. a 10:00
					// point with the next one at 11:00 shows "10:00-11:00".
					if (tv!=null&& tv.getTime()-time<4600000L)
					{
						tillT="-"+DateTool.getTimeString("HH:mm",tv.getTime());
					}
					FODebug.println("d:"+d.getPeriod());
				}
			}
			t=DateTool.getTimeString("dd.MM.yyyy HH:mm", time) + tillT ;
			if (timeChangeListener!=null)
	    {
				timeChangeListener.timeHasChanged(time);
	    }
		}
		// The previous annotations are removed before new ones are made, so only one set of labels
		// is shown at a time.
		if (annotation!=null)
		{
			xyplot.removeAnnotation(annotation);
		}
		if (annotation1!=null)
		{
			xyplot.removeAnnotation(annotation1);
		}
		if (annotation2!=null)
		{
			xyplot.removeAnnotation(annotation2);
		}
		xyplot.setDomainCrosshairPaint(Color.red);
		xyplot.setRangeCrosshairPaint(Color.red);
		
		double dif=xyplot.getRangeAxis().getRange().getUpperBound()-xyplot.getRangeAxis().getRange().getLowerBound() ;
		double difLR=xyplot.getDomainAxis().getRange().getUpperBound()-xyplot.getDomainAxis().getRange().getLowerBound() ;		

		// oben is true when the value lies in the top 20 % of the visible range, rechts when the
		// time lies in the right 15 % of the visible domain; together they pick the pointer angle
		// and text anchor.
		boolean oben=xyplot.getRangeCrosshairValue()-xyplot.getRangeAxis().getRange().getLowerBound()>dif*0.8;
		boolean rechts=xyplot.getDomainCrosshairValue()-xyplot.getDomainAxis().getRange().getLowerBound()>difLR*0.85 ;
		if (oben)
		{
			if (rechts)
			{
				annotation1=new XYPointerAnnotation(v,xyplot.getDomainCrosshairValue(),xyplot.getRangeCrosshairValue(),-Math.PI/0.8);
				annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
			}
			else
			{
				annotation1=new XYPointerAnnotation(v,xyplot.getDomainCrosshairValue(),xyplot.getRangeCrosshairValue(),Math.PI/4 );
				annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
			}
		}
		else 
		{
			if (rechts)
			{
				annotation1=new XYPointerAnnotation(v,xyplot.getDomainCrosshairValue(),xyplot.getRangeCrosshairValue(),-3*Math.PI/4);
				annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
			}
			else
			{
				annotation1=new XYPointerAnnotation(v,xyplot.getDomainCrosshairValue(),xyplot.getRangeCrosshairValue(),Math.PI/4 );
				annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
			}
		}
		annotation1.setPaint(Color.BLUE);
		annotation1.setArrowPaint(Color.BLUE);
		xyplot.addAnnotation(annotation1);
		if (t!=null)
		{
			// The text's y position is the lower bound plus 5 % of the range's central value; e.g.
			// range 0 to 100 puts it at 2.5. It is anchored right of the crosshair in the right
			// half of the domain and left of it otherwise.
			annotation=new XYTextAnnotation(t,xyplot.getDomainCrosshairValue(),xyplot.getRangeAxis().getRange().getLowerBound()+xyplot.getRangeAxis().getRange().getCentralValue()*0.05);
			if (xyplot.getDomainCrosshairValue()>xyplot.getDomainAxis().getRange().getCentralValue())
			{
				annotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
			}
			else
			{
				annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
			}
			annotation.setPaint(Color.BLUE);
			xyplot.addAnnotation(annotation);
		}
	}

	/**
	 * Time label from the last updateCross, kept so that the next call can remove it.
	 */
	XYTextAnnotation annotation = null;

	/**
	 * Mouse movement does nothing; only clicks update the crosshair labels.
	 */
	public void chartMouseMoved(ChartMouseEvent arg0)
	{
	}
}
