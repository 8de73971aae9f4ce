/*
 * Holds one data source row of an address in memory. A row is either new, built from a single
 * source object with status INSERT, or loaded from a stored AddressDataSource with status STORED.
 * Every setter marks the row dirty, which turns STORED into UPDATE. store() copies name,
 * description, validity, view settings and the one reference that matches type into the
 * AddressDataSource. It creates that AddressDataSource from address when none exists yet, and then
 * marks the row STORED and clean.
 */
package frontoffice.Gui.AddressBook;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DevicePara;
import frontoffice.Database.Communication.MBusChannel;
import frontoffice.Database.Measure.MeasurePos;

import java.math.BigDecimal;
import java.util.Date;
import java.util.ResourceBundle;

public final class SourceRow
{
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.AddressBook.Res");
  /**
   * Row lifecycle: INSERT for rows built from a source object, STORED after loading or storing,
   * and UPDATE for stored rows edited since. store() writes INSERT and UPDATE rows.
   */
  public final static int INSERT = 1;
  public final static int UPDATE = 2;
  public final static int STORED = 3;

  /**
   * Set only by the source-object constructors. Loaded rows leave it null because they already
   * have an addressDataSource.
   */
  Address address = null;
  Address sourceAddress = null;
  MeasurePos measurePos = null;
  Channel channel = null;
  MBusChannel mBusChannel = null;
  ClearingPoint clearingPoint = null;
  /**
   * One of the AddressDataSource TYPE constants. It selects the label in getTypeString and the
   * reference that store() writes.
   */
  int type = 0;
  int viewType = 0; // Default
  String name = null;
  String description = null;
  String viewUnit = null;
  BigDecimal viewFactor = null;
  BigDecimal fixValue = new BigDecimal("0");
  Date fromTime = null;
  Date tillTime = null;
  AddressDataSource addressDataSource = null;
  /**
   * Stays 0 until a constructor sets it, so the setDirty call inside a constructor only sets
   * isDirty.
   */
  int status = 0;
  boolean isDirty = false;

  /**
   * Builds a new measure position row with the medium's unit and a view factor of 1. The validity
   * dates stay null and must be set with setValidFrom and setValidTill before store().
   */
  public SourceRow(Address address, MeasurePos measurePos)
  {
    this.address = address;
    this.measurePos = measurePos;
    type = AddressDataSource.TYPE_MEASUREPOS;
    viewType = 0;
    viewUnit = measurePos.getMedium().getUnit();
    viewFactor = new BigDecimal(1);
    if (measurePos != null)
    {
      try
      {
        name = measurePos.getName();
        description = measurePos.getDescription();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Status is still 0 at this point, so setDirty only marks the row dirty. The next line makes
    // it INSERT.
    setDirty();
    this.status = INSERT;
  }

  /**
   * Builds a new channel row. The name and description are derived from the channel and its
   * device.
   */
  public SourceRow(Address address, Channel channel)
  {
    this.address = address;
    this.channel = channel;
    type = AddressDataSource.TYPE_CHANNEL;
    viewType = 0;
    viewUnit = channel.getMedium().getUnit();
    viewFactor = new BigDecimal(1);
    if (channel != null)
    {
      try
      {
        // For device type 16, a non-empty SecAddress parameter is prefixed to the name. For
        // example, the value 12 and channel E1 give 12/E1.
        if (channel.getDevice().getType() == 16)
        {
          DevicePara p = channel.getDevice().getDevicePara("SecAddress");
          if (p != null && p.getValue() != null && p.getValue().length() > 0)
            name = p.getValue() + "/" + channel.getName();
          else
            name = channel.getName();
        }
        else
          name = channel.getName();
        // A null or empty channel description falls back to device name, slash, channel name.
        if (channel.getDescription() == null)
          description = channel.getDevice().getName() + "/" + channel.getName();
        else if (channel.getDescription().length() == 0)
          description = channel.getDevice().getName() + "/" + channel.getName();
        else
          description = channel.getDescription();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    setDirty();
    this.status = INSERT;
  }

  /**
   * Clearing point rows set no unit or factor. viewFactor stays null, and store() writes 1.0 for
   * it.
   */
  public SourceRow(Address address, ClearingPoint clearingPoint)
  {
    this.address = address;
    this.clearingPoint = clearingPoint;
    type = AddressDataSource.TYPE_CLEARINGPOINT;
    viewType = 0;
    if (clearingPoint != null)
    {
      try
      {
        name = clearingPoint.getName();
        description = clearingPoint.getDescription();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    setDirty();
    this.status = INSERT;
  }

  /**
   * Builds a new M-Bus channel row named device name, backslash, channel name. The unit comes from
   * the medium and the factor is 1.
   */
  public SourceRow(Address address, MBusChannel mBusChannel)
  {
    this.address = address;
    this.mBusChannel = mBusChannel;
    type = AddressDataSource.TYPE_MBUSCHANNEL;
    viewType = 0;
    viewUnit = mBusChannel.getMedium().getUnit();
    viewFactor = new BigDecimal(1);
    if (mBusChannel != null)
    {
      try
      {
        name = mBusChannel.getMBusDevice().getName()+"\\"+mBusChannel.getName();
        description = mBusChannel.getDescription();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    setDirty();
    this.status = INSERT;
  }

  /**
   * Rows that take their data from another address, like clearing point rows, have no unit or
   * factor.
   */
  public SourceRow(Address address, Address sourceAddress)
  {
    this.address = address;
    this.sourceAddress = sourceAddress;
    type = AddressDataSource.TYPE_ADDRESS;
    viewType = 0;
    if (sourceAddress != null)
    {
      try
      {
        name = sourceAddress.getName();
        description = sourceAddress.getDescription();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    setDirty();
    this.status = INSERT;
  }

  /**
   * Loads every field from the stored record and marks the row STORED and clean. If a getter
   * throws, the remaining fields stay unset but the status is still STORED.
   */
  public SourceRow(AddressDataSource addressDataSource)
  {
    this.addressDataSource = addressDataSource;
    try
    {
      type = addressDataSource.getType();
      viewType = addressDataSource.getViewType();
      // Going through the double's decimal text keeps a factor such as 0.1 exactly 0.1 in the
      // BigDecimal, not its binary expansion.
      viewFactor = new BigDecimal(String.valueOf(addressDataSource.getViewFactor()));
      viewUnit = addressDataSource.getViewUnit();
      measurePos = addressDataSource.getMeasurePos();
      sourceAddress = addressDataSource.getSourceAddress();
      channel = addressDataSource.getChannel();
      mBusChannel = addressDataSource.getMBusChannel();
      clearingPoint = addressDataSource.getClearingPoint();
      name = addressDataSource.getName();
      description = addressDataSource.getDescription();
      fromTime = new Date(addressDataSource.getValidFrom());
      tillTime = new Date(addressDataSource.getValidTill());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    this.status = STORED;
  }

  public AddressDataSource getAddressDataSource()
  {
    return addressDataSource;
  }

  public Address getSourceAddress()
  {
    return sourceAddress;
  }

  public MeasurePos getMeasurePos()
  {
    return measurePos;
  }

  public Channel getChannel()
  {
    return channel;
  }

  public MBusChannel getMBusChannel()
  {
    return mBusChannel;
  }

  public ClearingPoint getClearingPoint()
  {
    return clearingPoint;
  }

  /**
   * Returns the resource label for type. A channel with viewType 1 gets its own label, and any
   * unknown type gets the error label.
   */
  public String getTypeString()
  {
    if (type == AddressDataSource.TYPE_ADDRESS)
      return res.getString("adresse");
    else if (type == AddressDataSource.TYPE_MEASUREPOS)
      return res.getString("messstelle");
    else if (type == AddressDataSource.TYPE_MBUSCHANNEL)
      return res.getString("mbus_kanal");
    else if (type == AddressDataSource.TYPE_CHANNEL)
    {
      if (viewType == 1)
        return res.getString("kanal_zaehlerstand");
      else
        return res.getString("kanal");
    }
    else if (type == AddressDataSource.TYPE_CLEARINGPOINT)
      return res.getString("kostenstelle");
    else
      return res.getString("fehler");
  }

  public Date getValidFrom()
  {
    return fromTime;
  }

  public void setValidFrom(Date time)
  {
    fromTime = time;
    setDirty();
  }

  public Date getValidTill()
  {
    return tillTime;
  }

  public void setValidTill(Date time)
  {
    tillTime = time;
    setDirty();
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
    setDirty();
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
    setDirty();
  }

  /**
   * An INSERT row stays INSERT and a STORED row becomes UPDATE, so both are written by the next
   * store().
   */
  protected void setDirty()
  {
    isDirty = true;
    if (status == STORED)
      status = UPDATE;
  }

  /**
   * Skips rows that are clean or already stored. Both validity dates must be non-null because
   * their getTime() is called. If the final store throws, status and isDirty are left unchanged,
   * so the row stays pending.
   */
  public void store() throws Exception
  {
    if (isDirty && status != STORED)
    {
      if (addressDataSource == null)
        addressDataSource = address.createAddressDataSource();
      addressDataSource.setName(name);
      addressDataSource.setDescription(description);
      addressDataSource.setValidFrom(getValidFrom().getTime());
      addressDataSource.setValidTill(getValidTill().getTime());
      addressDataSource.setViewType(viewType);
      // A null view factor is stored as 1.0.
      if (viewFactor != null)
        addressDataSource.setViewFactor(viewFactor.doubleValue());
      else
        addressDataSource.setViewFactor(1.0);
      addressDataSource.setViewUnit(viewUnit);
      // Only the reference matching type is written, even if the row holds others.
      if (type == AddressDataSource.TYPE_ADDRESS)
        addressDataSource.setSourceAddress(getSourceAddress());
      else if (type == AddressDataSource.TYPE_MEASUREPOS)
        addressDataSource.setMeasurePos(getMeasurePos());
      else if (type == AddressDataSource.TYPE_CHANNEL)
        addressDataSource.setChannel(getChannel());
      else if (type == AddressDataSource.TYPE_MBUSCHANNEL)
        addressDataSource.setMBusChannel(getMBusChannel());
      else if (type == AddressDataSource.TYPE_CLEARINGPOINT)
        addressDataSource.setClearingPoint(getClearingPoint());
      addressDataSource.store();
      status = STORED;
      isDirty = false;
    }
  }

  /**
   * Takes a SourceRow, so it overloads rather than overrides Object.equals, and collection methods
   * such as contains do not use it. It compares the first reference kind both rows hold, in this
   * order: measure position, channel, source address, clearing point, M-Bus channel. Rows with
   * different kinds are unequal.
   */
  public boolean equals(SourceRow row)
  {
    boolean ret = false;
    if (this.measurePos != null && row.getMeasurePos() != null)
      ret = this.measurePos.equals(row.getMeasurePos());
    else if (this.channel != null && row.getChannel() != null)
      ret = this.channel.equals(row.getChannel());
    else if (this.sourceAddress != null && row.getSourceAddress() != null)
      ret = this.sourceAddress.equals(row.getSourceAddress());
    else if (this.clearingPoint != null && row.getClearingPoint() != null)
      ret = this.clearingPoint.equals(row.getClearingPoint());
    else if (this.mBusChannel != null && row.getMBusChannel() != null)
      ret = this.mBusChannel.equals(row.getMBusChannel());
    return ret;
  }

  public boolean isDirty()
  {
    return isDirty;
  }

  public int getViewType()
  {
    return viewType;
  }

  public void setViewType(int viewType)
  {
    this.viewType = viewType;
    setDirty();
  }

  public BigDecimal getViewFactor()
  {
    return viewFactor;
  }

  public void setViewFactor(BigDecimal viewFactor)
  {
    this.viewFactor = viewFactor;
    setDirty();
  }

  public String getViewUnit()
  {
    return viewUnit;
  }

  public void setViewUnit(String viewUnit)
  {
    this.viewUnit = viewUnit;
    setDirty();
  }

  /**
   * The four name getters below return an empty string unless the row holds the matching channel
   * or measure position.
   */
  public String getDeviceLocationName()
  {
    String ret = "";
    if (this.channel != null)
      ret = this.channel.getDevice().getDeviceLocation().getName();
    return ret;
  }
  public String getDeviceName()
  {
    String ret = "";
    if (this.channel != null)
      ret = this.channel.getDevice().getName();
    return ret;
  }
  public String getChannelName()
  {
    String ret = "";
    if (this.channel != null)
      ret = this.channel.getName();
    return ret;
  }
  public String getMeasurePosName()
  {
    String ret = "";
    if (this.measurePos != null)
      ret = this.measurePos.getName();
    return ret;
  }
}
