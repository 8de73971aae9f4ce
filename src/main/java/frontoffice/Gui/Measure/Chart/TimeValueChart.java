/*
 * Shows a series of timed values as a step chart in a Swing panel using JFreeChart, with an
 * optional second series from progValueList titled "Prognose". The constructor copies the input,
 * picks the unit and calls createChart, which builds the plot, fills it through addValues and then
 * fixes the date axis in checkTime from the lists addValues built. A mouse click later triggers
 * updateCross, which labels the crosshair point and passes its time to the TimeChangeListener.
 * sumValue and valueCount are shared by addValues and addPValues, so the forecast legend average
 * also counts the main values.
 */
package frontoffice.Gui.Measure.Chart;

import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.MediumColor;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;

public class TimeValueChart extends JPanel implements ChartMouseListener{


	int NO_SUCH_PAGE = 1;
	int PAGE_EXISTS = 0;
	/**
	 * Kept in fields so that updateCross can remove the previous labels before adding new ones,
	 * and only one set is shown.
	 */
	XYPointerAnnotation annotation1=null;
	XYPointerAnnotation annotation2=null;

	private static final long serialVersionUID = -3858274809953145386L;
	JFreeChart jfreechart = null;
	XYPlot xyplot = null;
	TimeSeriesCollection timeSeriesCollection = null;
	int coloredLineNumber = 0;
	XYItemRenderer renderer = null;
	BorderLayout borderLayout1 = new BorderLayout();
	long firstDate = 0;
	String title = null;
	String unit = null;
	ChartPanel chartpanel = null;
	ArrayList<TimeValue> valueList = null;
	TimeValueInterface object = null;
	Medium medium = null ;
	MediumColor mediumColor = null;
	/**
	 * addValues divides this by 1000 before passing it to TimeValue.fillHoleValues and the
	 * MeasurePos stepping calls. Zero or a negative value skips that step.
	 */
	long period=0;
	TimeChangeListener timeChangeListener=null;
	
	/**
	 * Built by addValues from valueList, holding either sums or values depending on isWork.
	 * checkTime reads its first and last entries as the time span.
	 */
	ArrayList<TimeValue> myValueList = null;
	ArrayList<TimeValue> progValueList = null;
	ArrayList<TimeValue> myProgValueList = null;
	double valueCount=0;
	double sumValue=0;
	TimeSeries timeseries=null;
	/**
	 * Selects getSum with the medium's unit, or getValue with its power unit.
	 */
	boolean isWork = false;
	public TimeValueChart(String title ,TimeValueInterface object,  ArrayList<TimeValue> list, ArrayList<TimeValue> progValueList, long period, boolean isWork)
	{
		this.isWork=isWork;
		this.object = object;
		mediumColor = new MediumColor();
		this.medium = object.getMedium();
		// Only the list is copied; its TimeValue objects are shared with the caller. progValueList
		// is kept as given, and addPValues shifts the times of its elements in place.
		this.valueList=new ArrayList<TimeValue>(list);
		this.progValueList=progValueList;
		this.title = title;
		if (isWork)unit = medium.getUnit();	
		else unit=medium.getPowerUnit();
		this.period=period;

		setLayout(borderLayout1);
		// Must run before the ChartPanel is created, because it assigns jfreechart.
		createChart();
		chartpanel = new ChartPanel(jfreechart,false);
		chartpanel.setPreferredSize(new Dimension(500,300));
		chartpanel.setMouseZoomable(true,true);//Dragzoomt mit gedrückter Maustaste
		chartpanel.addChartMouseListener(this);
		
	
		add(chartpanel,BorderLayout.CENTER);



	}

	public TimeChangeListener getTimeChangeListener() {
		return timeChangeListener;
	}

	public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
		this.timeChangeListener = timeChangeListener;
	}


	private  void createChart()
	{

		

		timeSeriesCollection  = new TimeSeriesCollection();
		
		// Starts with an empty title, with the legend and tooltips on and no URLs. The collection
		// stays empty until addValues adds series to it.
		jfreechart= ChartFactory.createTimeSeriesChart("","Zeit",unit, timeSeriesCollection, true, true, false);
		if (title!=null)jfreechart.setTitle(title);
		jfreechart.setBackgroundPaint(Color.white);

		xyplot= (XYPlot)jfreechart.getPlot();
		xyplot.setBackgroundPaint(Color.white);
		//Farbe des Hintergrundgitters
		xyplot.setDomainGridlinePaint(Color.black);
		xyplot.setRangeGridlinePaint(Color.black);
		xyplot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
		xyplot.setDomainCrosshairVisible(true);
		xyplot.setRangeCrosshairVisible(true);
		xyplot.setRangeZeroBaselineVisible(true);
		
		// The step renderer draws each value as a horizontal segment up to the next timestamp,
		// which is why addValues shifts times back by one period. This local renderer is separate
		// from the renderer field; series colours are set through xyplot.getRenderer(0).
		XYStepRenderer renderer = new XYStepRenderer();
		xyplot.setRenderer(renderer);
		NumberAxis numberaxis =  (NumberAxis)xyplot.getRangeAxis();
		numberaxis.setAutoRangeIncludesZero(true);
	

	

		

		// The order matters: checkTime reads myValueList and myProgValueList, which addValues
		// creates.
		addValues();
		
		checkTime();
		
	}
	boolean load = false;
	MouseEvent tr;
	
	public synchronized void addValues()
	{
		load = true;
		try
		{
		myValueList = new ArrayList<TimeValue>();
		int myPeriod=0;
	
		// Reset here. addPValues later adds to these totals instead of resetting them.
		sumValue=0.0;
		valueCount=0.0;
		for (TimeValue t : valueList) 
		{
			valueCount+=1;
			if (isWork)
			{
				myValueList.add(new TimeValue(t.getTime(), t.getSum(),false));
				sumValue+=t.getSum();
				
			}
			else
			{
				myValueList.add(new TimeValue(t.getTime(), t.getValue(),false));
				sumValue+=t.getValue();
			}
			

		}

		if (period>0 && myValueList.size()>0)
		{
			Calendar c = Calendar.getInstance();

			myPeriod=(int)(period/1000);
			// The returned list replaces myValueList. Entries flagged isHoleValue are later
			// plotted as null, which leaves gaps in the line.
			myValueList = TimeValue.fillHoleValues(myValueList,myPeriod);
			c.setTimeInMillis(myValueList.get(0).getTime());
		
			// Moves each timestamp back one period step, so the value's step segment ends at its
			// original time instead of starting there.
			for (TimeValue t : myValueList) 
			{
				c.setTimeInMillis(t.getTime());
				MeasurePos.stepTimeBack(myPeriod,c);
				t.setTime(c.getTimeInMillis());
			}

			// Appends one point a period after the last, repeating the last value, so the final
			// step is drawn over its whole interval rather than ending at the last point.
			c.setTimeInMillis(myValueList.get(myValueList.size()-1).getTime());
			MeasurePos.stepTime(myPeriod,c);
			myValueList.add(new TimeValue(c.getTimeInMillis(),myValueList.get(myValueList.size()-1).getValue()));
			

		}
		String avg="";
		// valueCount counts valueList entries before filling, so added hole entries do not lower
		// the average. For example, values 2, 4 and 6 give " Ø 4.00" followed by the unit.
		if (valueCount>0)avg=" Ø "+FOFormat.formatNumber(sumValue/valueCount, 2)+" "+unit;
		// The legend shows the total for work series whose medium can be summed, and the average
		// otherwise.
		if (isWork && medium.canSum())timeseries = new TimeSeries(this.title+" Sum.:"+FOFormat.formatNumber(sumValue, 2)+" "+unit);
		else timeseries = new TimeSeries(this.title+avg);
		TimeValue lastTimeValue=null;
		int x=0;
		
		for (TimeValue t : myValueList) {
			try {

				
				// Only neighbouring entries with the same time are detected, so the list must be
				// in time order. A duplicate is logged and skipped, and the first value is kept.
				if (lastTimeValue!=null && t.getTime()==lastTimeValue.getTime())
				{
					FODebug.println("new java.util.Date(t.getTime())"+new java.util.Date(t.getTime())+" v:"+t.getValue());
				}
				else
				{
					if (t.isHoleValue) timeseries.addOrUpdate(new FixedMillisecond(new java.util.Date(t.getTime())), null);
					else timeseries.addOrUpdate(new FixedMillisecond(new java.util.Date(t.getTime())), t.getValue());
				}
				lastTimeValue = t;
		
			}
			catch (Exception ex)
			{
				// A failing point is logged, and the loop continues with the next one.
				FODebug.p("Doppelt:"+DateTool.getTimeString(t.getTime()));
			}


		}
		timeseries.setDomainDescription(title);

	

		timeSeriesCollection.addSeries(timeseries);
		xyplot.getRenderer(0).setSeriesPaint(0,mediumColor.getColor(object));

		// The forecast becomes series 1 in the collection and gets a fixed dark colour. myPeriod
		// is still 0 here when period was not positive or the list was empty.
		if (progValueList!=null && progValueList.size()>0)
		{
			addPValues(myPeriod );
			xyplot.getRenderer(0).setSeriesPaint(1, new Color(20,30,40));
		}
		
		}
		finally
		{
			load=false;
		}
	}

	/**
	 * Shifts each forecast time back one period step and adds the values that are not holes to the
	 * shared sum and count. It then builds the series: holes go through addOrUpdate as null, while
	 * other points use add, whose failures are printed and skipped. Because the original elements
	 * are modified, a second call would shift their times again.
	 */
	public void addPValues(int period ) 
	{
		myProgValueList = new ArrayList<TimeValue>();

		TimeSeries timeseries =null;
		TimeValue last=null;
	
		Calendar c = Calendar.getInstance();

		for (TimeValue t : progValueList) {
			if (!t.isHoleValue)
			{
				sumValue+=t.getValue();
				valueCount+=1;
			}
			c.setTimeInMillis(t.getTime());
			MeasurePos.stepTimeBack(period,c);
			t.setTime(c.getTimeInMillis());
			myProgValueList.add(t);
			last = t;
		}
		String avg="";
		if (valueCount>0)avg=" Ø "+FOFormat.formatNumber(sumValue/valueCount, 2)+" "+unit;

		timeseries = new TimeSeries("Prognose"+avg);
		for (TimeValue t : myProgValueList) 
		{

				try{
					if (t.isHoleValue) 
					{
						timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())), null);
					}
					else
					{
						
						timeseries.add(new FixedMillisecond(new Date(t.getTime())), t.getValue());
					}
			
					 
				}catch (Exception ex)
				{
					ex.printStackTrace();
					
				}
			}

		timeSeriesCollection.addSeries(timeseries);

	}
	


	/**
	 * Saves the chart as a JPEG at the panel's current width and height. Any failure is rethrown
	 * with the file name in the message.
	 */
	public void store(String imageName) throws Exception {
		try {
			ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart, getWidth(),
					getHeight());
		}
		catch (Exception ex) {
			throw new Exception(
					"\nError: Image storing to '" + imageName + "' failed: "
					+ ex.getMessage());
		}
	}


	/**
	 * Takes the span from the first and last entries, so both lists must be in time order. The
	 * forecast can only widen it. If myValueList is empty, min stays 0 and the axis and title are
	 * left unchanged, even when a forecast exists. The extra 1000 ms keeps the last point inside
	 * the axis.
	 */
	public void checkTime() 
	{
		String s ="";
		long min=0;
		long max=0;
		if (myValueList.size()>0)
		{
			 min=myValueList.get(0).getTime();
			 max=myValueList.get(myValueList.size()-1).getTime();
		}
		
		if (myProgValueList!=null && myProgValueList.size()>0)
		{
			long pmin=myProgValueList.get(0).getTime();
			long pmax=myProgValueList.get(myProgValueList.size()-1).getTime();
			if (pmin<min) min=pmin;
			if (pmax>max) max=pmax;
		}
		
		if (min>0 && max>0)
		{
			Date dMin = new Date(min);
			Date dMax = new Date(max+1000);
	
			s=DateTool.getTimeString("dd.MM.yyyy HH:mm", dMin.getTime())+" - "+DateTool.getTimeString("dd.MM.yyyy HH:mm",dMax.getTime()) ;
			// Replaces the plain title with the title followed by the covered date range.
			jfreechart.setTitle(new TextTitle("" + title + " " + s, getFont()));
			DateAxis a = (DateAxis) xyplot.getDomainAxis(0);
			a.setAutoRange(false);
			a.setMinimumDate(dMin);
			a.setMaximumDate(dMax);
		}
	}
	public void print()
	{
		chartpanel.createChartPrintJob();

	}

	/**
	 * updateCross then runs on this new thread rather than on the Swing event thread.
	 */
	public void chartMouseClicked(ChartMouseEvent arg0) {
	
		// wait for the plot to update the crosshair values before reading them
		Thread t= new Thread("TVCChartMouseClicked")
		{
			public void run()
			{
				 try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
		
		updateCross();
		
					
			}
		};
		t.start();
	}
	
	/**
	 * Builds a value label, and a time label when the domain crosshair exceeds 100000000. If a
	 * point exists exactly at the crosshair time, the first valueList entry more than 10 s later
	 * supplies an end time, provided it lies within 4,600,000 ms. For example, a crosshair at
	 * 10:00 with the next original entry at 10:15 gives "dd.MM.yyyy 10:00-10:15".
	 */
	public void updateCross()
	{
		
		String v=""+FOFormat.formatNumber(xyplot.getRangeCrosshairValue(),2);
		String t =null;
		if (xyplot.getDomainCrosshairValue()>100000000)
		{
			long time=(long)xyplot.getDomainCrosshairValue();
			
			TimeSeriesDataItem item=null;
			String tillT="";
			if (timeseries!=null)
			{
				item=timeseries.getDataItem(new FixedMillisecond(time));
				if (item!=null)
				{
					TimeValue vx=null;
					for (TimeValue tx:valueList)
					{
						if (tx.getTime()>time+10000)
						{
							vx=tx;
							break;
						}
					}
					if (vx!=null)
					{
						if (vx.getTime()-time<4600000)
						{
							tillT="-"+DateTool.getTimeString("HH:mm",vx.getTime());
						}
					}
				}
			}
			t=DateTool.getTimeString("dd.MM.yyyy HH:mm",time)+tillT;
			
			
			
			if (timeChangeListener!=null)
				timeChangeListener.timeHasChanged(time);
		}
		
		// Removes the previous labels so that repeated clicks don't stack them up.
		if (annotation!=null)
			xyplot.removeAnnotation(annotation);
		if (annotation1!=null)
			xyplot.removeAnnotation(annotation1);
		if (annotation2!=null)
			xyplot.removeAnnotation(annotation2);
	
		xyplot.setDomainCrosshairPaint(Color.red);
		xyplot.setRangeCrosshairPaint(Color.red);

		double dif=xyplot.getRangeAxis().getRange().getUpperBound()-xyplot.getRangeAxis().getRange().getLowerBound();
		double difLR=xyplot.getDomainAxis().getRange().getUpperBound()-xyplot.getDomainAxis().getRange().getLowerBound();
		// oben is true in the top 20 % of the visible range, and rechts in the right 15 % of the
		// domain. For a range of 0 to 100, a crosshair at 85 counts as oben. The arrow angle and
		// anchor are chosen so the label points back into the plot.
		boolean oben=xyplot.getRangeCrosshairValue()-xyplot.getRangeAxis().getRange().getLowerBound()>dif*0.8;
		boolean rechts=xyplot.getDomainCrosshairValue()-xyplot.getDomainAxis().getRange().getLowerBound()>difLR*0.85;
		
		
		if (oben)
		{
			if (rechts)
			{
				annotation1 = new XYPointerAnnotation(v,xyplot.getDomainCrosshairValue(),xyplot.getRangeCrosshairValue(),-Math.PI*1.25 );
				annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
			}
			else
			{
				annotation1 = new XYPointerAnnotation(v,xyplot.getDomainCrosshairValue(),xyplot.getRangeCrosshairValue(),Math.PI*0.25);
				annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
			}	
		}
		else
		{
			if (rechts)
			{
				annotation1 = new XYPointerAnnotation(v,xyplot.getDomainCrosshairValue(),xyplot.getRangeCrosshairValue(),-Math.PI*0.75);
			annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
			}
			else
			{
				annotation1 = new XYPointerAnnotation(v,xyplot.getDomainCrosshairValue(),xyplot.getRangeCrosshairValue(),Math.PI*0.25);
				annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
			}
		}
		
			
		annotation1.setPaint(Color.blue);
		annotation1.setArrowPaint(Color.blue);
		
		xyplot.addAnnotation(annotation1);
		
	
		if (t!=null)
		{
			
		
			// The time label sits at the crosshair x, and its y is the lower bound plus 5 % of the
			// range's central value. For a range of 0 to 100 that is 2.5. It is anchored to the
			// right in the right half of the domain.
			annotation = new XYTextAnnotation(t,xyplot.getDomainCrosshairValue(),xyplot.getRangeAxis().getRange().getLowerBound()+xyplot.getRangeAxis().getRange().getCentralValue()*0.05);
			if (xyplot.getDomainCrosshairValue()>xyplot.getDomainAxis().getRange().getCentralValue())
				annotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
			else 	annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
			annotation.setPaint(Color.blue);
			xyplot.addAnnotation(annotation);

		}
		
	
	}
	
	XYTextAnnotation annotation=null;
	public void chartMouseMoved(ChartMouseEvent arg0) 
	{
	}

	/**
	 * @return the load
	 */
	public boolean isLoad() {
		// True only while addValues is running, unless setLoad changes it.
		return load;
	}

	/**
	 * @param load the load to set
	 */
	public void setLoad(boolean load) {
		this.load = load;
	}

}
