/*
 * Holds one editable row of the table that links a channel to M-Bus data, and tracks whether the
 * row must be written back. A row starts either as INSERT, built from MBusData for a new
 * assignment, or as STORED, loaded from an existing ChannelMBusRel. Every setter calls setDirty,
 * which turns STORED into UPDATE. store writes name, description, valid-from and position into the
 * ChannelMBusRel, creates one through the channel if needed, and returns the row to STORED.
 */
package frontoffice.Gui.Communication.MBusRel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelMBusRel;
import frontoffice.Database.Communication.MBusData;
import frontoffice.Database.Communication.MBusDevice;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Util.TimeValue;

import java.util.Date;

public final class ChannelMBusRelRow
{
  public final static int INSERT = 1;
  public final static int UPDATE = 2;
  public final static int STORED = 3;

  MBusDevice mBusDevice = null;
  Channel channel = null;
  String name = null;
  String description = null;
  Date fromTime = null;
  ChannelMBusRel channelMBusRel = null;
  /**
   * Stays 0 only until a constructor sets INSERT or STORED.
   */
  int status = 0;
  boolean isDirty = false;
  int position = 0;

  /** Zum Anlegen neuer Daten */
  public ChannelMBusRelRow(Channel channel, MBusData mBusData)
  {
    this.channel = channel;
    this.mBusDevice = mBusData.getMBusDevice();
    this.position = mBusData.getPosition();
    if (this.mBusDevice!=null)
    {
      try
      {
        this.name = mBusDevice.getName();
        this.description = mBusData.getMBusValueType().getName();
      }
      catch (Exception e)
      {
    	  ErrorHandler.getDefault().add(e);
      }
    }
    // A new row is dirty at once so that store writes it; fromTime stays null here and must be set
    // through setValidFrom before store.
    setDirty();
    status = INSERT;
  }

  /** Zum Übernehmen */
  public ChannelMBusRelRow(ChannelMBusRel channelMBusRel)
  {
    // laden der Daten
	  this.channelMBusRel = channelMBusRel;
    try
    {
      this.channel = channelMBusRel.getChannel();
      this.mBusDevice = channelMBusRel.getMBusDevice();
      this.name = channelMBusRel.getName();
      this.description = channelMBusRel.getDescription();
      this.fromTime = new Date(channelMBusRel.getValidFrom());
      this.position = channelMBusRel.getPosition();
    }
    catch(Exception e)
    {
    	// A loading error is reported, fields not yet read stay null, and the row still counts as
    	// STORED.
    	ErrorHandler.getDefault().add(e);
    }
    status = STORED;
  }
  
  public ChannelMBusRel getChannelMBusRel()
  {
    return channelMBusRel;
  }

  public Channel getChannel()
  {
    return channel;
  }

  public MBusDevice getMBusDevice()
  {
    return mBusDevice;
  }

  public int getPosition()
  {
	  return position;
  }
  
  public void setPosition(int position)
  {
	  this.position = position;
	  setDirty();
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

  public String getSekundaer()
  {
    return mBusDevice.getSerialNr();
  }

  public String getPrimaer()
  {
    return mBusDevice.getAddress();
  }

  protected void setDirty()
  {
    isDirty = true;
    // An INSERT row stays INSERT; store tells creating from updating only by whether
    // channelMBusRel is null.
    if (status == STORED) status = UPDATE;
  }

  public boolean isDirty()
  {
    return isDirty;
  }

  public void store() throws Exception
  {
    // Clean rows and STORED rows are skipped, so calling store twice writes only once.
    if ((isDirty)&&(status!=STORED))
    {
      if (channelMBusRel==null)
        channelMBusRel = channel.createChannelMBusRel(getMBusDevice());
      channelMBusRel.setName(name);
      channelMBusRel.setDescription(description);
      channelMBusRel.setValidFrom(getValidFrom().getTime());
      channelMBusRel.setPosition(getPosition());
      channelMBusRel.store();
      status = STORED;
      isDirty = false;
    }
    return;
  }

  /**
   * An overload, not Object.equals: rows match when both have a device and the devices are equal,
   * so two rows without devices never match.
   */
  public boolean equals(ChannelMBusRelRow row)
  {
    boolean ret = false;
    if ((mBusDevice!=null)&&(row.getMBusDevice()!=null))
    {
      ret = mBusDevice.equals(row.getMBusDevice());
    }
    return ret;
  }

  public TimeValue getMeterCount()
  {
	  TimeValue ret = null;
	  try
	  {
		  // Uses the current time, not the row's valid-from; failures are printed and yield null.
		  ret = channel.getMBusMeterCount(System.currentTimeMillis());
	  }
	  catch (Exception e)
	  {
		  e.printStackTrace();
	  }
	  return ret;
  }
}
