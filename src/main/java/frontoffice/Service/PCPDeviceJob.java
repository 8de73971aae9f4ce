/*
 * Imports interval readings from a PCP source device into the local device's data sets. execute
 * reads the device from the job, opens the source factory, finds the matching source device by its
 * numeric source ID, and fills a missing time window through initTime. It then runs checkChannel
 * before save, so channel numbers, names and periods are aligned before any value is written. save
 * matches incoming readings to stored data sets by a 10-second time bucket plus period, and only
 * adds channel values that are not yet stored.
 */
package frontoffice.Service;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.PeakControl.PCPChannel;
import frontoffice.Database.PeakControl.PCPChannelData;
import frontoffice.Database.PeakControl.PCPDataSet;
import frontoffice.Database.PeakControl.PCPDevice;
import frontoffice.Database.PeakControl.PCPFactory;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobException;
import frontoffice.Util.DateTool;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.HashMap;

public class PCPDeviceJob extends BasicJob
{
  /**
   * 9,999,999 seconds in milliseconds, about 115.7 days.
   */
  public static final long MAXDIF = 9999999l*1000l;
  private PCPFactory pcpFactory = null;
  private PCPDevice pcpDevice = null;
  private Device device = null;

  /**
   * Import window in epoch milliseconds; if either bound is zero, execute replaces both through
   * initTime.
   */
  private long from = 0;
  private long till = 0;

  public PCPDeviceJob(Job job, long from, long till)
  {
    super(job);
    this.from = from;
    this.till = till;
    device = job.getDevice();
  }
  public PCPDeviceJob(Job job)
  {
    super(job);
    this.from = 0;
    this.till = 0;
    device = job.getDevice();
  }

  public PCPFactory getPCPFactory()
  {
    // Only the first call connects, with PCPFactory.reset() right before it; a RemoteException is
    // printed and leaves the field null, which execute turns into a JobException.
    if(pcpFactory==null)
    {
      PCPFactory.reset();
      try
      {
        pcpFactory = PCPFactory.getDefault(device.getSourceHost(),device.getSourceInstance(),
          device.getSourceUser(),device.getSourcePassword());
      }
      catch(RemoteException e)
      {
        e.printStackTrace();
      }
    }
    return pcpFactory;
  }


  public void execute() throws Exception
  {
    device = job.getDevice();
    if(device == null)
    {
      write("Device null ");
      throw new JobException("Device for PCP-Job:"+job.getid()+" is null");
    }
    write("Device: "+device.getName());
    if(getPCPFactory()!=null)
    {
      write("Connect Host:"+device.getSourceHost()+
          " Instance: "+device.getSourceInstance()+
          " User: "+device.getSourceUser());
      // The source ID must parse as a long, otherwise a NumberFormatException ends the run before
      // any data is touched.
      pcpDevice = getPCPFactory().findDevice(Long.parseLong(device.getSourceID()));

      if(from==0 || till==0)
      {
        initTime();
      }
      try
      {
        checkChannel(device,pcpDevice);
      }
      catch(Exception e)
      {
        e.printStackTrace();
        throw e;
      }
      save(device,pcpDevice);
    }
    else
    {
      write("PCP-Factory for PCP-Job:"+job.getid()+
        " is null. "+
        "Host:"+device.getSourceHost()+
        " Instance: "+device.getSourceInstance()+
        " User: "+device.getSourceUser());

      throw new JobException("PCP-Factory for PCP-Job:"+job.getid()+
        " is null. "+
        "Host:"+device.getSourceHost()+
        " Instance: "+device.getSourceInstance()+
        " User: "+device.getSourceUser()
        );
    }
  }



  /**
   * Static and synchronized, so calls from all jobs share the class lock and run one at a time.
   * New channels get medium STROM, the source period, name and number, factor 1.0 and offset 0.0.
   */
  public synchronized static void checkChannel(Device device, PCPDevice pcpDevice) throws Exception
  {
    Medium m = Medium.get(device.getDBFactory(),Medium.STROM);
    Channel channel = null;
    // The device period follows the source and is stored only when it differs.
    if(pcpDevice.getPeriod() != device.getPeriod())
    {
      device.setPeriod(pcpDevice.getPeriod());
      device.store();
    }
    for(PCPChannel pcpChannel : pcpDevice.channels())
    {
      channel = device.getChannel(pcpChannel.getChannelNr());
      if(channel==null)
      {
        channel = device.createChannel();
        channel.setMedium(m);
        channel.setPeriod(pcpChannel.getPeriod());
        channel.setChannelNr(pcpChannel.getChannelNr());
        channel.setName(pcpChannel.getName());
        channel.setFactor(1.0);
        channel.setOffset(0.0);
        channel.store();
      }

      if(!channel.getName().equals(pcpChannel.getName()))
      {
        channel.setName(pcpChannel.getName());
        channel.store();
      }

      if(channel.getPeriod() != pcpChannel.getPeriod())
      {
        channel.setPeriod(pcpChannel.getPeriod());
        // A period change is flagged dirty as well as stored; a name change alone is not.
        channel.setDirty();
        channel.store();
        FODebug.println("ch pcpChannel:"+pcpChannel.getChannelNr()+" "+pcpChannel.getPeriod());
      }
    }
    // Second pass: every device channel whose number matches no source channel is force-deleted;
    // indices run from the last one down, so if forceDelete removes the entry from
    // device.channels() the indices still to visit stay valid.
    boolean ok = false;

    // delete channels that no longer exist on the PCP device
    for(int i=device.channels().size()-1;i>=0;i--)
    {
      ok = false;
      channel = device.channels().get(i);
      for(PCPChannel pcpChannel : pcpDevice.channels())
      {
        if(pcpChannel.getChannelNr()==channel.getChannelNr())
          ok = true;
      }
      if(!ok)
      {
        channel.forceDelete();
      }
    }
  }

  /**
   * Buckets a millisecond timestamp into 10-second steps, e.g. 1,700,000,004,500 and
   * 1,700,000,009,999 both give 170,000,000, so slightly offset timestamps still match.
   */
  public int rnd(long t)
  {
    return (int)(t/10000l);
  }


  public void save(Device device, PCPDevice pcpDevice) throws Exception
  {
    // The key is bucket, '_' and period, so the same instant with another period stays a separate
    // data set.
    HashMap<String,DataSet> dataMap = new HashMap<String,DataSet>();
    for(DataSet ds:device.dataSetsFillAll(from,till))
    {
      dataMap.put(rnd(ds.getTimeStamp())+"_"+ds.getPeriod(),ds);
    }
    DataSet dataSet = null;
    ChannelData channelData = null;
    HashMap<Integer,Double> factorMap = new HashMap<Integer,Double>();
    HashMap<Integer,Double> powerFactorMap = new HashMap<Integer,Double>();
    Double f = null;
    // Only the first channel seen for a number sets its factor and its period in hours, e.g.
    // period 900 gives 0.25, so each raw value is multiplied by 0.25.
    for(Channel c : this.device.channels())
    {
      f = factorMap.get(c.getChannelNr());
      if(f==null)
      {
        factorMap.put(c.getChannelNr(),c.getFactor());
        powerFactorMap.put(c.getChannelNr(),(double)c.getPeriod()/3600.0);
      }
    }

    write("save dataset...");

    int i = 0;

    Double factor = null;
    double powerFactor = 0;
    for(PCPDataSet pcpDataSet:pcpDevice.pcpDataSets(from,till))
    {
      i++;
      dataSet = dataMap.get(rnd(pcpDataSet.getTime())+"_"+pcpDataSet.getPeriod());
      if(dataSet==null)
      {
        dataSet = this.device.createDataSet();
        dataSet.setTimeStamp(pcpDataSet.getTime());
        dataSet.setPeriod(pcpDataSet.getPeriod());
        // Registering the new set lets later source sets in the same bucket and period fill this
        // same data set.
        dataMap.put(rnd(dataSet.getTimeStamp())+"_"+dataSet.getPeriod(),dataSet);
      }
      for(PCPChannelData d:pcpDataSet.channelData())
      {

        factor = factorMap.get(d.getChannelNr());
        // Below 0.1, i.e. channel periods under 360 seconds, the power factor becomes 1: period
        // 300 gives 0.083, which is replaced by 1, so the raw value is kept.
        powerFactor = factor!=null ? powerFactorMap.get(d.getChannelNr()) : 1.0;
        if(powerFactor < 0.1)powerFactor = 1;
        // Values for channel numbers the device lacks are dropped, and a value already in the data
        // set is never overwritten.
        if(factor!=null)
        {
          channelData = dataSet.getChannelData(d.getChannelNr());
          if(channelData==null)
          {
            channelData = dataSet.createChannelData(d.getChannelNr());
            channelData.setValue(d.getValue()*powerFactor);
            try
            {
              channelData.setCorrectedValue(d.getValue()*factor*powerFactor);
            }
            catch(Exception ex)
            {
              // If the corrected value cannot be set, the factor is forced to 1.0 for the rest of
              // this run, a 'Kanal n' channel is created and the value is stored with the power
              // factor only.
              FODebug.println("ChannelNr:"+d.getChannelNr());
              factorMap.put(d.getChannelNr(),1.0);
              createDummyChannel(d.getChannelNr(),pcpDataSet.getPeriod());
              channelData.setCorrectedValue(d.getValue()*powerFactor);
              ex.printStackTrace();
            }
          }
        }
      }
      try
      {
        if(i%100==0)write(i+" "+DateTool.getTimeString(dataSet.getTimeStamp()));
        // Data sets that received no channel value are only logged, not stored.
        if(dataSet.channelDatas().size()>0)
        {
          dataSet.store();
        }
        else
        {
          FODebug.p(DateTool.getTimeString(dataSet.getTimeStamp())+ " P:"+dataSet.getPeriod());
        }
      }
      catch(DBException ex)
      {
        // A unique-key violation means the row already exists and is skipped; any other database
        // error stops the import.
        if(ex.getID()!=DBException.UNIQUE)
          throw ex;
      }
    }
    // Marks the loop's last data set as the latest data, whether or not it was stored; with no
    // source sets nothing is marked.
    if(dataSet!=null)dataSet.storeAsLastData();
    write(" OK ");
  }

  /**
   * Adds a placeholder channel after a value could not be corrected; failures here are only
   * printed.
   */
  public void createDummyChannel(int channelNr, int period)
  {
    try
    {
      Medium m = Medium.get(device.getDBFactory(),Medium.STROM);
      Channel channel = null;
      channel = device.createChannel();
      channel.setMedium(m);
      channel.setPeriod(period);
      channel.setChannelNr(channelNr);
      channel.setName("Kanal "+channelNr);
      channel.setFactor(1.0);
      channel.setOffset(0.0);
      channel.store();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


  /**
   * Zeit initialisiern
   */
  public void initTime() throws Exception
  {
    Calendar c = Calendar.getInstance();

    // A last timestamp under 100,000 ms counts as none, and the start becomes midnight on the
    // first of the month twelve months back, e.g. a run on 15 March starts at 1 March of the
    // previous year.
    from = device.getLastTimeStamp();
    if(from<100000l)
    {
      c.setTimeInMillis(System.currentTimeMillis());
      c.set(Calendar.SECOND,0);
      c.set(Calendar.MINUTE,0);
      c.set(Calendar.HOUR_OF_DAY,0);
    c.set(Calendar.DATE, 1);
      c.add(Calendar.MONTH,-12);
      from = c.getTimeInMillis();
    }

    // The end is midnight starting tomorrow, so all of today is included.
    c.setTimeInMillis(System.currentTimeMillis());
    c.add(Calendar.DAY_OF_YEAR,1);
    c.set(Calendar.SECOND,0);
    c.set(Calendar.MINUTE,0);
    c.set(Calendar.HOUR_OF_DAY,0);
    till = c.getTimeInMillis();
  }

  public void write(String text)
  {
    super.write(text);
  }

}
