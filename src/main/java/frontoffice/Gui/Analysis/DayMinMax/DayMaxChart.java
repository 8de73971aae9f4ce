/*
 * Draws a list of timed readings as a step chart with JFreeChart and labels the point a user
 * clicks. The constructor copies the readings and builds the chart. addValues fills gaps with
 * empty points, steps the times back through MeasurePos and builds the series; checkTime then pins
 * the time axis to that series' span. addValues must run before checkTime, because checkTime reads
 * the list addValues builds. After a click, a helper thread waits one second and then runs
 * updateCross on the Swing thread, which labels the crosshair and reports its time to an optional
 * TimeChangeListener.
 */
package frontoffice.Gui.Analysis.DayMinMax;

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
import javax.swing.SwingUtilities;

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

public class DayMaxChart extends JPanel implements ChartMouseListener {
	int NO_SUCH_PAGE=1;
	int PAGE_EXISTS=0;
	/**
	 * Pointer label showing the value at the crosshair; each updateCross or updateCrossAlt call
	 * removes the old one from the plot and adds a new one.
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
	ChartPanel chartpanel=null;
	/**
	 * Private copy of the readings with their original times; updateCross searches it for the next
	 * reading after a clicked time.
	 */
	ArrayList<TimeValue> valueList = null;
	Medium medium = null;
	MediumColor mediumColor = null; 
	/**
	 * Spacing between readings in milliseconds; zero or less turns off both gap filling and the
	 * time shift.
	 */
	long period = 0;
    TimeChangeListener timeChangeListener = null;
    /**
     * Readings as drawn: the copy plus gap entries, with times stepped back and one closing entry
     * added. Each addValues call rebuilds it.
     */
    ArrayList<TimeValue> myValueList = null;
    
    double valueCount = 0;
    double sumValue = 0;

    /**
     * Series most recently built by addValues; updateCross looks clicked times up in it.
     */
    TimeSeries timeseries = null;
	
    TimeValueInterface object = null;
	
	/**
	 * object supplies the medium, whose power unit labels the value axis, and is the key for the
	 * series colour. valueList must be non-null; it is copied, so later changes to the caller's
	 * list are not drawn.
	 */
	public DayMaxChart(String title, TimeValueInterface object, ArrayList<TimeValue> valueList, long period) {
		this.object = object;
		Medium medium = object.getMedium();
		mediumColor = new MediumColor();
		this.medium = medium;
		this.valueList = new ArrayList<TimeValue>(valueList);
		this.title = title;
		unit = medium.getPowerUnit();
		this.period = period;
		
		setLayout(borderLayout1);

		// Must run before the ChartPanel is created, since the panel wraps jfreechart, which
		// createChart sets.
		createChart();
   		// The false argument turns off ChartPanel's off-screen image buffer.
   		chartpanel = new ChartPanel(jfreechart, false);
		// Fensterstyle Einstellungen :
		//
		chartpanel.setPreferredSize(new Dimension(500,300));
		// Dragging the mouse zooms both axes. Registering this object as the listener routes
		// clicks to chartMouseClicked.
		chartpanel.setMouseZoomable(true, true);
		chartpanel.addChartMouseListener(this);
        
		add(chartpanel,BorderLayout.CENTER);
	}
	
    public TimeChangeListener getTimeChangeListener() {
		return timeChangeListener;
	}

	public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
		this.timeChangeListener = timeChangeListener;
	}
	
    private void createChart() {
        timeSeriesCollection = new TimeSeriesCollection();
        // Empty title at first, value axis labelled with the unit, legend and tooltips on. The
        // series collection starts empty, and addValues fills it.
        jfreechart = ChartFactory.createTimeSeriesChart("", "Zeit",unit, timeSeriesCollection, true, true, false);
        if(title != null) jfreechart.setTitle(title);
    	jfreechart.setBackgroundPaint(Color.white);
    	xyplot = (XYPlot)jfreechart.getPlot();
		xyplot.setBackgroundPaint(Color.white);
		xyplot.setDomainGridlinePaint(Color.black);
		xyplot.setRangeGridlinePaint(Color.black);
		xyplot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
		// A click moves both crosshairs, and updateCross reads their values.
		xyplot.setDomainCrosshairVisible(true);
		xyplot.setRangeCrosshairVisible(true);
		xyplot.setRangeZeroBaselineVisible(true);

		// Each value is drawn as a flat line until the next point's time.
		XYStepRenderer renderer = new XYStepRenderer();
		xyplot.setRenderer(renderer);
		((NumberAxis)xyplot.getRangeAxis()).setAutoRangeIncludesZero(true);
		addValues();
		checkTime();
    }	
	boolean load = false; 
	MouseEvent tr = null; 
    /**
     * Rebuilds myValueList and a new series from valueList, then adds that series to the
     * collection. Each call adds one more series and points timeseries at it. load is true while
     * this runs and is reset even if it fails.
     */
    public synchronized void addValues() {
		load = true;
		try {
			myValueList = new ArrayList<TimeValue>();
			TimeValue toAdd = null;
			int myPeriod = 0;
			TimeValue last = null;
			sumValue = 0;
			double maxValue = 0;
			valueCount = 0;
			// The maximum starts from the first reading rather than 0, so an all-negative list
			// reports its real maximum. An empty list leaves the statistics unset and adds no
			// suffix to the series name.
			if(valueList.size() > 0)
				maxValue = valueList.get(0).getValue();
			for(TimeValue t : valueList) {
				sumValue += t.getValue(); 
				if(t.getValue() > maxValue) maxValue = t.getValue(); 
				valueCount++;

				// Luecken zwischen den Werten mit Lueckenwerten auffuellen
				if(last != null && period > 0) {
					// Example: with a period of 900000 ms (15 min), readings at 10:00 and 10:45
					// add hole entries at 10:15 and 10:30 before 10:45. A reading exactly one
					// period after the previous one adds none. Assigning last inside does not
					// change the loop, whose start is fixed when it begins.
					for(long time = last.getTime() + period;
					         time < t.getTime();
						     time += period) {
						toAdd = new TimeValue(time,0.0,true); 
						myValueList.add(toAdd);
						last = toAdd;
					}
				}
				// A fresh TimeValue, so the time shift below leaves the readings in valueList
				// unchanged.
				myValueList.add(new TimeValue(t.getTime(),t.getValue(),false));
				last = t;
			}

			if(period > 0 && myValueList.size() > 0) {
				Calendar c = Calendar.getInstance();
				
				// MeasurePos takes the period in seconds, so 900000 ms becomes 900.
				myPeriod = (int)(period / 1000);
				c.setTimeInMillis(myValueList.get(0).getTime());
				// alle Werte um eine Periode zurueckschieben
				for(TimeValue t : myValueList) {
					c.setTimeInMillis(t.getTime());
					MeasurePos.stepTimeBack(myPeriod,c); 
					t.setTime(c.getTimeInMillis());
				}
				// The extra point lies one period after the last shifted time and repeats the last
				// value. It gives the final reading a full-width step, since a step line otherwise
				// ends at its last point.
				c.setTimeInMillis(myValueList.get(myValueList.size()-1).getTime());
				// letzter Wert an den Schluss haengen
				MeasurePos.stepTime(myPeriod,c); 
				myValueList.add(new TimeValue(c.getTimeInMillis(),myValueList.get(myValueList.size()-1).getValue()));
			}
			String avg = "";
			String max = "";
			if(valueCount > 0) {
				// Average and maximum, two digits each, go into the series name, which the legend
				// shows. For example, a sum of 30 over 4 readings gives an average of 7.5.
				avg = " \u00D8 "+FOFormat.formatNumber(sumValue/valueCount,2)+" "+unit;
				max = " Max.:"+FOFormat.formatNumber(maxValue,2)+" "+unit;
			}
			timeseries = new TimeSeries(title+avg+max);
			TimeValue lastTimeValue = null; 
			int x = 0; 
			for(TimeValue t : myValueList) {
				try {
					// A point at the same millisecond as the previous one added is skipped and
					// written to the debug output, because a TimeSeries holds one value per time
					// period.
					if(lastTimeValue != null && t.getTime() == lastTimeValue.getTime()) {
						FODebug.println("new java.util.Date(t.getTime())"+new java.util.Date(t.getTime())+" v:"+t.getValue() );
					}
					else {

						// Hole entries get null values, which the renderer leaves as gaps in the
						// line; real readings are added with their values.
						if ( t.isHoleValue ) 
							// Luecken als null eintragen
							timeseries.addOrUpdate(new FixedMillisecond(new java.util.Date(t.getTime())),null);
						else 
							timeseries.add(new FixedMillisecond(new java.util.Date(t.getTime())), t.getValue());
						lastTimeValue = t; 
					}
				}
				catch (Exception ex) {
					// add throws when the time period is already in the series. Such a duplicate
					// is logged and skipped, and the rest of the series is still built.
					FODebug.p("Doppelt:"+DateTool.getTimeString(t.getTime()));
				}
			}
			timeseries.setDomainDescription(title);
			timeSeriesCollection.addSeries(timeseries);

		    // The series at index 0 gets the colour MediumColor assigns to the object.
		    xyplot.getRenderer(0).setSeriesPaint(0, mediumColor.getColor(object));
		}
		finally {
			load  = false; 
		}
    }
    
    /**
     * Writes the chart as a JPEG at the panel's current size. Any failure is rethrown as a plain
     * Exception whose message names the file and the cause.
     */
    public void store(String imageName) throws Exception {
    	try {
    		ChartUtils.saveChartAsJPEG(new File(imageName),jfreechart,getWidth(),getHeight());
    	}
    	catch(Exception ex) {
    		throw new Exception("\nError: Image storing to '"+imageName+"' failed: "+ex.getMessage());
    	}
    }
    
    /**
     * The span runs from the first to the last entry of myValueList, meaning the first shifted
     * time and the closing point. Only when both ends are positive, which an empty list never
     * gives, does it replace the title with title plus the span in dd.MM.yyyy HH:mm. It then fixes
     * the time axis to exactly that span with auto range off. Otherwise the title and axis stay as
     * they were.
     */
    public void checkTime() {
    	String s = "";
    	long min = 0;
    	long max = 0;
    				if(myValueList.size() > 0) {
    					min = myValueList.get(0).getTime();
    					max = myValueList.get(myValueList.size()-1).getTime();
    				}

		if(min > 0 && max > 0) {
			java.util.Date dMin = new java.util.Date(min); 
			java.util.Date dMax = new java.util.Date(max);
			s = DateTool.getTimeString("dd.MM.yyyy HH:mm",dMin.getTime())
    		         			+" - "
    				+DateTool.getTimeString("dd.MM.yyyy HH:mm",dMax.getTime());
   jfreechart.setTitle(new TextTitle(title+" "+s, this.getFont())); 
			DateAxis axis = (DateAxis)xyplot.getDomainAxis(0);
			axis.setAutoRange(false);
			axis.setMinimumDate(dMin);
			axis.setMaximumDate(dMax);
		}
    }

    public void print() {
    	// Starts ChartPanel's print job for this chart.
    	chartpanel.createChartPrintJob();
    }
    
	public void chartMouseClicked(ChartMouseEvent event) {
		// Kreuz erst nach dem Neuzeichnen des Charts aktualisieren
		Thread t = new Thread("TVCChartMouseClicked") {
			public void run() {
				try {
					// The label update runs one second later, handed from this extra thread to the
					// Swing event thread.
					sleep(1000);
				}
				catch (InterruptedException ex) {
					ex.printStackTrace();
				}
				SwingUtilities.invokeLater(() -> updateCross());
			}
		};
		t.start();
	}

	/**
	 * Removes the earlier labels and draws new ones: a blue pointer with the value to two digits
	 * and, when the crosshair holds a time, blue time text near the bottom. The time is also
	 * passed to timeChangeListener.
	 */
	public void updateCross() {
    	String v =""+ FOFormat.formatNumber(xyplot.getRangeCrosshairValue(),2);
    	String t=null;
    	// Only a domain crosshair above 100000000 is read as a time. Below that, no time label is
    	// drawn and no listener is told.
    	if(xyplot.getDomainCrosshairValue() > 100000000 ) {
    		long time = (long)xyplot.getDomainCrosshairValue();
		TimeSeriesDataItem item=null;
		String tillT = "";

		if(timeseries != null) {
			// Exact lookup: the label gets an end time only when the crosshair sits on a point of
			// the series.
			item = timeseries.getDataItem(new FixedMillisecond(time));
			if(item != null)  {
				TimeValue vx = null;
				// valueList holds unshifted times. The first reading more than 10000 ms after the
				// crosshair gives the end time if it is under 4600000 ms away. With the crosshair
				// at 10:00 and the next reading at 10:15 (900000 ms later), the label ends in
				// 10:00-10:15.
				for(TimeValue tx : valueList) {
					if(tx.getTime() > time+10000) {
						vx = tx;
						break;
					}
				}
				if(vx != null && vx.getTime() - time < 4600000) {
				tillT = "-"+DateTool.getTimeString("HH:mm",vx.getTime());
				}
			}
		}
    			
    			t = DateTool.getTimeString("dd.MM.yyyy HH:mm",time
    			)+tillT;
    		// The listener gets the time as drawn. A DataTable, which implements
    		// TimeChangeListener, would select its first row at or after that time.
    		if(timeChangeListener != null)
    			timeChangeListener.timeHasChanged(time);
    		}
		if(annotation != null)
			xyplot.removeAnnotation(annotation);
		if(annotation1 != null)
			xyplot.removeAnnotation(annotation1);
		if(annotation2 != null)
			   xyplot.removeAnnotation(annotation2);
		
		// Paint an cross haelt 
		   xyplot.setDomainCrosshairPaint(Color.red);
		   xyplot.setRangeCrosshairPaint(Color.red);
		   
		   // oben is true when the value lies in the top fifth of the value axis, and rechts when
		   // the time lies in the right 15% of the time axis. Example: on a 0..100 axis a value of
		   // 85 gives 85 > 80, so oben is true; on a 24 h axis a crosshair 21 h in gives 21 >
		   // 20.4, so rechts is true.
		   double dif = xyplot.getRangeAxis().getRange().getUpperBound()
		                 - xyplot.getRangeAxis().getRange().getLowerBound();
		   double difLR = xyplot.getDomainAxis().getRange().getUpperBound()
		   				- xyplot.getDomainAxis().getRange().getLowerBound();
		   boolean oben = (xyplot.getRangeCrosshairValue() 
                         - xyplot.getRangeAxis().getRange().getLowerBound() 
                      ) > (dif * 0.8);
		   boolean rechts = (xyplot.getDomainCrosshairValue() 
						         - xyplot.getDomainAxis().getRange().getLowerBound() 
						      ) > (difLR * 0.85);
		   // The two flags pick the pointer angle (in radians) and the text anchor. A right-side
		   // label is anchored at its bottom-right corner, so its text runs leftward into the
		   // plot.
		   if(oben) {
			   if(rechts) {
				   annotation1 = new XYPointerAnnotation(v,xyplot.getDomainCrosshairValue(), xyplot.getRangeCrosshairValue(), -Math.PI * (5.0D/4.0D)); 
		       	   annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
			   }
			   else {
				   annotation1 = new XYPointerAnnotation(v,xyplot.getDomainCrosshairValue(), xyplot.getRangeCrosshairValue(), Math.PI * (1.0D/4.0D)); 
	            	   annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
			   }			   
		   }
		   else {
				   if(rechts) {
                	   annotation1 = new XYPointerAnnotation(v,xyplot.getDomainCrosshairValue(), xyplot.getRangeCrosshairValue(), -Math.PI *(3.0D/4.0D));
		                 	   annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
				   }
				   else {
        	   annotation1 = new XYPointerAnnotation(v,xyplot.getDomainCrosshairValue(), xyplot.getRangeCrosshairValue(), Math.PI * (1.0D/4.0D));
             	   annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
				   }
		   }
     	   annotation1.setPaint(Color.BLUE);
     	   annotation1.setArrowPaint(Color.BLUE);
     	   xyplot.addAnnotation(annotation1);
     	   if(t != null) {
    		   // The time text is placed at the crosshair time, at the axis lower bound plus 5% of
    		   // the axis midpoint. On a 0..100 axis that height is 2.5; on 50..150 it is 55.
    		   annotation = new XYTextAnnotation(t,xyplot.getDomainCrosshairValue(),
    				   xyplot.getRangeAxis().getRange().getLowerBound()+
    				   xyplot.getRangeAxis().getRange().getCentralValue()*0.05);
    		   // Past the middle of the time axis the text is anchored at its right end, so it
    		   // extends left and stays inside the plot.
    		   if(xyplot.getDomainCrosshairValue()>xyplot.getDomainAxis().getRange().getCentralValue()) 	
    			   annotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
    		   else	
    			   annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
    		   annotation.setPaint(Color.BLUE);
    		   xyplot.addAnnotation(annotation);
    	   }
	}
	public void updateCrossAlt() {
    	// A simpler labelling: the time with seconds, a debug line with time and value, and a
    	// pointer whose angle depends only on the value's height. It looks up no end time and does
    	// not notify timeChangeListener.
    	String v =""+ FOFormat.formatNumber(xyplot.getRangeCrosshairValue(),2);
    	String t=null;
    	if(xyplot.getDomainCrosshairValue() > 100000000 ) {
    		t = DateTool.getTimeString("dd.MM.yyyy HH:mm:ss",(long)xyplot.getDomainCrosshairValue());
    	}
    	FODebug.println(t+" "+v);
		if(annotation != null)
			xyplot.removeAnnotation(annotation);
		if(annotation1 != null)
			xyplot.removeAnnotation(annotation1);
		if(annotation2 != null)
			   xyplot.removeAnnotation(annotation2);
		
		// Paint an cross haelt 
		   xyplot.setDomainCrosshairPaint(Color.red);
		   xyplot.setRangeCrosshairPaint(Color.red);
		   
		   double dif = xyplot.getRangeAxis().getRange().getUpperBound()
		                 - xyplot.getRangeAxis().getRange().getLowerBound();
		   
		   // True when the value lies above 90% of the value axis span, for example above 90 on
		   // 0..100.
		   boolean rechts = (xyplot.getRangeCrosshairValue() 
                         - xyplot.getRangeAxis().getRange().getLowerBound() 
                      ) > (dif * 0.9);
		   
		   if(rechts) {
			   annotation1 = new XYPointerAnnotation(v,xyplot.getDomainCrosshairValue(), xyplot.getRangeCrosshairValue(), Math.PI * (1.0D/4.0D)); 
	        	   annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
		   }
		   else {
        	   annotation1 = new XYPointerAnnotation(v,xyplot.getDomainCrosshairValue(), xyplot.getRangeCrosshairValue(), -Math.PI * (1.0D/4.0D)); 
        	   annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
		   }
		   
        	   
       	   annotation1.setPaint(Color.BLUE);
       	   annotation1.setArrowPaint(Color.BLUE);
       	   xyplot.addAnnotation(annotation1);
       	   if(t != null) {
      		   annotation = new XYTextAnnotation(t,xyplot.getDomainCrosshairValue(),
      				   xyplot.getRangeAxis().getRange().getLowerBound()+
      				   xyplot.getRangeAxis().getRange().getCentralValue()*0.05);
      		   if(xyplot.getDomainCrosshairValue()>xyplot.getDomainAxis().getRange().getCentralValue()) 	
      			   annotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
      		   else	
      			   annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
      		   annotation.setPaint(Color.BLUE);
      		   xyplot.addAnnotation(annotation);
      	   }
	}
    /**
     * Time text label from the last updateCross or updateCrossAlt call; it stays null until a call
     * finds a time.
     */
    XYTextAnnotation annotation = null;
	public void chartMouseMoved(ChartMouseEvent event) {
	}
	/**
	 * True only while addValues is running.
	 */
	public boolean isLoad() {
		return load;
	}
	public void setLoad(boolean load) {
		this.load = load;
	}
}
