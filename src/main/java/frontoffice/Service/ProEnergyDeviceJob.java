/*
 * Copies ProEnergy readings into the local device as 15-minute and 2-day data sets. execute finds
 * the source device by its source name, fills a missing window through initTime, then runs
 * checkChannel, build, save900 and save2D in that order. build groups all source readings by
 * timestamp into map, and both save passes read that map, each refilling dataMap with the stored
 * sets of its own period. Channels up to 8 except 7 land in 900-second sets, all others in
 * 172,800-second sets.
 */
package frontoffice.Service;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.ProEnergy.ProEnergyChannel;
import frontoffice.Database.ProEnergy.ProEnergyData;
import frontoffice.Database.ProEnergy.ProEnergyDevice;
import frontoffice.Database.ProEnergy.ProEnergyFactory;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobException;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ProEnergyDeviceJob extends BasicJob
{
  public static final long MAXDIF = 9999999l*1000l;
  private ProEnergyFactory proEnergyFactory = null;
  private ProEnergyDevice proEnergyDevice = null;
  private Device device = null;

  private long from = 0;
  private long till = 0;

  /**
   * Source timestamp to all readings at that instant across channels; filled by build, read by
   * both save passes.
   */
  private HashMap<Long,ArrayList<ProEnergyData>> map = new HashMap<Long,ArrayList<ProEnergyData>>();
  /**
   * Stored data sets of the current save pass keyed by timestamp; each pass clears and refills it.
   */
  private HashMap<Long,DataSet> dataMap = new HashMap<Long,DataSet>();

  public ProEnergyDeviceJob(Job job, long from, long till)
  {
    super(job);
    this.from = from;
    this.till = till;
    device = job.getDevice();
  }
  public ProEnergyDeviceJob(Job job)
  {
    super(job);
    this.from = 0;
    this.till = 0;
    device = job.getDevice();
  }

  public ProEnergyFactory getProEnergyFactory()
  {
    // Connects only on first use, after ProEnergyFactory.reset(); no exception is caught here, so
    // a connection error propagates out of execute.
    if(proEnergyFactory==null)
    {
      ProEnergyFactory.reset();
      proEnergyFactory = ProEnergyFactory.getDefault(device.getSourceHost(),device.getSourceInstance(),
          device.getSourceUser(),device.getSourcePassword());
    }
    return proEnergyFactory;
  }


  public void execute() throws Exception
  {
    device = job.getDevice();
    if(device == null)
    {
      write("Device null ");
      throw new JobException("Device for ProEnergy-Job:"+job.getid()+" is null");
    }
    write("Device: "+device.getName());
    if(getProEnergyFactory()!=null)
    {
      write("Connect Host:"+device.getSourceHost()+
          " Instance: "+device.getSourceInstance()+
          " User: "+device.getSourceUser());

      proEnergyDevice = getProEnergyFactory().find(device.getSourceName());
      if(from==0 || till==0)
      {
        initTime();
      }

      checkChannel(device,proEnergyDevice);
      build();
      save900();
      save2D();
      write("\r\nready");
    }
    else
    {
      write("ProEnergy-Factory for ProEnergy-Job:"+job.getid()+
        " is null. "+
        "Host:"+device.getSourceHost()+
        " Instance: "+device.getSourceInstance()+
        " User: "+device.getSourceUser());

      throw new JobException("ProEnergy-Factory for ProEnergy-Job:"+job.getid()+
        " is null. "+
        "Host:"+device.getSourceHost()+
        " Instance: "+device.getSourceInstance()+
        " User: "+device.getSourceUser()
        );
    }
  }

  /**
   * A local channel whose name begins with 'Kanal' takes the source name, source channels with no
   * local number are created with medium STROM and period 900, and finally every local channel
   * still named 'Kanal…' is force-deleted.
   */
  public void checkChannel(Device device, ProEnergyDevice proEnergyDevice) throws Exception
  {
    HashMap<Integer,ProEnergyChannel> channelNrList = new HashMap<Integer,ProEnergyChannel>();
    Channel ch = null;
    for(ProEnergyChannel c:proEnergyDevice.channels())
    {
      channelNrList.put(c.getChannelNr(), c);
      ch = device.getChannel(c.getChannelNr());
      if(ch!=null && ch.getName().startsWith("Kanal"))
      {
        ch.setName(c.getName());
        ch.store();
      }
    }

    // Afterwards channelNrList holds only source channels that have no local channel of the same
    // number.
    for(Channel channel:device.channels())
    {
      channelNrList.remove(channel.getChannelNr());

    }

    Medium m = Medium.get(factory,Medium.STROM);
    for(ProEnergyChannel c:channelNrList.values())
    {
      ch = device.createChannel();
      ch.setMedium(m);
      ch.setPeriod(900);
      ch.setChannelNr(c.getChannelNr());
      ch.setName(c.getName());
      ch.store();
    }
    // Placeholders matching a source channel were renamed above, so this removes the rest, plus
    // any channel whose source name itself begins with 'Kanal'.
    Channel channel = null;
    for(int i=device.channels().size()-1;i>=0;i--)
    {
      channel = device.channels().get(i);
      if(channel.getName().startsWith("Kanal"))
        channel.forceDelete();
    }

  }

  public void save900() throws Exception
  {
    // The end is clamped to now so the lookup of stored sets does not reach into the future.
    if(till>System.currentTimeMillis())
    {
      till=System.currentTimeMillis();
    }
    // At most two load attempts: after a first failure x goes from 0 to 1 and the loop repeats,
    // after a second 1<1 ends it; if both fail dataMap stays empty and every timestamp gets a new
    // set.
    boolean ok = false;
    dataMap.clear();
    int x = 0;
    do
    {
      try
      {
        for(DataSet ds:device.dataSetsWithPeriod(900,from,till))
        {
          dataMap.put(ds.getTimeStamp(),ds);
        }
        ok = true;
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    while(!ok && x++ <1);

    DataSet dataSet = null;
    ChannelData channelData = null;
    ArrayList<ProEnergyData> list = null;
    // Factors indexed by channel number, 1.0 for numbers with no local channel; local channel
    // numbers must lie between 0 and 999.
    double[] factor = new double[1000];
    for(int i=0;i<1000;i++) factor[i] = 1.0;
    for(Channel c:device.channels())
    {
      factor[c.getChannelNr()] = c.getFactor();
    }
    int channelNr = 0;
    write("save channel...");
    DataSet last = null;
    ChannelData c = null;
    long firstValidTime = 0;
    // map is walked in hash order, so data sets are stored in no particular time order.
    for(Long time:map.keySet())
    {
      list = map.get(time);
      dataSet = dataMap.get(time);
      // Every timestamp gets a candidate set, even one holding only 2-day channels; such a set
      // stays empty and is not stored.
      if(dataSet==null)
      {
        dataSet = device.createDataSet();
        dataSet.setTimeStamp(time);
        dataSet.setPeriod(900);
      }
      for(ProEnergyData d:list)
      {
        channelNr = d.getChannel().getChannelNr();
        if(channelNr>8)
        {
          continue;
        }
        if(channelNr == 7)
          continue;

        // An existing channel value is kept, so re-running over the same window only fills gaps.
        channelData = dataSet.getChannelData(channelNr);
        if(channelData==null)
        {
          channelData = dataSet.createChannelData(channelNr);
          channelData.setValue(d.getValue());
          try
          {
            channelData.setCorrectedValue(d.getValue()*factor[channelNr]);
          }
          catch(Exception ex)
          {
            channelData.setCorrectedValue(d.getValue());
            ex.printStackTrace();
          }
        }
      }
      try
      {
        // Sets stamped at or after now, or with no values, are not stored.
        if(dataSet.getTimeStamp() < System.currentTimeMillis() && dataSet.channelDatas().size()>0)
        {
          dataSet.store();
          if(firstValidTime==0)
            firstValidTime = dataSet.getTimeStamp();
        }

      }
      catch(DBException ex)
      {
        // Unique-key violations mean the row exists and are skipped; other database errors abort
        // the job.
        if(ex.getID()!=DBException.UNIQUE)
          throw ex;
      }
    }
  }


  /**
   * Same procedure as save900, for 172,800-second (two-day) sets holding the channels save900
   * skips.
   */
  public void save2D() throws Exception
  {
    if(till>System.currentTimeMillis())
    {
      till=System.currentTimeMillis();
    }

    boolean ok = false;
    int x = 0;
    do
    {
      try
      {
        dataMap.clear();
        for(DataSet ds:device.dataSetsWithPeriod(172800,from,till))
        {
          dataMap.put(ds.getTimeStamp(),ds);
        }
        ok = true;
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    while(!ok && x++ <1);

    DataSet dataSet = null;
    ChannelData channelData = null;
    ArrayList<ProEnergyData> list = null;
    double[] factor = new double[1000];
    for(int i=0;i<1000;i++) factor[i] = 1.0;
    for(Channel c:device.channels())
    {
      factor[c.getChannelNr()] = c.getFactor();
    }
    int channelNr = 0;
    write("save wmz...");
    long firstValidTime = 0;
    for(Long time:map.keySet())
    {
      list = map.get(time);
      dataSet = dataMap.get(time);
      if(dataSet==null)
      {
        dataSet = device.createDataSet();
        dataSet.setTimeStamp(time);
        dataSet.setPeriod(172800);
      }
      for(ProEnergyData d:list)
      {
        channelNr = d.getChannel().getChannelNr();
        // channels above 8 and channel 7 go into the 2-day data sets
        if(channelNr<=8 && channelNr != 7)
          continue;

        channelData = dataSet.getChannelData(channelNr);
        if(channelData==null)
        {
          channelData = dataSet.createChannelData(channelNr);
          channelData.setValue(d.getValue());
          try
          {
            channelData.setCorrectedValue(d.getValue()*factor[channelNr]);
          }
          catch(Exception ex)
          {
            channelData.setCorrectedValue(d.getValue());
            ex.printStackTrace();
          }
        }
      }
      try
      {
        if(dataSet.getTimeStamp() < System.currentTimeMillis() && dataSet.channelDatas().size()>0)
        {
          dataSet.store();
          if(firstValidTime==0)
            firstValidTime = dataSet.getTimeStamp();
        }
      }
      catch(DBException ex)
      {
        if(ex.getID()!=DBException.UNIQUE)
          throw ex;
      }
    }
  }

  /**
   * Sorts newest first. The difference is divided by 1000 before the sign is taken, so timestamps
   * under a second apart compare equal: o2=5,000 and o1=4,500 give 500/1000=0.
   */
  public static synchronized void sortByDesc(ArrayList<DataSet> list)
  {
    Comparator<DataSet> myComparator = new Comparator<DataSet>()
    {

      public int compare(DataSet o1, DataSet o2)
      {
        long diff = o2.getTimeStamp() - o1.getTimeStamp();
        return Long.signum(diff / 1000l);
      }
    };
    Collections.sort(list, myComparator);

  }

  /**
   * Reads each source channel's readings in from..till and appends each to the list for its
   * timestamp, creating the list on the first reading at that instant.
   */
  public void build() throws Exception
  {
    ArrayList<ProEnergyData> list = null;
    for(ProEnergyChannel channel:proEnergyDevice.channels())
    {
      write("read channel: "+channel.getName()+
          " from: "+DateTool.getTimeString(from)+
          " till: "+DateTool.getTimeString(till));
      for(ProEnergyData data:channel.proEnergyData(from,till))
      {
        list = map.get(data.getTimeStamp());
        if(list==null)
        {
          list = new ArrayList<ProEnergyData>();
          map.put(data.getTimeStamp(),list);
        }
        list.add(data);
      }
    }
  }

  public void initTime() throws Exception
  {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(System.currentTimeMillis());

    // By job period: daily gives yesterday's midnight, weekly midnight two weeks back, monthly
    // midnight on the first of the previous month.
    if(job.getPeriod()==Job.JOB_DAILY)
    {
      c.set(Calendar.SECOND,0);
      c.set(Calendar.MINUTE,0);
      c.set(Calendar.HOUR_OF_DAY,0);
      c.add(Calendar.DAY_OF_YEAR, -1);
      from = c.getTimeInMillis();
    }
    else if(job.getPeriod()==Job.JOB_WEEKLY)
    {
      c.set(Calendar.SECOND,0);
      c.set(Calendar.MINUTE,0);
      c.set(Calendar.HOUR_OF_DAY,0);
      c.add(Calendar.WEEK_OF_YEAR, -2);
      from = c.getTimeInMillis();
    }
    else if(job.getPeriod()==Job.JOB_MONTHLY)
    {
      c.set(Calendar.SECOND,0);
      c.set(Calendar.MINUTE,0);
      c.set(Calendar.HOUR_OF_DAY,0);
      c.set(Calendar.DATE, 1);
      c.add(Calendar.MONTH, -1);
      from = c.getTimeInMillis();
    }

    c.setTimeInMillis(System.currentTimeMillis());
    till = c.getTimeInMillis();
    long deviceLastTime = device.getLastTimeStamp();

    // A last device timestamp under 1,000,000 ms counts as no data and the start becomes midnight
    // on the first of the month ten months back; otherwise it is the last timestamp with minutes
    // and seconds zeroed, moved back three hours, e.g. 10:47:30 gives 07:00.
    if(deviceLastTime < (long)1000*(long)1000)
    {
      c.set(Calendar.SECOND,0);
      c.set(Calendar.MINUTE,0);
      c.set(Calendar.HOUR_OF_DAY,0);
      c.set(Calendar.DATE, 1);
      c.add(Calendar.MONTH, -10);
      from = c.getTimeInMillis();
    }
    else
    {
      c.setTimeInMillis(deviceLastTime);
      c.set(Calendar.SECOND,0);
      c.set(Calendar.MINUTE,0);
      c.add(Calendar.HOUR_OF_DAY, -3);
      from = c.getTimeInMillis();
    }
  }

  /**
   * Also echoes each message to FODebug.
   */
  public void write(String text)
  {
    super.write(text);
    p(text);
  }

  public void p(String text)
  {
    FODebug.println(text);
  }
}
