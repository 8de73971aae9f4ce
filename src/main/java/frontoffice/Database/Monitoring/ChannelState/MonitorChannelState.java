/*
 * Detects on/off changes in each monitored channel's time values and records them as events. check
 * walks the monitoring objects and seeds each channel's state from its newest type 8 or 9 event,
 * or from the first value read if no such event exists. Each later value is compared with that
 * state, and an event of type 8 (on) or 9 (off) is written whenever the state flips. After values
 * are read, the object's last-check time moves to the newest value's time and is stored, so the
 * next run starts there. The lastEvent field is shared: check, getLastEvent and checkSetOK all
 * read or overwrite it.
 */
package frontoffice.Database.Monitoring.ChannelState;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Iterator;

public class MonitorChannelState extends BasicMonitor
{
  /**
   * Most recent on/off event found or written for the channel handled last; checkSetOK reads it
   * after a run.
   */
  MonitoringEvent lastEvent=null;

  public MonitorChannelState(Monitoring monitoring)
  {
    super(monitoring);
  }

  public void check()
  {
    try
    {
      Channel channel = null;
      int count = 0;
      ArrayList<MonitoringObject> list = monitoring.monitoringObjects();
      setMax(list.size());

      // The end of the window is fixed once per pass, so every channel is read up to the same
      // instant.
      long till=System.currentTimeMillis();

      lastEvent=null;
      
      int lastState=0;
      int lastValue=-1234;
      
      ArrayList<TimeValue> dataList=null;

      for(MonitoringObject monitoringObject:list)
      {
      	count++;
        monitorProgress(count);
      	channel = monitoringObject.getChannel();
      	
        checkLast(monitoringObject);
        if(channel==null)
        {
          continue;
        }

        // state is determined per channel
        lastState=0;
        lastEvent = null;
        // A stored type 8 event means on; any other type returned here counts as off.
        lastEvent = getLastEvent(channel);
        if(lastEvent!=null)
        {
          if(lastEvent.getType()==8)
            lastState=1;
          else
            lastState=-1;
        }

        TimeValue t=null;
        dataList = channel.timeValues(monitoringObject.getLastCheck(), till);
        Iterator<TimeValue> itT=dataList.iterator();
        // The first value in the window is consumed here and never writes an event; it only sets
        // the state when no event is stored. With no event, a first value of 3 gives ON, and 0
        // gives OFF.
        if(itT.hasNext())
        {
          t=itT.next();
          lastValue=(int)t.getValue();
          if(lastState==0) // noch kein Wert bekannt
          {
            if(lastValue>0)
              lastState=1;
            else
              lastState=-1;
          }
        }
        while(itT.hasNext())
        {
          t=itT.next();
          // The state follows whether the integer value is above zero; an event is written only when
          // that state changes. Starting off, the values 0, 2, 5 give ON at 2 only.
          int newState=((int)t.getValue()>0)?1:-1;
          if(newState!=lastState)
          {
        	lastState=newState;
            if(lastState>0) // Channel is ON
            {
              lastEvent = writeEvent("CHANNEL_ON",8,monitoringObject,channel,t);
            }
            else
            {
              lastEvent = writeEvent("CHANNEL_OFF",9,monitoringObject,channel,t);
            }
          }
          lastValue=(int)t.getValue();
        }
        // The last check only advances when values arrived, so an empty window leaves it unchanged
        // for the next run.
        if(dataList.size()>0)
        {
          monitoringObject.setLastCheck(dataList.get(dataList.size()-1).getTime());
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
   * True only when a last event exists and its type is not 3; with no event known the result is
   * false.
   */
  public boolean checkSetOK()
  {
    boolean ret=false;
    
    if(lastEvent!=null)
    {
      if(lastEvent.getType()!=3)
        ret=true;
    }
    
    return ret;
  }

  public MonitoringEvent getLastEvent(Channel channel) throws Exception
  {
    // Besides returning the event, this replaces the shared lastEvent field.
    lastEvent=MonitoringEvent.getLast(monitoring, channel,8,9);
    return lastEvent;
  }

  public boolean isMyEvent(MonitoringEvent event)
  {
	boolean ret=false;
	
	// Types 8 and 9 are the events check writes; type 3 is claimed as well.
	if(event.getType()==8 || event.getType()==9 || event.getType()==3)
		ret=true;
	
	return ret;    
  }
}
