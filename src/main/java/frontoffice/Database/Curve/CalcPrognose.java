/*
 * Forecasts values for a TimeValueInterface object, either by scaling an expanded curve to
 * measured history or, without a curve, by repeating weekly profiles. calcValues chooses the path
 * by whether curve is null and can multiply the results by the object's power factor. The
 * curve-free path calls calc, appends its forecast week to the history and calls calc again until
 * the forecast passes till.
 */
package frontoffice.Database.Curve;

import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TreeMap;

public class CalcPrognose {
   ArrayList<TimeValue> basicList= null;
   Curve curve=null;
   TimeValueInterface object=null;
   long calcFrom=0;

  public CalcPrognose(Curve curve, TimeValueInterface object,long calcFrom) {
    this.curve=curve;
    this.object=object;
    this.calcFrom=calcFrom;

  }

  /**
   * Walks back from the last value one calendar week at a time, for at most four weeks, with w=4
   * as the latest week. It groups values by their offset from each week's start and totals and
   * counts each week. Unless weeks 4 and 3 both have values with counts within 10% of each other
   * it returns null; otherwise each offset's average is scaled by the ratio of those two weeks'
   * totals.
   */
  private ArrayList<TimeValue> calc(ArrayList<TimeValue> basicList) {
    ArrayList<TimeValue> resultList=null;
    TimeValue first=basicList.get(0);
    first.round15Min();
    TimeValue last=basicList.get(basicList.size()-1);
    last.round15Min();

    Calendar c=Calendar.getInstance();
    c.setTimeInMillis(last.getTime());
    long from=0,till=0;
    long time=0;
    CalcSum calcSum=null;
    TreeMap<Long,CalcSum> map =new TreeMap<Long,CalcSum>();
    int w=4;
    double[] trend=new double[w+1];
    int[] count=new int[w+1];
    while (c.getTimeInMillis()>first.getTime() && w>0) {
      trend[w]=0.0;
      count[w]=0;
      till=c.getTimeInMillis();
      c.add(c.WEEK_OF_YEAR,-1);
      from=c.getTimeInMillis();
      for (TimeValue v:basicList) {
        if (v.getTime()>from && v.getTime()<=till) {
          v.round15Min();
          time=v.getTime()-from;
          calcSum=map.get(time);
          if (calcSum==null) {
            calcSum=new CalcSum();
            map.put(time,calcSum);
          }
          calcSum.add(w,v.getValue());
          trend[w]+=v.getValue();
          count[w]++;
        }
      }
      w--;
    }
    if (w<3 && count[3]>0 && count[4]>0) {
      // For example, 95 values against 100 gives p=0.95, which passes; 80 against 100 fails and
      // null is returned.
      double p=(double)count[4]/(double)count[3];
      if (p>0.9 && p<1.1) {
        // Totals of 110 and 100 give f=1.1; a zero week-3 total falls back to 1.0.
        double f=trend[3]!=0?trend[4]/trend[3]:1.0;
        TimeValue avg=null;
        resultList=new ArrayList<TimeValue>();
        for (Long t:map.keySet()) {
          // Offsets from a week start are placed after last, so the forecast continues the series.
          avg=new TimeValue(t+last.getTime(),map.get(t).getAVG()*f);
          resultList.add(avg);
        }
        TimeValue.sortByTime(resultList);
        if (resultList.size()>2) {
          // The first forecast value is averaged with the last measured value.
          resultList.get(0).setValue((resultList.get(0).getValue()+last.getValue())/2.0);
        }
        return resultList;
      }
    }
    return resultList;
  }

  public ArrayList<TimeValue> calcValues(boolean power,int period,long from,long till) {
    ArrayList<TimeValue> list=null;
    if (curve==null) {
      list=calcValuesWithoutCurve(from,till);
    }
    else {
      list=calcValuesWithCurve(period,from,till);
    }
    if (power) {
      double f=object.getPowerFactor();
      for (TimeValue t:list) {
        // sum keeps the unscaled corrected value before both values are multiplied by the factor.
        t.setSum(t.getCorrectedValue());
        t.setCorrectedValue(t.getCorrectedValue()*f);
        t.setValue(t.getValue()*f);
      }
      return list;
    }
    else {
      return list;
    }
  }

  public ArrayList<TimeValue> calcValuesWithoutCurve(long from,long till) {
    Calendar c=Calendar.getInstance();
    c.setTimeInMillis(calcFrom);
    c.add(c.MONTH,-1);
    // History runs from one month before calcFrom up to till; more than two values are needed to
    // attempt a forecast.
    basicList=object.timeValues(c.getTimeInMillis(),till);
    ArrayList<TimeValue> startList=null;
    if (basicList!=null && basicList.size()>2) {
      startList=calc(basicList);
      if (startList!=null) {
        ArrayList<TimeValue> bufferList=new ArrayList<TimeValue>(startList);
        ArrayList<TimeValue> myList=new ArrayList<TimeValue>();;
        myList.addAll(basicList);
        // Each pass extends the history by the previous forecast week; a null result from calc
        // stops the loop.
        while (startList!=null && startList.get(startList.size()-1).getTime()<till) {
          myList.addAll(bufferList);
          bufferList=calc(myList);
          if (bufferList==null) {
            break;
          }
          startList.addAll(bufferList);
        }
        myList.clear();
        for (TimeValue t:startList) {

          if (t.getTime()>till || t.getTime()<=from) {
            myList.add(t);
          }
        }
        startList.removeAll(myList);
        return startList;
      }
      else {
        startList=new ArrayList<TimeValue>();
      }
    }
    else {
      startList=new ArrayList<TimeValue>();
    }
    // An empty list, not null, comes back when history is too short or calc rejects it.
    return startList;
  }

  public ArrayList<TimeValue> calcValuesWithCurve(int period,long from,long till) {
    ArrayList<TimeValue> list=new ArrayList<TimeValue> ();
    ArrayList<TimeValue> basicList=getBasicList(period);
    FODebug.println("From:"+DateTool.getTimeString(from)+" "+DateTool.getTimeString (till)+" "+basicList.size());
    if (basicList.size()>0) {
      // period is in seconds here, so the window starts one period before the first value.
      long myFrom=basicList.get(0).getTime()-period*1000L;
      long myTill=basicList.get(basicList.size()-1).getTime();
      double mySum=0.0;
      for (TimeValue t:basicList) {
        mySum+=t.getValue();
      }
      ArrayList<TimeValue> curveList=CurveExpandHandler.expand(curve,myFrom,myTill,period);

      double curveSum=0.0;
      for (TimeValue t:curveList) {
        curveSum+=t.getValue();
      }
      FODebug.println("mySum:"+mySum+" curveSum:"+curveSum);
      list=CurveExpandHandler.expand(curve,from,till,period);

      // Makes the curve's total over the history window equal the measured total, e.g. mySum 200
      // and curveSum 100 double every forecast value.
      double f=mySum/curveSum;
      for (TimeValue t:list) {
        t.setValue(t.getValue()*f);
      }
      return list;
    }
    else {
      return list;
    }
  }

  /**
   * Searches back from calcFrom for history, with step and target size set by curve type: day
   * steps and 90 values for 34 and 35, week steps and 500 for 31 to 33, month steps and 800 for 21
   * to 23, otherwise month steps and 100. At most nine queries run, each replacing the last.
   */
  public ArrayList<TimeValue> getBasicList(int period) {
  long myTill = calcFrom;
  int tryCount=0;
  Calendar c = Calendar.getInstance();

  ArrayList<TimeValue> basicList = new ArrayList<TimeValue> ();
  c.setTimeInMillis(calcFrom);
  if (curve.getType()==35 ||
      curve.getType()==34
      ) {
    while (basicList.size()<90 && ++tryCount<10) {
      // c moves back twice per pass, so with day steps the windows run from one day before
      // calcFrom, then three to one, then five to three days before.
      c.add(c.DAY_OF_YEAR,-1);
      basicList = object.timeValues(period, c.getTimeInMillis(), myTill);
      myTill = c.getTimeInMillis();
      c.add(c.DAY_OF_YEAR,-1);
    }
  }
  else if (curve.getType()==31 ||
           curve.getType()==32 ||
           curve.getType()==33
           ) {
    while (basicList.size()<500 && ++tryCount<10) {
      c.add(c.WEEK_OF_YEAR,-1);
      basicList=object.timeValues(period,c.getTimeInMillis(),myTill);
      myTill = c.getTimeInMillis();
      c.add(c.WEEK_OF_YEAR,-1);
    }
  }
  else if (curve.getType()==21 ||
           curve.getType()==22 ||
           curve.getType()==23
           ) {
    while (basicList.size()<800 && ++tryCount<10) {
      c.add(c.MONTH,-1);
      basicList=object.timeValues(period,c.getTimeInMillis(),myTill);
      myTill = c.getTimeInMillis();
      c.add(c.MONTH,-1);
    }
  }
  else {
    while (basicList.size()<100 && ++tryCount<10) {
      c.add(c.MONTH,-1);
      basicList=object.timeValues(period,c.getTimeInMillis(),myTill);
      myTill= c.getTimeInMillis();
      c.add(c.MONTH,-1);
    }
  }
  return basicList;
  }

  public static void main(String[] argname) {

  }
}
