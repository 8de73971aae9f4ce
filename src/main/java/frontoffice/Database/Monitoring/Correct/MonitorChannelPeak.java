/*
 * Corrects implausible readings in the data of monitored channels and logs each correction as an
 * event of type 19. For each monitored object, check loads data sets from a look-back window
 * before its last check up to now. On ordinary channels, any uncorrected value outside [minValue,
 * maxValue] is replaced with a neighbour-based or fixed value. On meter-count channels,
 * checkMeterCountNeu checks the step between consecutive readings instead. A corrected value is
 * marked with corrected type 1 and stored. init reads the bounds and the optional fixed value once
 * from the monitoring's parameters, and resetPeakFlag undoes corrections by recomputing values
 * from raw value, offset and factor.
 */
package frontoffice.Database.Monitoring.Correct;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class MonitorChannelPeak extends BasicMonitor
{
  /**
   * Plausibility bounds from parameters MAXV and MINV: on meter-count channels they limit the step
   * between readings, on other channels the value itself.
   */
  private double maxValue = 0;
  private double minValue = 0;
  /**
   * Replacement value: the fixed CV parameter when typeFix is set, otherwise recomputed for each
   * correction by correctValueDefault.
   */
  private double correctValue = 0;
  private boolean typeFix=false;
  private boolean testNeu=false;
  
  private MonitoringEvent lastEvent=null;

  public MonitorChannelPeak(Monitoring monitoring)
  {
    super(monitoring);
    // Parameters are read only here, so a changed parameter takes effect only for a new instance.
    init();
  }

  
  public void check()
  {
    try
    {
      Channel channel = null;
      int count = 0;
      ArrayList<MonitoringObject> list = monitoring.monitoringObjectsReload();
      setMax(list.size());


    long currentTime=System.currentTimeMillis();

      lastEvent=null;
      long peakTime=0;
      
      boolean hasCorrected=false;
      
      double lastValue=0;

      ChannelDataSet rDs=null;
      long startTime=0;
        
      ArrayList<ChannelDataSet> dataList = null;
      boolean first=true;
      
      Calendar c=Calendar.getInstance();
      c.add(Calendar.MONTH, -1);
      for(MonitoringObject monitoringObject:list)
      {
        hasCorrected=false;
      	checkLast(monitoringObject);
        startTime=monitoringObject.getLastCheck();
        c.getTimeInMillis();
        count++;
      	monitorProgress(count);
      	
      	
      	channel = monitoringObject.getChannel();
      	if(channel==null)
      	{
      	  // An object whose channel no longer exists is removed with forceDelete before moving on.
      	  monitoringObject.forceDelete();
      	  continue;
      	}
      	checkLast(monitoringObject);

        lastEvent = null;
        lastEvent = getLastEvent(channel);
        peakTime=0;

        // The window reaches 96 periods before the last check, so neighbours of the first new
        // values are available. With a period of 900 it starts 86,400,000 ms earlier.
        dataList = channel.getDevice().channelDataSets(channel.getChannelNr(), startTime-(channel.getPeriod()*1000L*96L), currentTime);

        if(!channel.isMeterCount())
        {
          int index=0;
          for(ChannelDataSet ds:dataList)
          {
          	// Only uncorrected values (type 0) are candidates, so values in the overlap that an
          	// earlier run already corrected are left alone. An event is written only when
          	// correctValueDefault actually stored a correction.
          	if((ds.getCorrectedType()==0)&& (ds.getCorrectedValue()<minValue || ds.getCorrectedValue()>maxValue)) {
  	        peakTime=ds.getTimeStamp();
  	        lastValue=ds.getCorrectedValue();
  	        hasCorrected=correctValueDefault(channel,dataList,index);
  	        if(peakTime>0 && hasCorrected) {
  	          writeEvent("CHANNEL_CORRECT_PEAK",19,monitoringObject,channel,peakTime,lastValue);
  	        }
          	}
          	
          	index++;
          }
        }
        else  // Zählerwert
        {
          checkMeterCountNeu(channel,monitoringObject,dataList);
        }
        // The last check moves to the newest data set's time; the next run still reaches 96
        // periods back from there.
        if(dataList.size()>0)
        {
          monitoringObject.setLastCheck(dataList.get(dataList.size()-1).getTimeStamp());
          monitoringObject.store();
        }
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Undoes corrections for every monitored channel from one period before its last check until
   * now. Each data item of type 1 goes back to type 0 with value (raw + offset) * factor; for
   * example, raw 10, offset 2 and factor 0.5 give 6.
   */
  public void resetPeakFlag()
  {
    ArrayList<ChannelDataSet> dataList=null;
    Channel channel=null;
    long startTime=0;
    try
    {
      ArrayList<MonitoringObject> list = monitoring.monitoringObjectsReload();
      long currentTime=System.currentTimeMillis();
      
      for(MonitoringObject monitoringObject:list)
      {
        startTime=monitoringObject.getLastCheck();
        channel = monitoringObject.getChannel();
        if(channel==null)
        {
          continue;
        }

        dataList = channel.getDevice().channelDataSets(channel.getChannelNr(), startTime-(channel.getPeriod()*1000L), currentTime);
        FODebug.p("Channel:"+channel.getName()+" "+channel.getType()+"     "+DateTool.getTimeString(startTime)+" -    "+DateTool.getTimeString(currentTime)+" dataList:"+dataList.size());
        for(ChannelDataSet ds:dataList)
        {
          if(ds.getChannelData().getCorrectedType()==1)
          {
            ds.getChannelData().setCorrectedType(0);
            ds.getChannelData().setCorrectedValue((ds.getValue()+channel.getOffset())*channel.getFactor());
            ds.getChannelData().store();
          }
        }
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Same reset for one object, from one period before time to 360000 ms past now.
   */
  public void resetPeakFlag(MonitoringObject monitoringObject,long time)
  {
    ArrayList<ChannelDataSet> dataList=null;
    Channel channel=null;
    try
    {
      channel = monitoringObject.getChannel();

      dataList = channel.getDevice().channelDataSets(channel.getChannelNr(), time-(channel.getPeriod()*1000L), System.currentTimeMillis()+360000L);
      for(ChannelDataSet ds:dataList)
      {
        if(ds.getChannelData().getCorrectedType()==1)
        {
          ds.getChannelData().setCorrectedType(0);
          ds.getChannelData().setCorrectedValue((ds.getValue()+channel.getOffset())*channel.getFactor());
          ds.getChannelData().store();
        }
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Sorts ascending by timestamp; the difference is divided by 1000 and cast to int, so stamps
   * less than a second apart compare as equal.
   */
  public static synchronized void sortByTime(ArrayList<ChannelDataSet> list)
  {
    Comparator<ChannelDataSet> myComparator = new Comparator<ChannelDataSet>()
    {
      public int compare(ChannelDataSet o1, ChannelDataSet o2)
      {
        int result = 0;
        result = (int)((o1.getTimeStamp() - o2.getTimeStamp())/1000);
        return result;
      }
    };
    Collections.sort(list, myComparator);
  }

  /**
   * Sorts by corrected value, largest first; equal values compare as 0.
   */
  public static synchronized void sortByValue(ArrayList<ChannelDataSet> list)
  {
    Comparator<ChannelDataSet> myComparator = new Comparator<ChannelDataSet>()
    {
      public int compare(ChannelDataSet o1, ChannelDataSet o2)
      {
        int result = 0;
        if (o1.getCorrectedValue() < o2.getCorrectedValue())
        {
          result = 1;
        }
        else if (o1.getCorrectedValue()>o2.getCorrectedValue())
        {
          result = -1;

        }
        return result;
      }
    };
    Collections.sort(list, myComparator);
  }



  /**
   * Flags a jump when the step from the previous reading lies outside [minValue, maxValue]. If
   * getNext finds a later reading that fits, the jumped value becomes the mean of the previous and
   * that reading: previous 100, jump 500, next 104 gives 102. Returns true if anything was
   * corrected; an exception stops the scan and keeps the result so far.
   */
  public boolean checkMeterCountNeu(Channel channel,MonitoringObject monitoringObject, ArrayList<ChannelDataSet> dataList)
  {
    boolean ret=false;

    ChannelDataSet before=null;
    ChannelDataSet next=null;

    double dif=0;
    double correctedValue=0;

    try
    {
      ChannelDataSet d = null;

      for(int index=0;index<dataList.size();index++)
      {
        d=dataList.get(index);
        if(before!=null) 
        {
          dif=(d.getCorrectedValue()-before.getCorrectedValue());
          if(dif<minValue || dif>maxValue)
          { // Zählersprung !!
            next = getNext(index,dataList,before);
            if(next!=null)
            {
              correctedValue=(next.getCorrectedValue()+before.getCorrectedValue())/2;
              FODebug.p(DateTool.getTimeString(d.getTimeStamp())+" "+d.getCorrectedValue()+"=>"+correctedValue);
              d.getChannelData().setCorrectedType(1);
              d.getChannelData().setCorrectedValue(correctedValue);
              d.getChannelData().store();
              
              // The reading after the corrected one is stepped over: it supplies the event's time
              // and value and becomes the next before without being checked itself. On the last
              // element nothing is skipped.
              if(index<dataList.size()-1)
              {
                index++;
                d=dataList.get(index);
              }
              writeEvent("CHANNEL_CORRECT_PEAK",19,monitoringObject,channel,d.getTimeStamp(),d.getCorrectedValue());
              ret=true;
            }
            else if(dif<0 && before.getCorrectedValue()>d.getCorrectedValue())
            {
              correctedValue=d.getCorrectedValue();
              FODebug.p(DateTool.getTimeString(d.getTimeStamp())+" "+d.getCorrectedValue()+"=>"+correctedValue);
              before.getChannelData().setCorrectedType(1);
              before.getChannelData().setCorrectedValue(correctedValue);
              before.getChannelData().store();
              
              if(index<dataList.size()-1)
              {
                index++;
                d=dataList.get(index);
              }
              writeEvent("CHANNEL_CORRECT_PEAK",19,monitoringObject,channel,d.getTimeStamp(),d.getCorrectedValue());
              ret=true;
            }
            else
            {
              FODebug.p("next is null");
            }
          }
        }
        before=d;
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return ret;
  }
  

  /**
   * Looks after startIndex for the first reading whose step from before lies in [minValue,
   * maxValue * factor]. The factor grows by 20% per reading tried (1, 1.2, 1.44). Returns null
   * once a reading reaches 100 periods after before, and the list's last element is never
   * examined.
   */
  public ChannelDataSet getNext(int startIndex,ArrayList<ChannelDataSet> dataList,ChannelDataSet before)
  {
    ChannelDataSet current=null;
    ChannelDataSet ret=null;

    try
    {
      double dif=0;

      double factor=1;
      long maxDate=before.getTimeStamp()+(before.getPeriod()*1000L*100L);
      for(int index=startIndex+1;index<(dataList.size()-1);index++)
      {
        current=dataList.get(index);
        if(current.getTimeStamp()>=maxDate) return ret;

        dif=current.getCorrectedValue()-before.getCorrectedValue();
        if(dif>=minValue && dif<=(maxValue*factor))
        {
          ret = current;
          return ret;
        }
        factor=factor*1.2;
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return ret;
  }



  /**
   * Walks consecutive pairs after startIndex and returns the index of the earlier element of the
   * first pair whose scaled step is within bounds, or -1 if none.
   */
  public int getNextValid(Channel channel,int startIndex,ArrayList<ChannelDataSet> dataList)
  {
    int ret=-1;

    ChannelDataSet before=null;

    ChannelDataSet current=null;

    try
    {
      before=dataList.get(startIndex);
      double v=0;
      for(int index=startIndex+1;index<(dataList.size()-1);index++)
      {
        current=dataList.get(index);
        v=getValue(channel,current,before);
        
        if(v>=minValue && v<=maxValue)
        {
          ret=index-1;
          return ret;
        }
        before=current;
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * The offset cancels, so the result equals (current - before) * factor: raw 110 and 100 with
   * factor 0.1 give 1.0.
   */
  public double getValue(Channel channel,ChannelDataSet current,ChannelDataSet before)
  {
	 double ret=0;
	 
	 ret=((current.getValue()+channel.getOffset())*channel.getFactor())-((before.getValue()+channel.getOffset())*channel.getFactor());
	 return ret;
	 
  }
  
  /**
   * Without a fixed value, the replacement is the mean of the nearest in-range neighbours on both
   * sides: 40 and 60 give 50. If a side is missing and index > 1, the directly preceding value is
   * used as is. The replacement is applied only if it lies within the bounds itself.
   */
  public boolean correctValueDefault(Channel channel,ArrayList<ChannelDataSet> list, int index) throws Exception
  {
    boolean hasCorrected=false;

  	
  	ChannelDataSet d=list.get(index);
  	ChannelDataSet ds1=null;

  	if(!typeFix)
  	{
  	  correctValue=0;
  	  ds1=geValidBefore(list,index);
      
      ChannelDataSet ds2=geValidAfter(list,index);
      if(ds1!=null && ds2!=null)
      {
        correctValue=(ds1.getCorrectedValue()+ds2.getCorrectedValue())/2;
      }
      else if(index>1)
      {
        ds1=list.get(index-1);
        correctValue=ds1.getCorrectedValue();
      }
  	}
  	
  	
  	// With typeFix, the configured value is used without a neighbour lookup but still has to pass
  	// the range check.
  	if((ds1!=null || typeFix))
  	{
  	  if(correctValue>=minValue && correctValue<=maxValue)
  	  {
  	    // This updates d in the list, so later steps of the same scan see the new value. What gets
  	    // stored is the matching channel data loaded again through its DataSet.
  	    d.getChannelData().setCorrectedValue(correctValue);
  	    d.getChannelData().setCorrectedType(1);
  	    DataSet ds=DataSet.get(factory, d.getDataSetID());
        // only the first channel data of this channel is corrected
        Iterator iterator=ds.channelDatas().iterator();
        while(iterator.hasNext())
        {
          ChannelData cd=(ChannelData)iterator.next();
          if(cd.getChannelNr()==channel.getChannelNr())
          {
            cd.setCorrectedType(1);
            cd.setCorrectedValue(correctValue);
            cd.store();
            hasCorrected=true;
            break;
          }
        }
  	  }
  	}
  	return hasCorrected;
  }

  /**
   * Scans backwards from index-1 for the nearest element whose corrected value is in bounds,
   * counting values corrected earlier in this scan; returns null if none.
   */
  public ChannelDataSet geValidBefore(ArrayList<ChannelDataSet> list, int index)
  {
    ChannelDataSet ret=null;
    for(int i=1;index-i>=0 && ret==null;i++)
    {
      ret=list.get(index-i);
      if(ret.getCorrectedValue()<minValue || ret.getCorrectedValue()>maxValue)
      {
        ret=null;
      }
    }
    return ret;
  }

  /**
   * Forward counterpart of geValidBefore, scanning to the end of the list.
   */
  public ChannelDataSet geValidAfter(ArrayList<ChannelDataSet> list, int index)
  {
    ChannelDataSet ret=null;
    for(int i=1;index+i<list.size() && ret==null;i++)
    {
      ret=list.get(index+i);
      if(ret.getCorrectedValue()<minValue || ret.getCorrectedValue()>maxValue)
      {
        ret=null;
      }
    }
    return ret;
  }
  

  public void init()
  {
    minValue=monitoring.getParaDouble("MINV");
    maxValue=monitoring.getParaDouble("MAXV");
    testNeu=monitoring.getParaBoolean("TEST");

    // When CTF is off, correctValue stays for correctValueDefault to compute for each value.
    if(monitoring.getParaBoolean("CTF"))
    {
      correctValue=monitoring.getParaDouble("CV");
      typeFix=true;
    }
    else 
      typeFix=false;
  }

  public MonitoringEvent getLastEvent(Channel channel) throws Exception
  {
    // Only type 19 events are looked up; the result also replaces the lastEvent field.
    lastEvent=MonitoringEvent.getLast(monitoring, channel,19);
    return lastEvent;
  }


  /**
   * Test run: loads monitoring G1 from a test factory, sets every object's last check to a fixed
   * calendar point, clears earlier corrections from there, then runs the monitor.
   */
  public static void main(String[] args)
  {
    FODebug.init();
    try
    {
      DBFactory factory=TestFactory.getFactory();

      Monitoring monitoring=Monitoring.find(factory, "G1");
      FODebug.p(monitoring.getName()+" "+monitoring.getType());
      for(DBObject o:monitoring.userObjects()){
        FODebug.p("o: "+o.getName());
      }
      MonitorChannelPeak m=new MonitorChannelPeak(monitoring);
      FODebug.println("Reset");
      Calendar c=Calendar.getInstance();
      c.set(Calendar.YEAR,2023);
      c.set(Calendar.MONTH,1);
      c.set(Calendar.DATE,1);
      c.set(Calendar.HOUR_OF_DAY,0);
      c.set(Calendar.MINUTE,0);
      for(MonitoringObject o:monitoring.monitoringObjects())
      {
        o.setLastCheck(c.getTimeInMillis());
        o.store();
      }
      // This runs after the last checks are rewound because resetPeakFlag starts from each
      // object's last check.
      m.resetPeakFlag();

      FODebug.println("Exec");
      m.execute();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }


}
