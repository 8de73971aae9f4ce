/*
 * Gathers channel values into rows keyed by time, then writes them to the device's database
 * factory in batches. Both add methods round the time with TimeValue.round(time, 60) and merge
 * values for the same rounded time into one StoreRow. store copies the rows into DataPackages in
 * ascending time order, flushing every 1000 rows and once for the rest. It reports progress and
 * then completion to the listener, and addMode picks the factory's add or plain store call.
 */
package frontoffice.Database.Communication.Store;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeMap;

public class StoreHandler {

  Device device=null;
  DBFactory factory=null;
  /**
   * TreeMap keeps rows sorted by rounded time, so store needs no extra sort.
   */
  TreeMap<Long,StoreRow> map=new TreeMap<Long,StoreRow>();
  long minTime=0,maxTime=0;
  boolean isMySQL=false,addMode=false;
  StoreHandlerListener listener=null;

  public StoreHandler(StoreHandlerListener listener,Device device,boolean addMode) {
    this.listener=listener;
    this.device=device;
    this.factory=device.getDBFactory();
    this.addMode=addMode;
    try {
      // If the type lookup throws, isMySQL stays false.
      isMySQL=factory.getDBType()==DBFactory.MYSQL;
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A second value for the same channel at the same rounded time replaces the first.
   */
  public void add(Channel channel,long time,double value) {
    time=TimeValue.round(time, 60);
    StoreRow storeRow=map.get(time);
    if (storeRow==null) {
      storeRow=new StoreRow(time);
      map.put(time,storeRow);
    }
    storeRow.add(channel,value);
    if (time>maxTime) {maxTime=time;}
    // minTime 0 counts as unset, so the first added time always sets it.
    if (time<minTime || minTime==0) {minTime=time;}

  }

  public void add(int channelNr,long time,double value) {
    Channel channel=device.getChannel(channelNr);
    add(channel,time,value);
  }

  /**
   * The time difference is divided by 1000 before the int cast, so rows less than 1000 apart
   * compare as equal.
   */
  public static synchronized void sortByTime(ArrayList<StoreRow> list) {
      Comparator<StoreRow> myComparator = new Comparator<StoreRow>() {
          @Override
            public int compare(StoreRow o1, StoreRow o2) {
            long diff=o1.getTime()-o2.getTime();
            return (int)(diff/1000);
          }
        };
      Collections.sort(list, myComparator);
    }

  public void store() throws Exception {
    DataPackageRow row=null;
    DataPackage dataPackage=DataPackage.create(device);
    dataPackage.setPeriod(device.getPeriod());
    ArrayList<StoreRow> rowList=new ArrayList<StoreRow>(map.values());
    int maxCount=rowList.size();
    FODebug.p("rowList: "+maxCount);
    int count=0;
    int p=0;
    for (StoreRow storeRow:rowList) {
      count++;
      // Percent done, e.g. row 250 of 1000 gives 25.
      p=(int)(((double)count/(double)maxCount)*100);
      row=dataPackage.getOrCreateRow(storeRow.getTime());
      for (Channel channels:storeRow.channels()) {
        row.addValue(channels.getChannelNr(), storeRow.getValue(channels).doubleValue());
      }
      // After each 1000 rows the batch is written and a fresh package with the same period
      // collects the next rows.
      if (count%1000==0) {
        if (addMode) {
          factory.storeDataPackageAdd(dataPackage);
        }
        else {
          factory.storeDataPackage(dataPackage);
        }
        dataPackage=DataPackage.create(device);
        dataPackage.setPeriod(device.getPeriod());
      }
      listener.notifyListenerStore("save...",p);
    }
    // Writes the remainder, e.g. 2500 rows flush at 1000 and 2000 and the last 500 here.
    if (dataPackage!=null && dataPackage.rows().size()>0) {
      if (addMode) {
        factory.storeDataPackageAdd(dataPackage);
      }
      else {
        factory.storeDataPackage(dataPackage);
      }
    }
    listener.notifyListenerStoreReady();
  }

  public static void main(String[] args) {

  }
}
