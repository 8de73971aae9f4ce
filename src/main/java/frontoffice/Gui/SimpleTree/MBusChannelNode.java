/*
 * A tree node for the M-Bus hierarchy. From the top, a label root lists the device locations, a
 * location lists its devices, a device lists its M-Bus devices, and an M-Bus device lists its
 * channels. Channels are the only leaves. Every child is created as non-root, so only the node
 * built as a root loads its children in the constructor. Deeper levels are filled when
 * defineChildNodes is called on them.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Communication.MBusChannel;
import frontoffice.Database.Communication.MBusDevice;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;

import java.util.Iterator;

public class MBusChannelNode extends SimpleNode
{
  private static final long serialVersionUID = 423201215609639150L;

  public MBusChannelNode(DBFactory dbFactory, String node, boolean isRoot)
  {
    super(dbFactory, node, isRoot);
    if (isRoot) defineChildNodes();
  }

  public MBusChannelNode(DBObject dbObject, boolean isRoot)
  {
    super(dbObject, isRoot);
    if (isRoot) defineChildNodes();
  }

  /**
   * An MBusChannel argument picks this overload. It behaves like the DBObject constructor.
   */
  public MBusChannelNode(MBusChannel dbObject, boolean isRoot)
  {
    super(dbObject, isRoot);
    if (isRoot) defineChildNodes();
  }

  /**
   * isLeaf
   *
   * @return boolean
   */
  public boolean isLeaf()
  {
    if(node instanceof MBusChannel)
      return true;
    else
      return false;
  }

  int level = 0;

  protected void defineChildNodes()
  {
    isExpanded = true;
    try
    {
      // The instanceof chain picks the child query for the node's kind. An MBusChannel matches no
      // branch, so a channel never gets children.
      if (node instanceof String)
        addRoot();
      else
      if (node instanceof DeviceLocation)
        addDeviceLocation((DeviceLocation)node);
      else
      if (node instanceof Device)
        addDevice((Device)node);
      else  
      if (node instanceof MBusDevice)
        addMBusDevice((MBusDevice)node);
    }
    catch (Exception ex)
    {
      // Database errors are printed, and the node keeps the children it added so far.
      ex.printStackTrace();
    }
  }

  protected void addRoot() throws Exception
  {
    for (DeviceLocation d : dbFactory.deviceLocations())
    {
      add(new MBusChannelNode( d, false));
    }
  }

  protected void addDeviceLocation(DeviceLocation deviceLocation) throws Exception
  {
    // Devices are fetched per location through the static Device.getAll.
    for (Device device : Device.getAll(deviceLocation))
    {
      add(new MBusChannelNode( device, false));
    }
  }

  protected void addDevice(Device device) throws Exception
  {
    Iterator<MBusDevice> it = device.mBusDevices().iterator();
    while(it.hasNext()) add(new MBusChannelNode( it.next(), false));
  }

  protected void addMBusDevice(MBusDevice device) throws Exception
  {
    Iterator<MBusChannel> it = device.mBusChannel().iterator();
    while(it.hasNext()) add(new MBusChannelNode( it.next(), false));
  }
}
