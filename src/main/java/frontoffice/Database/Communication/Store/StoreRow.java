/*
 * Holds one timestamp and a value per channel in a TreeMap keyed by Channel, so channels() follows
 * that map's key order and a repeated add for a channel replaces its value.
 */
package frontoffice.Database.Communication.Store;

import frontoffice.Database.Communication.Channel;

import java.util.ArrayList;
import java.util.TreeMap;

public class StoreRow {

  long time=0;
  TreeMap<Channel,Double> map=new TreeMap<Channel,Double>();

  public StoreRow(long time) {
    this.time=time;
  }

  public void add(Channel channel,double value) {
    map.put(channel,value);
  }

  public ArrayList<Channel> channels() {
    return new ArrayList<Channel>(map.keySet());
  }

  /**
   * Returns null for a channel that was never added.
   */
  public Double getValue(Channel channel) {
    return map.get(channel);
  }

  public long getTime() {
    return time;
  }

  public void setTime(long time) {
    this.time = time;
  }

}
