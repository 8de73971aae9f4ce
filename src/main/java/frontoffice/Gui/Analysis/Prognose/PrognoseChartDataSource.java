/*
 * Gathers the data a forecast chart needs for one source. These are its actual values between from
 * and till, and forecast values computed by CalcPrognose from the source's curve and latest value
 * time, scaled by the power factor. The chart reads the two lists, the unit and the display name.
 * getName can also be called statically to label any supported source type.
 */
package frontoffice.Gui.Analysis.Prognose;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.CPMedium;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Curve.CalcPrognose;
import frontoffice.Database.Curve.Curve;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

public class PrognoseChartDataSource{
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
  public static final double HOLEVALUE = 0.000123;
  protected int type = 0;
  /**
   * Static, so setShowOnlyName on any instance changes channel naming for every instance and for
   * the static getName.
   */
  protected static boolean showOnlyName = false;
  protected String title = null;
  ArrayList<TimeValue> valueList = new ArrayList<TimeValue>();
  ArrayList<TimeValue> progValueList = new ArrayList<TimeValue>();
  protected TimeValueInterface sourceObject = null;
  long from = 0;
  long till = 0;

  public PrognoseChartDataSource(TimeValueInterface sourceObject,long from, long till,int period) {
    this.sourceObject = sourceObject;
    this.from=from;
    this.till=till;
    valueList = sourceObject.timeValues(from, till);
    // The forecast runs from one month before from up to till, so the forecast list covers a wider
    // span than the actual values.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(from);
    calendar.add(Calendar.MONTH, -1);
    // Only Channel and StructureDataSource supply a curve; for any other source type CalcPrognose
    // receives null.
    Curve curve = null;
    if (sourceObject instanceof Channel){
        curve = ((Channel)sourceObject).getCurve();
    }
    else if (sourceObject instanceof StructureDataSource){
        curve = ((StructureDataSource)sourceObject).getCurve();
    }
    // Stays 0 if fetching the latest value throws, for instance when getLastValue returns null;
    // the exception is only printed.
    long last = 0;
    try{
        last = sourceObject.getLastValue().getTime();
    }
    catch(Exception e){
        e.printStackTrace();
    }
    CalcPrognose calcPrognose = new CalcPrognose(curve, sourceObject, last);
    progValueList = calcPrognose.calcValues(true,sourceObject.getPeriod(), calendar.getTimeInMillis(),till);
    // Each forecast value is divided by the power factor in place, so a factor of 2 turns 10 into
    // 5.
    for (TimeValue t : progValueList){
        t.setValue(t.getValue()/sourceObject.getPowerFactor());
    }
    FODebug.p("sourceObject.getPowerFactor():"+sourceObject.getPowerFactor()+"  "+DateTool.getTimeString(from)+"  "+DateTool.getTimeString(till));
  }


  /**
   * Treats the source period as seconds. A span of one day is 86400 seconds, which with a period
   * of 900 gives 96. Integer division drops a partial period, and a period of 0 throws
   * ArithmeticException.
   */
  public int getAnzPeriodsFromTill() {
    int anzPeriods = 0;
    int period = sourceObject.getPeriod();
    long diff = till - from;
    diff /= 1000;
    anzPeriods = (int) (diff / period);
    return anzPeriods;
  }

  /**
   * A channel is shown as device name/channel name unless showOnlyName is set, and unsupported
   * types give an empty string. Any exception is reported to the ErrorHandler, and the name
   * gathered so far is returned.
   */
  public static String getName(TimeValueInterface source) {
    String name = "";
    try {
      if (source instanceof Channel) {
        Channel channel = (Channel) source;
        if(showOnlyName)name = channel.getName();
        else {
          name = channel.getDevice().getName() + "/" +
                 channel.getName();
        }
      }
      else if (source instanceof MeasurePos) {
        MeasurePos measurePos = (MeasurePos) source;
        name = measurePos.getName();
      }
      else if (source instanceof MPDataSource) {
        MPDataSource mpDataSource = (MPDataSource) source;
        name = mpDataSource.getName();
      }
      else if (source instanceof CPMedium) {
        CPMedium cpMedium = (CPMedium) source;
        name = cpMedium.toString();
      }
      else if (source instanceof CPDataSource) {
        CPDataSource cpDataSource = (CPDataSource) source;
        name = cpDataSource.getName();
      }
      else if (source instanceof StructureDataSource) {
        StructureDataSource structureDataSource = (StructureDataSource) source;
        name = structureDataSource.getName();
      }
    }
    catch (Exception e) {
      ErrorHandler.getDefault().add(e);
    }
    return name;
  }

  public void setSourceObject(TimeValueInterface sourceObject) {
    this.sourceObject = sourceObject;
  }

  public TimeValueInterface getSourceObject() {
    return sourceObject;
  }

  public String getTitle() {
    return title;
  }

  public String getYLable() {
    return sourceObject.getPowerUnit();
  }

  public String getName() {
    return getName(sourceObject);
  }

  public String getUnit(){
    return sourceObject.getUnit();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof PrognoseChartDataSource) {
      // Two data sources are equal when their source objects are; sourceObject must not be null
      // here.
      return sourceObject.equals( ( (PrognoseChartDataSource) obj).getSourceObject());
    }
    else {
      return false;
    }
  }

  @Override
  public String toString() {
    return getTitle();
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public boolean isShowOnlyName() {
    return showOnlyName;
  }

  public void setShowOnlyName(boolean showOnlyName) {
    PrognoseChartDataSource.showOnlyName = showOnlyName;
  }

  public ArrayList<TimeValue> getValueList() {
		return valueList;
	}

  public ArrayList<TimeValue> getProgValueList() {
		return progValueList;
	}


}
