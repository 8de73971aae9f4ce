/*
 * Copies time-series values from each source channel to the target channel at the same list index
 * on a background thread. It shows progress on the frame's progress bar and calls copyReady when
 * all pairs are done. run splits the from–till range into fixed-width chunks and calls copy for
 * each one. copy may first clear the target range once via delete, then writes every source value
 * into the target device's data sets, creating any sets that are missing. When a non-meter source
 * feeds a meter-count target, the values are summed into a running total that meterValue carries
 * across chunks, and stopIt lets the GUI end the work early.
 */
package frontoffice.Gui.Communication.Copy;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;
import frontoffice.Util.DateValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CopyThread extends Thread
{
  CopyDeviceFrame frame = null;
  /**
   * Source and target channels are paired by index; source entries beyond the size of the target
   * list are skipped.
   */
  ArrayList<Channel> channelListSource= null;
  ArrayList<Channel> channelListTarget= null;
  /**
   * Cleared by stopIt and polled by the channel loop in run, per value in copy and per data set in
   * delete. The chunk loop in run does not check it, so after a stop the remaining chunks of the
   * current pair still load their data but store nothing.
   */
  boolean active = true;
  /**
   * Bounds of the whole copy; copy compares a chunk start against from to detect the first chunk
   * of a pair.
   */
  long from = 0;
  long till = 0;
  boolean delete = false;
  /**
   * Running meter total carried from one chunk to the next; it and meterStarted are reset on the
   * first chunk of each pair.
   */
  double meterValue = 0.d;
  /**
   * False until the first source value of a pair has been added to the total.
   */
  boolean meterStarted = false;
  
  public CopyThread(CopyDeviceFrame frame, ArrayList<Channel> channelListSource, ArrayList<Channel> channelListTarget, long from, long till, boolean delete)
  {
    this.frame = frame;
    this.delete = delete;
    this.channelListSource = channelListSource;
    this.channelListTarget = channelListTarget;
    this.from = from;
    this.till = till;
  }
  
  
  public void run()
  {
    Channel source = null;
    Channel target = null;
    try
    {
      long myFrom = 0; 
      long myTill = 0; 
      // Chunk width, in the units of from and till. A first source channel with a period below 900
      // selects the smaller width for every pair. For example, from=0 and till=2.5*delta give the
      // chunks 0 to delta, delta to 2*delta and 2*delta to 2.5*delta.
      long delta = 189216000000l;
      
      if (channelListSource.size() > 0 &&
          channelListSource.get(0).getPeriod() < 900)
        delta = 8640000000l;
      
      for (int i=0; i<channelListSource.size() && active; i++)
      {
        source = channelListSource.get(i);
        if (i < channelListTarget.size())
        {
          target = channelListTarget.get(i);
          myFrom = from;
          myTill = myFrom+delta;
          if (myTill>till)
            myTill = till;
          
          // The last chunk is clipped to till, so the loop ends exactly when myFrom reaches till;
          // with from >= till nothing is copied for the pair.
          while (myFrom < till)
          {
            copy(source, target, myFrom, myTill);
            myFrom = myTill;
            myTill = myFrom+delta;
            if (myTill>till)
              myTill = till;
          }
        }
      }
      // Also reached after stopIt, because the loops simply exit; an exception skips it and is
      // only printed.
      frame.copyReady();
    } catch (Exception e)
    { e.printStackTrace();}
  }
  
  /**
   * Copies one chunk of one pair. Source values are fetched at the target's period, and any
   * exception ends only this chunk after being printed, so run moves on to the next chunk.
   */
  public void copy(Channel source, Channel target, long myFrom, long myTill)
  {
  FODebug.println("Source:"+source.getName() +" Target:"+target.getName());
  DBFactory factory = null;
  boolean isMySQL = false;
    try
    {
      factory = target.getDBFactory();
      isMySQL = factory.getDBType()==DBFactory.MYSQL;

      // the whole range is cleared only once, before the first chunk
      if (delete && myFrom == from)
        delete(target);
      
      ArrayList<DateValue> sourceData = source.dateValues(target.getPeriod(), myFrom, myTill, 0);

      // The progress bar is reset per chunk; its maximum is the number of source values in this
      // chunk.
      frame.getProgressBar().setMaximum(sourceData.size());
      frame.getProgressBar().setString(source.getName()+"->"+target.getName());
      frame.getProgressBar().setValue(0);
      int i = 0;

      HashMap<Long, DataSet> dataSetMap = new HashMap<Long, DataSet>();

      FODebug.println("From:"+DateTool.getTimeString(myFrom)+" Till:"+DateTool.getTimeString(myTill));
      // Existing target data sets in the chunk are indexed by time, so a value lands in the set
      // already there instead of creating a second one at the same time.
      for (DataSet d: target.getDevice().dataSetsFillAll(myFrom, myTill))
        dataSetMap.put(new Long(round(d.getTimeStamp())), d);

      DataSet targetDataSet = null;
      ChannelData channelData = null;
      Calendar.getInstance();
      long targetTime = 0;
      // Only a non-meter source copied to a meter-count target is accumulated; every other
      // combination copies the value and corrected value as they are.
      boolean isMeterCount = target.getType()==Channel.TYPE_METERCOUNT && source.getType()!=Channel.TYPE_METERCOUNT;
      if (myFrom == from)
      {
        meterValue = 0.d;
        meterStarted = false;
      }
      double lastValue = meterValue;
      
      FODebug.println("switch metercount:"+isMeterCount);
      int count = 0;
      for (DateValue d: sourceData)
      {
        count++;
        if (!active)
          return;
        
        i++;
        targetTime = d.getTime(); 
        frame.getProgressBar().setValue(i);

        // Each stored value is the sum of all earlier corrected values of the pair, so the first
        // value only starts the meter. For example, with corrected values 5, 3, 2 at t1, t2, t3,
        // nothing is written at t1, t2 gets 5, t3 gets 8, and 10 carries into the next chunk's
        // first timestamp.
        if (isMeterCount)
        {
          if (meterStarted)
          {
            
            targetDataSet = dataSetMap.get(new Long(round(targetTime)));

            if (targetDataSet==null)
            {
              targetDataSet = target.getDevice().createDataSet();
              targetDataSet.setTimeStamp(targetTime);
              targetDataSet.setPeriod(target.getPeriod());
              targetDataSet.setStatus(0);
              dataSetMap.put(new Long(round(targetTime)), targetDataSet);
            }
            channelData = targetDataSet.getChannelData(target.getChannelNr());
            if (channelData==null)
              channelData = targetDataSet.createChannelData(target.getChannelNr());
            
            channelData.setValue(lastValue);
            channelData.setType(d.getType());
            channelData.setCorrectedValue(lastValue);
            channelData.setCorrectedType(ChannelData.CORRECT_TYPE_FIX);
            
            try
            {
              // A set already in the database only needs this channel's data stored; a new set is
              // stored whole, through the factory when the target database is MySQL.
              if (targetDataSet.exists())
              {
                channelData.store();
              } else
              {
                if (isMySQL)
                {
                  factory.storeDataSet(targetDataSet);
                  // The new set stays in dataSetMap for later values at the same time, so its
                  // store action is switched to update after the insert.
                  targetDataSet.setStoreActionUpdate();
                } else
                {
                  targetDataSet.store();
                }
              }
            } catch (DBException dE)
            {
              // A failed store is logged, and copying continues with the next value.
              FODebug.println("M:"+dE.getMessage());
            }
            
          }

          lastValue += d.getCorrectedValue();
          meterValue = lastValue;
          meterStarted = true;
          
        } else
        {
          
          targetDataSet = dataSetMap.get(new Long(round(targetTime)));

          if (targetDataSet==null)
          {
            targetDataSet = target.getDevice().createDataSet();
            targetDataSet.setTimeStamp(targetTime);
            targetDataSet.setPeriod(target.getPeriod());
            targetDataSet.setStatus(0);
            dataSetMap.put(new Long(round(targetTime)), targetDataSet);
          }
          channelData = targetDataSet.getChannelData(target.getChannelNr());
          if (channelData==null)
            channelData = targetDataSet.createChannelData(target.getChannelNr());
          
          channelData.setValue(d.getValue());
          channelData.setType(d.getType());
          channelData.setCorrectedValue(d.getCorrectedValue());
          channelData.setCorrectedType(ChannelData.CORRECT_TYPE_FIX);

          try
          {
            if (targetDataSet.exists())
            {
              if (count%1000==0)
                FODebug.p("Create:"+DateTool.getTimeString(targetDataSet.getTimeStamp())+" V:"+channelData.getValue()+" "+targetDataSet.getPeriod()+" "+channelData.isDirty());
              channelData.store();
            } else
            {
              if (isMySQL)
              {
                if (count%1000==0)
                  FODebug.p("CreateNew:"+DateTool.getTimeString(targetDataSet.getTimeStamp())+" V:"+channelData.getValue()+" "+targetDataSet.getPeriod()+" "+channelData.isDirty()+" "+targetDataSet.isDirty());
                factory.storeDataSet(targetDataSet);
                targetDataSet.setStoreActionUpdate();
              } else
              {
                targetDataSet.store();
              }
            }
          } catch (DBException dE)
          {
            FODebug.println("M:"+dE.getMessage());
          }
        }
      }
    } catch (Exception e)
    { e.printStackTrace();}
  }
  
  public long round(long t)
  {
    long ret = t;
    long r = ret%60000l;
    if (ret>30000)
      ret = ret-r+60000l;
    else
      ret = ret-r;
    return t;
  }
  
  /**
   * Removes this channel's values between from-1000 and till from every data set of its device,
   * whatever their period. Data sets whose channel-data list is empty afterwards are collected and
   * removed together in one call. It always covers the whole copy range, never just a chunk.
   */
  public void delete(Channel channel)
  {
    try
    {
      DBObjectList<DataSet> toDelete = new DBObjectList<DataSet>();
      channel.getFirstTimeStamp();
      channel.getLastTimeStamp();
      DBObjectList<DataSet> list = channel.getDevice().dataSetsFillAllIgnorePeriod(from-1000, till);
      frame.getProgressBar().setMaximum(list.size());
      frame.getProgressBar().setString("delete: "+channel.getName());
      frame.getProgressBar().setValue(0);
      int count = 0;
      ChannelData channelData = null;
      for (DataSet dataSet: list)
      {
        if (!active)
          break;
        
        count++;
        channelData = dataSet.getChannelData(channel.getChannelNr());
        if (channelData!=null)
        {
          channelData.forceDelete();
        }
        frame.getProgressBar().setValue(count);
        if (dataSet.channelDatas().size()==0)
          toDelete.add(dataSet);
      }
      FODebug.p("toDelete: "+toDelete.size());
      toDelete.removeAll();
      FODebug.p("toDelete ready ");
    } catch (Exception e)
    { e.printStackTrace();}
  }

  /**
   * Called from the GUI thread; see active for where the flag is checked.
   */
  public void stopIt()
  {
    active = false;
  }
}
