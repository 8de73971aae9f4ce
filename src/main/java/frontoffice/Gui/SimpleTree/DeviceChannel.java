/*
 * Display-only DBObject that pairs a channel with its device so it can appear as "device/channel"
 * in a tree. Its persistence members return zero or null, or do nothing.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

/**
 * class DeviceChannel
 *
 */
public class DeviceChannel extends DBObject {

  Device device = null;
  Channel channel = null;

  //------------------------------------------------------------------------
  public DeviceChannel(Channel channel) throws Exception {
    this.channel = channel;
    // The device is fetched once, here; any exception from getDevice aborts construction.
    device = channel.getDevice();
  }

  //------------------------------------------------------------------------
  public Channel getChannel() {
    return channel;
  }

  //------------------------------------------------------------------------
  @Override
  public String toString() {
    // For a device named "D1" and a channel named "C2", this gives "D1/C2"; getName returns the
    // same text.
    return device.getName() + "/" + channel.getName();
  }

  //------------------------------------------------------------------------
  @Override
  public String getName() {
    return toString();
  }

  /**
   * The persistence members below yield zero or null, so nothing is stored or loaded through this
   * object.
   */
  public int getObjectType() {
    return 0;
  }

  public String getMainTable() {
    return null;
  }

  public long insert() throws Exception {
    return 0;
  }

  public int update() throws Exception {
    return 0;
  }

  public DBObjectList<DBObject> subList() {
    return null;
  }

  public DBObject getNew() throws Exception {
    return null;
  }

  public DBKeyGenerator getKeyGenerator() {
    return null;
  }

  public void init(JSONObject j) {
  }

  public JSONObject getJSON() {
    return null;
  }
}
