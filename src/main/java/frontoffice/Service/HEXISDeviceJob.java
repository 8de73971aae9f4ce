/*
 * Imports metering data for one device from a HEXIS source into the device's datasets. execute
 * resolves the device and a cached HEXIS factory, derives the time window with initTime when none
 * was given, aligns local channels with the HEXIS channels in checkChannel, groups all readings by
 * timestamp in build, and writes them in save. The window fields from and till and the timestamp
 * map are shared between these steps, so checkChannel must finish before save reads the channel
 * list, and build must fill the map before save walks it. After storing, save fills channels left
 * empty in the stored range with each channel's last known value.
 */
package frontoffice.Service;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.FODebug;
import frontoffice.Database.HEXIS.HEXISChannel;
import frontoffice.Database.HEXIS.HEXISData;
import frontoffice.Database.HEXIS.HEXISDevice;
import frontoffice.Database.HEXIS.HEXISFactory;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobException;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeSet;

public class HEXISDeviceJob extends BasicJob {

  public static final long MAXDIF = 9999999000l; 

  /**
   * Created on first use by getHEXISFactory and kept for the life of this job.
   */
  private HEXISFactory hexisFactory = null;
  private HEXISDevice hexisDevice   = null;
  private Device device = null;

  private long from = 0;
  private long till = 0;

  /**
   * Readings grouped by timestamp across all HEXIS channels; filled by build and read by save.
   */
  private HashMap<Long, ArrayList<HEXISData>> map         = new HashMap<Long,ArrayList<HEXISData>>();
  /**
   * Datasets already stored for the device in the window, keyed by timestamp, so save adds to them
   * instead of creating a second dataset for the same time.
   */
  private HashMap<Long, DataSet>              dataMap     = new HashMap<Long, DataSet>();


  /**
   * A window given here is used as is; execute only calls initTime when from or till is zero.
   */
  public HEXISDeviceJob(Job job, long from, long till) {
    super( job );
    this.from = from;
    this.till = till;
    device = job.getDevice();
  }

  /**
   * Zero bounds make execute derive the window with initTime.
   */
  public HEXISDeviceJob(Job job) {
    super( job );
    this.from = 0;
    this.till = 0;
    device = job.getDevice();
  }


  public HEXISFactory getHEXISFactory() {
    // HEXISFactory.reset runs only when this job first needs a factory; later calls return the
    // cached instance.
    if( hexisFactory == null ) {
      HEXISFactory.reset();
      hexisFactory =  HEXISFactory.getDefault(device.getSourceHost(), device.getSourceInstance(), device.getSourceUser(), device.getSourcePassword());
    }

    return hexisFactory;
  }


  public void execute() throws Exception {
    
    // Reads the device again from the job, so the null check below applies to the current device.
    device = job.getDevice();

    if( device == null ) { 
      write( "Device null " );
      throw new JobException("Device for HEXIS-Job:"+job.getid()+" is null");
    }

    write( "Device: " + device.getName());

    if( getHEXISFactory() != null ) {
      write( "Connect Host:" + device.getSourceHost() + " Instance: " +
              device.getSourceInstance() + " User: " + device.getSourceUser() +
              " Password:" + "****");
      hexisDevice   = getHEXISFactory().find( device.getSourceName() );
      // Only reached with a zero bound, such as from the one-argument constructor.
      if( from == 0 || till == 0 ) initTime();

      // Must run before save, which takes scale factors and the channel list for gap filling from
      // the device's channels.
      checkChannel( device, hexisDevice );

      build();	      
      save();
      write( "\r\nready" );
    }else {
      write( "HEXIS-Factory for HEXIS-Job:"+job.getid()+" is null. Host:" + device.getSourceHost() + " Instance: " +
              device.getSourceInstance() + " User: " + device.getSourceUser() +
              " Password:" + "****");
      throw new JobException("HEXIS-Factory for HEXIS-Job:"+job.getid()+" is null. Host:" + device.getSourceHost() + " Instance: " +
              device.getSourceInstance() + " User: " + device.getSourceUser() +
              " Password:" + "****" );
    }

  }

  /**
   * Matches channels by channel number. Example: if HEXIS has channels 1 and 2 and the device has
   * channel 1 named "Kanal 1" and channel 3 named "Kanal 3", channel 1 is renamed to its HEXIS
   * name, channel 2 is created, and channel 3 is deleted because its name still starts with
   * "Kanal".
   */
  public void checkChannel( Device device, HEXISDevice hexisDevice ) throws Exception {
    HashMap<Integer, HEXISChannel> channelNrList = new HashMap<Integer,HEXISChannel>();
    Channel ch = null;
    for( HEXISChannel c: hexisDevice.hexisChannels() ) {
      channelNrList.put( c.getChannelNr() , c );

      ch = device.getChannel( c.getChannelNr() );
      if( ch != null ) {
        if( ch.getName().startsWith("Kanal")) {
          ch.setName( c.getName() );
          ch.store();
        }
      }
    }
    // Any number left in the map afterwards has no local channel yet.
    for( Channel channel:device.channels() ) {
      channelNrList.remove( channel.getChannelNr() );
    }

    Medium m = Medium.get(factory, Medium.STROM);
    for( HEXISChannel c: channelNrList.values() ) {
      ch = device.createChannel();
      ch.setMedium(m);
      // New channels get the same 900 period that save gives new datasets.
      ch.setPeriod(900);
      ch.setChannelNr( c.getChannelNr() );
      ch.setName( c.getName());
      ch.store();
    }

    Channel channel = null;
    // Walks from the end so a removal does not shift channels not yet visited; the list is fetched
    // again on each pass.
    for(int i=device.channels().size()-1;i >=0; i-- ) {
      channel = device.channels().get(i);
      if( channel.getName().startsWith("Kanal")) {
        channel.forceDelete();
      }
    }

  }

  public void save() throws Exception {

    // Clamps the window end to now.
    if( till > System.currentTimeMillis()) till = System.currentTimeMillis();

    boolean isOK = false;
    int x = 0;
    // Loads existing datasets at most twice: a failed first attempt is retried once, and after a
    // second failure the map stays as far as it got.
    do {
      try {
        for( DataSet ds: device.dataSetsFillAll(from,till) ) {
          dataMap.put( ds.getTimeStamp(), ds );
        }
        isOK = true;
      }catch( Exception e ) {
        e.printStackTrace();
      }
    }while( !isOK && x++ < 1 );

    DataSet dataSet = null;
    ChannelData channelData = null;
    ArrayList<HEXISData> list = null;
    // Scale factors indexed by channel number, defaulting to 1 so a channel without a local entry
    // keeps its raw value.
    double [] factor = new double[1000];
    for( int i=0;i<1000;i++ ) factor[i] = 1.d;
    for( Channel channel: device.channels() ) {
      factor[channel.getChannelNr()] = channel.getFactor();
    }
    int channelNr = 0;
    write( "save..." );
    DataSet last = null;
    ChannelData c = null;
    long firstValidTime = 0;
    // Ascending TreeSet order makes firstValidTime the earliest stored timestamp and leaves
    // dataSet holding the latest one after the loop.
    for( Long time: new TreeSet<Long>(map.keySet())) {

      list = map.get(time);
      dataSet = dataMap.get(time);
      if( dataSet == null ) {
        dataSet = device.createDataSet();
        dataSet.setTimeStamp(time);
        dataSet.setPeriod(900);
      }
      for( HEXISData d: list ) {
        channelNr = d.getHEXISChannel().getChannelNr();
        channelData = dataSet.getChannelData(channelNr);
        // Only channels without data get a value; values already stored for this timestamp are
        // left unchanged. Example: raw 12.5 with factor 2 gives corrected 25.0.
        if( channelData == null ) {
					channelData = dataSet.createChannelData(channelNr);
          channelData.setValue( d.getValue() );
          try {
            channelData.setCorrectedValue(d.getValue() * factor[channelNr]);
          } catch (Exception ex1) {
            // If setting the scaled value throws, the raw value is used as the corrected value.
            channelData.setCorrectedValue( d.getValue() );
            ex1.printStackTrace();
          }
        }
      }
			// A duplicate-key error from store is ignored so the remaining timestamps are still
			// written; any other database error ends save.
			try {
        // Future timestamps are not stored. firstValidTime is the first stored timestamp in
        // ascending timestamp order.
        if( dataSet.getTimeStamp() < System.currentTimeMillis() ) {
          dataSet.store();
          if(  firstValidTime == 0 ) firstValidTime = dataSet.getTimeStamp();
        }
      } catch (DBException ex) { if( ex.getID() == DBException.UNIQUE ) {

      } else throw ex; }
    }

    // Used to spot datasets where some channel has no data.
    int channelCount = device.channels().size();
    boolean ok = false;

    TimeValue lastValue = null;
    // Last value per channel number, cached while walking datasets from newest to oldest; dropped
    // when the channel has its own data in a dataset so the next gap looks it up again.
    HashMap<Integer, TimeValue> vMap = new HashMap<Integer,TimeValue>();

    // fill missing channel values with the last known value of the channel
    if( dataSet != null && dataSet.exists() && firstValidTime > 0 ) {
      // dataSet is the last one handled in the loop, that is the latest timestamp imported.
      long myTill = dataSet.getTimeStamp();
      ArrayList<DataSet> dataList = device.dataSetsFillAll(firstValidTime,myTill);
      sortByDesc( dataList );

      for( DataSet ds: dataList ) {
        if( ds.channelDatas().size() < channelCount ) {
          ok = false;
          for(Channel channel: device.channels() ) {
            if( ds.getChannelData(channel.getChannelNr()) == null ){
              lastValue = vMap.get(channel.getChannelNr());
              if( lastValue == null ) {
                lastValue = channel.getLastValue(ds.getTimeStamp());
                if( lastValue != null ) {
                  vMap.put(channel.getChannelNr(),lastValue);
                }
              }
              // Filled entries get type 1 and corrected type 0, with both raw and corrected values
              // copied from the last known value.
              if( lastValue != null && ds.getChannelData(channel.getChannelNr()) == null ){
                c = ds.createChannelData( channel.getChannelNr() );
                c.setCorrectedType( 0 );

                ok = true;

                c.setCorrectedValue( lastValue.getCorrectedValue() );

                c.setType( 1 );

                c.setValue( lastValue.getValue() );
              }
            }else {
              vMap.remove( channel.getChannelNr() );
            }
          }
          // A dataset is stored only if at least one channel was filled; duplicate-key errors are
          // again ignored.
          if(ok) {
            try {
              ds.store();
            } catch (DBException ex) {
              if( ex.getID() == DBException.UNIQUE ) {

              } else throw ex;
            }
          }else {
            p(" HEXIS ERROR lastData null for: " + device.getName() );
          }
        }
      }
    }

  }

  /**
   * Sorts newest first by comparing timestamps in whole seconds. Example: o1 at 0 and o2 at 900000
   * ms give 900, so o2 sorts before o1; timestamps less than a second apart compare equal.
   */
  public static synchronized void sortByDesc( ArrayList<DataSet> list ) {
    Comparator<DataSet> myComparator = new Comparator<DataSet>(){
      public int compare(DataSet o1, DataSet o2) {
        long diff = o2.getTimeStamp() - o1.getTimeStamp();
        return (int) (diff / 1000);
      }
    };
    Collections.sort( list, myComparator );

  }


  /**
   * Puts every reading from every HEXIS channel in the window into map under its timestamp, so
   * save writes all channels of one timestamp into one dataset.
   */
  public void build() throws Exception {
    ArrayList<HEXISData> list = null;
    for( HEXISChannel channel: hexisDevice.hexisChannels() ) {
      write("read channel: "+ channel.getName() + " from: " + DateTool.getTimeString(from) + " till: " + DateTool.getTimeString(till));
      for( HEXISData data: channel.hexisData(from,till)) {

        list = map.get( data.getTimeStamp());
        if( list == null ) {
          list = new ArrayList<HEXISData>();
          map.put(data.getTimeStamp(),list);
        }
        list.add(data);
      }
    }
  }

  /**
   * The period branches set a start point, but the device's last timestamp below sets from again
   * in either case; till is always now.
   */
  public void initTime() throws Exception {

    java.util.Calendar c = Calendar.getInstance();
    c.setTimeInMillis( System.currentTimeMillis());
    if( job.getPeriod() == Job.JOB_DAILY ) {
      c.set(Calendar.SECOND,0);
      c.set(Calendar.MINUTE,0);
      c.set(Calendar.HOUR_OF_DAY,0);
      c.add(Calendar.DAY_OF_YEAR,-1);
      from = c.getTimeInMillis();
    } else
    if( job.getPeriod() == Job.JOB_WEEKLY ) {
      c.set(Calendar.SECOND,0);
      c.set(Calendar.MINUTE,0);
      c.set(Calendar.HOUR_OF_DAY,0);
      c.add(Calendar.WEEK_OF_YEAR,-2);
      from = c.getTimeInMillis();
    } else
    if( job.getPeriod() == Job.JOB_MONTHLY ) {
      c.set(Calendar.SECOND,0);
      c.set(Calendar.MINUTE,0);
      c.set(Calendar.HOUR_OF_DAY,0);
      c.set(Calendar.DAY_OF_MONTH,1);
      c.add(Calendar.MONTH,-1);
      from = c.getTimeInMillis();
    }
    c.setTimeInMillis( System.currentTimeMillis());
    till = c.getTimeInMillis();

    long deviceLastTime = device.getLastTimeStamp();

    // Values below 1000000 count as no prior data: the import then starts at midnight on the first
    // day of the month ten months back.
    if( deviceLastTime < 1000000 ) {
      c.set(Calendar.SECOND,0);
      c.set(Calendar.MINUTE,0);
      c.set(Calendar.HOUR_OF_DAY,0);
      c.set(Calendar.DAY_OF_MONTH,1);
      c.add(Calendar.MONTH,-10);
      from = c.getTimeInMillis();
    }else {
      // Otherwise the window starts three hours before the hour of the last stored data, e.g. a
      // last timestamp at 14:37 gives 11:00, so recent data is read again.
      c.setTimeInMillis( deviceLastTime);
      c.set(Calendar.SECOND,0);
      c.set(Calendar.MINUTE,0);
      c.add(Calendar.HOUR_OF_DAY,-3);
      from = c.getTimeInMillis();
    }
  }


  @Override
  public void write(String text) {
    super.write(text);
    p(text);
  }

  public void p(String text) {
    FODebug.println(text);
  }

}
