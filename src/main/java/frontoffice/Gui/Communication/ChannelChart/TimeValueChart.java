/*
 * Plots a measured series as a JFreeChart step chart inside a Swing panel, with an optional
 * forecast series and dashed vertical markers for info entries. The constructor stores its inputs,
 * picks energy or power via isWork, and calls createChart, which runs addValues and then
 * checkTime; addObjectInfo runs next, and the chart is wrapped in a ChartPanel that reports mouse
 * events back here. A click schedules updateCross, which labels the crosshair and passes its time
 * to the TimeChangeListener, and a left double-click opens an ObjectInfoDialog. Moving the mouse
 * looks up info entries in map and shows their text until a RemoveAnotationTask clears it.
 */
package frontoffice.Gui.Communication.ChannelChart;

import frontoffice.Database.Common.ObjectInfo;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.ObjectInfoDialog;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.DateTool;
import frontoffice.Util.DateValue;
import frontoffice.Util.FOFormat;
import frontoffice.Util.MediumColor;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JFrame;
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
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.PlotEntity;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.ui.Layer;
import org.jfree.chart.ui.LengthAdjustmentType;
import org.jfree.chart.ui.RectangleAnchor;
import org.jfree.chart.ui.RectangleInsets;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;

public class TimeValueChart extends JPanel  implements ChartMouseListener {


  int NO_SUCH_PAGE = 1;
  int PAGE_EXISTS = 0;
  /**
   * Pointer label with the crosshair's value; updateCross replaces it on each call.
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
  long firstDate=0;
  String title = null;
  String unit=null;
  ChartPanel chartpanel=null;
  ArrayList<DateValue> valueList=null;
  Medium medium = null;
  MediumColor mediumColor=null;
  long period=0;
  TimeChangeListener timeChangeListener=null;
  ArrayList<TimeValue> progValueList=null;
  ArrayList<TimeValue> myProgValueList=null;
  /**
   * Counters shared by addValues and addPValues; only addValues resets them.
   */
  double valueCount=0.0;
  double sumValue=0.0;
  TimeSeries timeseries=null;
  boolean isWork=false;
  DBObjectList <ObjectInfo> objectInfoList=null;
  TimeValueInterface object=null;
  JFrame frame=null;
  ChannelChartPanel panel=null;


  /**
   * Order matters: unit must be set before createChart because it becomes the y-axis label, and
   * addObjectInfo must follow createChart because it reads the domain range that checkTime fixes.
   */
  public TimeValueChart(JFrame frame,ChannelChartPanel panel,String title,TimeValueInterface object,ArrayList<DateValue> list,ArrayList<TimeValue> progValueList,long period,boolean isWork,DBObjectList <ObjectInfo> objectInfoList) {
     this.frame=frame;
     this.panel=panel;
     this.object=object;
     this.objectInfoList=objectInfoList;
     this.isWork=isWork;
     mediumColor=new MediumColor();
     this.medium=object.getMedium();
     this.valueList=DateValue.copy(list);
     this.progValueList=progValueList;
     this.title=title;
     // isWork chooses both the unit and whether getCalcValue or getPowerValue is plotted.
     if(isWork){
       this.unit=medium.getUnit();
     } else {
       this.unit=medium.getPowerUnit();
     }
     this.period=period;
     setLayout(borderLayout1);
     createChart();
     addObjectInfo();
     chartpanel = new ChartPanel(jfreechart,false);
     chartpanel.setPreferredSize(new Dimension(500, 300));
     // Mouse drag zooms both axes.
     chartpanel.setMouseZoomable(true,true);
     chartpanel.addChartMouseListener(this);
     add(chartpanel,BorderLayout.CENTER);

  }


  public TimeChangeListener getTimeChangeListener() {
    return timeChangeListener;
  }

  public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
    this.timeChangeListener = timeChangeListener;
  }

  /**
   * createChart
   */
  private void createChart() {

    // Create a time series chart
    timeSeriesCollection = new TimeSeriesCollection();
    jfreechart = ChartFactory.createTimeSeriesChart(
                                                  "",  // title
                                                    "Zeit",        // x-axis label
                                                    unit,        // y-axis label
                                                    timeSeriesCollection,  // data
                                                    true,         // create legend
                                                    true,         // generate tooltips
                                                    false         // generate URLs
                                                    );
    if(title!=null){
      jfreechart.setTitle(title);
    }
    jfreechart.setBackgroundPaint(Color.white);

    xyplot = (XYPlot) jfreechart.getPlot();
    xyplot.setBackgroundPaint(Color.white);
    xyplot.setDomainGridlinePaint(Color.black);
    xyplot.setRangeGridlinePaint(Color.black);
    xyplot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
    xyplot.setDomainCrosshairVisible(true);
    xyplot.setRangeCrosshairVisible(true);
    xyplot.setRangeZeroBaselineVisible(true);

    // This local hides the renderer field, which stays null; later code reaches the renderer
    // through xyplot.getRenderer(0).
    XYStepRenderer renderer = new XYStepRenderer();
    xyplot.setRenderer(renderer);


    NumberAxis numberaxis = (NumberAxis) xyplot.getRangeAxis();
    numberaxis.setAutoRangeIncludesZero(true);
    // addValues must come first: checkTime reads the time-shifted valueList and the
    // myProgValueList that addValues builds.
    addValues();
    checkTime();
  }

  /**
   * True only while addValues runs; the finally block resets it even if building fails.
   */
  boolean load=false;
  MouseEvent tr;

  /**
   * addValues
   */
  public synchronized void addValues() {
    load=true;
    try{
      String avg;
      int myPeriod=0;
      // Sum and count are taken from the raw entries before fillHoleValues, so inserted hole
      // entries never change the average or total.
      sumValue=0;
      valueCount=0;
      for(DateValue t:valueList){
        valueCount++;
        if(isWork){
          sumValue+=t.getCalcValue();
        } else {
          sumValue+=t.getPowerValue();
        }
      }
      // With a period set, each entry is moved by MeasurePos.stepTimeBack using the period in
      // seconds (900000 ms gives 900). One more point is then appended, one step after the last
      // entry and repeating its value, so the step renderer draws a horizontal segment for the
      // final interval too.
      if(period>0 && valueList.size()>0){
        Calendar c=Calendar.getInstance();
        myPeriod=(int)(period/1000); // in Sekunden
        valueList=DateValue.fillHoleValues(valueList,myPeriod);
        c.setTimeInMillis(valueList.get(0).getTime());
        for(DateValue t:valueList){
          c.setTimeInMillis(t.getTime());
          MeasurePos.stepTimeBack(myPeriod,c);
          t.setTime(c.getTimeInMillis());
        }
        c.setTimeInMillis(valueList.get(valueList.size()-1).getTime());
        MeasurePos.stepTime(myPeriod,c);
        if(isWork){
          valueList.add(new DateValue(c.getTimeInMillis(),valueList.get(valueList.size()-1).getCalcValue()));
        } else {
          valueList.add(new DateValue(c.getTimeInMillis(),valueList.get(valueList.size()-1).getPowerValue()));
        }
      }
      avg="";
      if(valueCount>0){
        // Average label, for example sumValue 30 over valueCount 4 gives 7.5 formatted with two
        // decimals, prefixed by the diameter sign.
        avg=" \u00D8 " + FOFormat.formatNumber(sumValue/valueCount,2) + " " +unit;
      }
      // A summable work series shows its total in the legend name instead of the average.
      if(isWork && medium.canSum()){
        timeseries = new TimeSeries(title + " Sum.:" + FOFormat.formatNumber(sumValue,2) + " " +unit);
      } else {
        timeseries = new TimeSeries(title + avg );
      }
      DateValue lastTimeValue=null;
      int x=0;
      for(DateValue t:valueList){
        try{
          // Only adjacent entries with the same time are filtered; the first one wins. Other
          // duplicates reach addOrUpdate, and any exception is logged with the time before the
          // loop moves on.
          if(lastTimeValue==null || t.getTime() != lastTimeValue.getTime()){
            if(t.isHoleValue()){
              // A null y-value leaves a gap in the line at hole entries.
              timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())), null);
            } else {
              if(isWork && medium.canSum()){
                timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())),t.getCalcValue());
              } else {
                timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())),t.getPowerValue());
              }
            }
          }
          // Updated even when the entry was skipped, so a run of equal times keeps comparing
          // against the same time.
          lastTimeValue=t;
        } catch (Exception ex) {
          FODebug.p("Doppelt:"+DateTool.getTimeString(t.getTime()));
        }
      }

      timeseries.setDomainDescription(title);
      timeSeriesCollection.addSeries(timeseries);
      xyplot.getRenderer(0).setSeriesPaint(0,mediumColor.getColor(object));
      // myPeriod is still 0 here when period is not positive or valueList was empty, so the
      // forecast times are then shifted with 0.
      if(progValueList!=null && progValueList.size()>0){
        addPValues(myPeriod);
        xyplot.getRenderer(0).setSeriesPaint(1,new Color(20,30,40));
      }
      } finally{
        load=false;
      }
  }

  /**
   * addPValues
   *
   * @param period int
   */
  public void addPValues(int period) {
    myProgValueList=new ArrayList<TimeValue> ();
    // This local hides the timeseries field, so updateCross and chartMouseClicked only search the
    // measured series.
    TimeSeries timeseries=null;

    TimeValue last=null;
    String avg;
    Calendar c=Calendar.getInstance();

    for(TimeValue t:progValueList){
      if(!t.isHoleValue){
        sumValue+=t.getValue();
        valueCount++;
      }
      c.setTimeInMillis(t.getTime());
      MeasurePos.stepTimeBack(period,c);
      t.setTime(c.getTimeInMillis());
      myProgValueList.add(t);
      last=t;
    }

    avg="";
    if(valueCount>0){
      avg=" \u00D8 " + FOFormat.formatNumber(sumValue/valueCount,2) + " " +unit;
    }

    timeseries = new TimeSeries("Prognose" + avg);
    for(TimeValue t:myProgValueList){
      try{
        if(t.isHoleValue){
          timeseries.addOrUpdate(new FixedMillisecond(new Date(t.getTime())), null);
        } else {
          // TimeSeries.add throws on a time already present; the catch prints the trace and drops
          // that entry.
          timeseries.add(new FixedMillisecond(new Date(t.getTime())),t.getValue());
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    timeSeriesCollection.addSeries(timeseries);
  }


  /**
   * Writes the chart at the panel's current pixel size; any failure is rethrown as a plain
   * Exception that carries the file name and the original message but not the cause.
   */
  public void store(String imageName) throws Exception{
      try{
        ChartUtils.saveChartAsJPEG(new File(imageName), jfreechart,this.getWidth(),this.getHeight() );
      } catch(Exception ex){
        throw new Exception("\nError: Image storing to '"+imageName+"' failed: "+ex.getMessage());
      }
  }

  /**
   * Uses the first and last entries as the bounds, so both lists are expected to be in time order.
   * If valueList is empty, min stays 0 and the final check fails, leaving the axis on auto range
   * even when a forecast exists.
   */
  public void checkTime(){
    long min=0;
    long max=0;
    String s="";
    if(valueList.size()>0){
      min=valueList.get(0).getTime();
      max=valueList.get(valueList.size()-1).getTime();
    }
    if(myProgValueList!=null && myProgValueList.size()>0){
      long pmin=myProgValueList.get(0).getTime();
      long pmax=myProgValueList.get(myProgValueList.size()-1).getTime();
      if(pmin<min){
        min=pmin;
      }
      if(pmax>max){
        max=pmax;
      }
    }
    if(min>0 && max>0){
      Date dMin=new Date(min);
      // One extra second past the last point keeps that point inside the axis.
      Date dMax=new Date(max+1000);
      s=DateTool.getTimeString("dd.MM.yyyy HH:mm",dMin.getTime()) + " - " + DateTool.getTimeString("dd.MM.yyyy HH:mm",dMax.getTime() );
      jfreechart.setTitle(new TextTitle(title+ " "+ s, this.getFont()));
      DateAxis a=(DateAxis) xyplot.getDomainAxis(0);
      // Fixing the range here also fixes the span that addObjectInfo divides into buckets.
      a.setAutoRange(false);
      a.setMinimumDate(dMin);
      a.setMaximumDate(dMax);
    }
  }

  public void print(){
    chartpanel.createChartPrintJob();
  }


  /**
   * Each click starts a thread that waits one second before calling updateCross, so the crosshair
   * values are read after the chart has handled the click.
   */
  public void chartMouseClicked(ChartMouseEvent ev){
     Thread t = new Thread ("TVCChartMouseClicked"){
        public void run () {
          try{
            sleep(1000);
          }
          catch (InterruptedException e){
            e.printStackTrace();
          }
          updateCross();
        }
        } ;
      t.start ();

    if(ev.getTrigger().getClickCount()>1 && ev.getTrigger().getButton()==MouseEvent.BUTTON1){
      FODebug.p("ChartMouseEvent: " + ev.getTrigger().getButton() +" " + ev.getTrigger().getClickCount());
      // Crosshair values at or below this threshold, such as the initial 0, are taken as unset and
      // ignored.
      if (xyplot.getDomainCrosshairValue() > 100000000) {
        long time = (long) xyplot.getDomainCrosshairValue();
        if (timeseries != null) {
          TimeSeriesDataItem item = null;
          item = timeseries.getDataItem(new FixedMillisecond(time));
          // When the crosshair sits exactly on a plotted point, time becomes the first measured
          // entry more than 10 s later. For example, a point at 10:00 followed by 10:15 opens the
          // dialog for 10:15.
          if (item != null) {
            for (DateValue t2 : valueList) {
              if (t2.getTime() > time + 10000) {
                time=t2.getTime();
                break;
              }
            }
          }
        }
        ObjectInfoDialog o=new ObjectInfoDialog(frame,(DBObject)object,time);
        o.setVisible(true);
        panel.changeValues();
      }
    }
  }

  /**
   * Builds a value label and a time label for the crosshair, removes the previous labels, and adds
   * new ones, so only one set is shown at a time.
   */
  public void updateCross(){
    String v="" + FOFormat.formatNumber(xyplot.getRangeCrosshairValue(),2) ;
    String t=null;
    if(xyplot.getDomainCrosshairValue()>100000000){
      long time=(long)xyplot.getDomainCrosshairValue();
      TimeSeriesDataItem item=null;
      String tillT="";
      if(timeseries!=null){
        item=timeseries.getDataItem(new FixedMillisecond(time));
        if(item!=null){
          DateValue vx=null;
          for(DateValue t2:valueList){
            if(t2.getTime()>time+10000){
              vx=t2;
              break;
            }
          }
          // An end time is appended only if the next entry lies less than 4600000 ms ahead, for
          // example 10:00 with a next entry at 10:15 gives "10:00-10:15".
          if(vx!=null && vx.getTime()-time<4600000L){
            tillT="-"+DateTool.getTimeString("HH:mm",vx.getTime());
          }
        }
      }
      t=DateTool.getTimeString("dd.MM.yyyy HH:mm",time) + tillT;
      if(timeChangeListener!=null){
        timeChangeListener.timeHasChanged(time);
      }
    }
    if(annotation!=null){
      xyplot.removeAnnotation(annotation);
    }
    if(annotation1!=null){
      xyplot.removeAnnotation(annotation1);
    }
    if(annotation2!=null){
      xyplot.removeAnnotation(annotation2);
    }
    xyplot.setDomainCrosshairPaint(Color.red);
    xyplot.setRangeCrosshairPaint(Color.red);
    double dif=xyplot.getRangeAxis().getRange().getUpperBound()-xyplot.getRangeAxis().getRange().getLowerBound();
    double difLR=xyplot.getDomainAxis().getRange().getUpperBound()-xyplot.getDomainAxis().getRange().getLowerBound();
    // oben means the value is in the top 20% of the visible range (range 0..100, value 85 is above
    // 80); rechts means it is in the right 15% of the domain. Together they pick the arrow angle
    // and text anchor that keep the label inside the plot.
    boolean oben=xyplot.getRangeCrosshairValue()-xyplot.getRangeAxis().getRange().getLowerBound()>dif*0.8;
    boolean rechts=(xyplot.getDomainCrosshairValue()-xyplot.getDomainAxis().getRange().getLowerBound())>(difLR*0.85);

    if(oben){
      if(rechts){
        annotation1=new org.jfree.chart.annotations.XYPointerAnnotation(v,xyplot.getDomainCrosshairValue(),xyplot.getRangeCrosshairValue(),-5*Math.PI/4.00000);
        annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
      } else {
        annotation1=new org.jfree.chart.annotations.XYPointerAnnotation(v,xyplot.getDomainCrosshairValue(),xyplot.getRangeCrosshairValue(),Math.PI/4.00000);
        annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
      }
    } else {
      if(rechts){
        annotation1=new org.jfree.chart.annotations.XYPointerAnnotation(v,xyplot.getDomainCrosshairValue(),xyplot.getRangeCrosshairValue(),-3*Math.PI/4.00000);
        annotation1.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
      } else {
        annotation1=new org.jfree.chart.annotations.XYPointerAnnotation(v,xyplot.getDomainCrosshairValue(),xyplot.getRangeCrosshairValue(),Math.PI/4.00000);
        annotation1.setTextAnchor(TextAnchor.BOTTOM_LEFT);
      }
    }
    annotation1.setPaint(Color.blue);
    annotation1.setArrowPaint(Color.blue);
    xyplot.addAnnotation(annotation1);
    if(t!=null){
     // y is the lower bound plus 5% of the range's central value; for a range of 0..100 that is
     // 2.5.
     annotation=new XYTextAnnotation(t,xyplot.getDomainCrosshairValue(),xyplot.getRangeAxis().getRange().getLowerBound()+xyplot.getRangeAxis().getRange().getCentralValue()*0.05);
       if(xyplot.getDomainCrosshairValue()>xyplot.getDomainAxis().getRange().getCentralValue()){
          annotation.setTextAnchor(TextAnchor.BOTTOM_RIGHT);
       } else {
        annotation.setTextAnchor(TextAnchor.BOTTOM_LEFT);
     }
     annotation.setPaint(Color.blue);
     xyplot.addAnnotation(annotation);
   }

  }

  XYTextAnnotation annotation=null;
  double plotX = 0;
  double plotW = 0;
  ArrayList<XYTextAnnotation> markerList=new ArrayList<XYTextAnnotation>();

  /**
   * Clearing objectInfo lets the same entry be shown again on the next hover.
   */
  public void removeAnotation(){
    for(XYTextAnnotation a:markerList){
      xyplot.removeAnnotation(a);
    }
    markerList.clear();
    objectInfo=null;
  }
  ObjectInfo objectInfo=null;
  /**
   * Static, so one task is shared by every chart; while it is active, hovering in any chart
   * refreshes that task instead of starting one bound to this chart.
   */
  static RemoveAnotationTask removeAnotationTask=null;

  public void refreshRemoveAnotationTask(){
    if(removeAnotationTask!=null && removeAnotationTask.isActive()){
      removeAnotationTask.refresh();
    } else {
      removeAnotationTask = new RemoveAnotationTask(this);
      removeAnotationTask.start();
    }
  }

  /**
   * Bucket width in ms set by addObjectInfo; 0 turns the hover lookup off.
   */
  long mapPeriod=0;
  /**
   * Maps the mouse x linearly onto the domain axis: with plotX 50, plotW 400 and the mouse at 250,
   * pos is 200, which is the middle of the visible range. Only the exact bucket is searched, and
   * if no entry is found, the shown text stays until the task removes it.
   */
  public void chartMouseMoved(ChartMouseEvent m) {
    ChartEntity entity=m.getEntity ();
    if(entity instanceof PlotEntity){
      plotX=entity.getArea().getBounds().getX();
      plotW=entity.getArea().getBounds().getWidth();
      double difLR=xyplot.getDomainAxis().getRange().getUpperBound()-xyplot.getDomainAxis().getRange().getLowerBound();
      double pos=m.getTrigger().getX()-plotX;
      long time=(long) (xyplot.getDomainAxis().getRange().getLowerBound()+ pos/plotW*difLR);
      if(mapPeriod!=0){
        // info entries are kept in time buckets of mapPeriod width
        ObjectInfo o =map.get((int) (time / mapPeriod));
        if (o != null && (objectInfo == null || !objectInfo.equals(o))) {
          removeAnotation();
          addAnnotations(DateTool.getTimeString(o.getTimeStamp()), Toolbox.nvl(o.getDescription()));
          objectInfo = o;
          refreshRemoveAnotationTask();
        } else if (objectInfo != null && objectInfo.equals(o)) {
          refreshRemoveAnotationTask();
        }
      }
    }
  }


  /**
   * Stacks the time and wrapped text lines, centered on the middle of the domain, from 96% of the
   * range's upper bound downward in steps of 1/29 of the range height. A character is taken as
   * 1/145 of the domain span, and the monospaced font keeps that width uniform. Integer division
   * centers a 31-character line at 15 character widths left of the middle.
   */
  public void addAnnotations(String zeit, String text) {
    double difLR=xyplot.getDomainAxis().getRange().getUpperBound()-xyplot.getDomainAxis().getRange().getLowerBound();
    double m=xyplot.getDomainAxis().getRange().getLowerBound() + difLR/2.00;  // Ziel in Mitte
    double x=0;

    double y=xyplot.getRangeAxis().getRange().getUpperBound()*0.96;
    double d=(xyplot.getRangeAxis().getRange().getUpperBound()-xyplot.getRangeAxis().getRange().getLowerBound())/29D;
    double bx=difLR / 145;
    ArrayList<String>textList=new ArrayList<String>();
    textList.add(zeit);
    textList.addAll(split(text,100));

    for(String t:textList){

      x = m - (t.length() / 2 * bx);
      XYTextAnnotation textAnnotaion = new XYTextAnnotation(t, x, y);
      textAnnotaion.setFont(new Font("Monospaced", 0, 12));
      textAnnotaion.setTextAnchor(TextAnchor.BOTTOM_LEFT);
      textAnnotaion.setBackgroundPaint(getBackground() );
      xyplot.addAnnotation(textAnnotaion);
      markerList.add(textAnnotaion);
      y -= d;
   }
  }


  /**
   * The text must not be null, because its length is read before the try. Text under 30 characters
   * uses a width of 30, text under 50 uses 50, and longer text uses max. Breaks fall at the last
   * space at or before 80% of the width, or at a hard cut when there is none, and every line is
   * trimmed and padded with spaces to the width so addAnnotations can align them.
   */
  public ArrayList<String> split(String text,int max){
    ArrayList<String>ret=new ArrayList<String>();
    if(text.length()<30){
      max=30;
    } else if(text.length()<50){
      max=50;
    }
    String s=null;
    int p;
    try{
      do{
        if(text.length()>max){
          p=text.lastIndexOf(" ",(int)(max*0.8));
          if(p<=0){
            s=text.substring(0,max).trim();
            text=text.substring(max);
          } else {
            s=text.substring(0,p).trim();
            text=text.substring(p);
          }
          while(s.length()<max){
            s+=" ";
          }
          ret.add(s);
          if(text.length()<=max){
            text=text.trim();
            while(text.length()<max){
              text+=" ";
            }
            ret.add(text);
          }
         } else {
          while(text.length()<max){
            text+=" ";
          }
          ret.add(text);
        }
      } while (text.length()>max);
    } catch(Exception e){
      e.printStackTrace();
    }
    return ret;
  }

  public boolean isLoad() {
    return load;
  }

  public void setLoad(boolean load) {
    this.load = load;
  }

  HashMap <Integer,ObjectInfo> map=new HashMap<Integer,ObjectInfo> ();
  /**
   * Buckets are 1/200 of the current domain span; for one day (86400000 ms) that is 432000 ms.
   * Entries sharing a bucket all get markers, but only the last is kept in map. A span under 200
   * ms makes mapPeriod 0, and then no markers or map entries are created.
   */
  public void addObjectInfo(){
    double difLR=xyplot.getDomainAxis().getRange().getUpperBound()-xyplot.getDomainAxis().getRange().getLowerBound();
    mapPeriod=(long) (difLR/200.00);
    int i=0;
    ValueMarker marker=null;
    for(ObjectInfo o:objectInfoList){
      i++;
      if(mapPeriod!=0){
        map.put((int) (o.getTimeStamp()/mapPeriod),o);
        marker = new ValueMarker(o.getTimeStamp());
        marker.setLabelOffsetType(LengthAdjustmentType.NO_CHANGE);
        marker.setPaint(new Color(150, 150, 255));
        marker.addChangeListener(xyplot);
        marker.setLabelFont(new Font("SansSerif", Font.PLAIN, 11));
        marker.setLabelPaint(Color.blue);
        marker.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0F, new float[] {9F}, 0.0F));
        o.setValueMarker(marker);
        // This paint replaces the one set above, so markers are drawn in magenta.
        marker.setPaint(Color.MAGENTA);
        marker.setLabelAnchor(RectangleAnchor.BOTTOM_LEFT);
        marker.setLabelTextAnchor(TextAnchor.BOTTOM_LEFT);
        marker.setLabelOffset(new RectangleInsets(0D, -11, 150D, 150D));
        xyplot.addDomainMarker(marker, Layer.BACKGROUND);
      }
    }
  }

}
