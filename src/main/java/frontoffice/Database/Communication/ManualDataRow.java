/*
 * Holds one manually edited value of a channel at one time point. It is either new (status INSERT,
 * built from a channel and a date) or loaded (status STORED, built from an existing DataSet and
 * ChannelData). Setters mark the row dirty, which turns STORED into UPDATE. store() then places
 * the value through update() or insert() and saves it, after which the row is STORED again.
 */
package frontoffice.Database.Communication;

import java.math.BigDecimal;
import java.util.Date;

public final class ManualDataRow 
{
  public static final int INSERT = 1;
  public static final int UPDATE = 2;
  public static final int STORED = 3;
  
  /**
   * Holds one of INSERT, UPDATE or STORED.
   */
  int status = 0;
  boolean isDirty = false;
  Date date = null;
  Channel channel = null;
  ChannelData channelData = null;
  BigDecimal value = null;
  DataSet dataSet = null;
  
  
  public ManualDataRow(Channel channel, Date date)
  {
    this.channel = channel;
    this.status = INSERT;
    this.date = date;
  }
  

  public ManualDataRow(DataSet dataSet, ChannelData channelData)
  {
    this.dataSet = dataSet;
    this.channelData = channelData;
    status = STORED;
    try
    {
      this.date = new Date(dataSet.getTimeStamp());
      // Goes through String.valueOf so that 0.1 becomes BigDecimal "0.1" rather than its binary
      // expansion. If this or the date read fails, date or value stays null.
      this.value = new BigDecimal(String.valueOf(channelData.getValue()));
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  
  public ChannelData getChannelData()
  {
    return channelData;
  }

  
  public Channel getChannel() {
    return channel;
  }

  
  public Date getDate() {
    return date;
  }
  
  
  public void setDate(long date)
  {
    this.date = new Date(date);
    setDirty();
  }  

  
  public void setDate(Date date) {
    this.date = date;
    setDirty();
  }
  
  
  public void setStatus(int status) {
    this.status = status;
  }

  
  public int getStatus() {
    return status;
  }

  
  public BigDecimal getValue() {
    return value;
  }
  
  
  public void setValue(BigDecimal value) 
  {
    this.value = value;
    setDirty();
  }
  
  
  public void setValue(double value)
  {
    this.value = new BigDecimal(String.valueOf(value));
    setDirty();
  }
    
  
  /**
   * Only STORED moves to UPDATE; a row in INSERT stays INSERT.
   */
  protected void setDirty()
  {
    isDirty = true;
    if (status == STORED)
      status = UPDATE;
  }
  
  
  public  void store() throws Exception
  {
    // An unedited new row is never stored. A value must have been set, because insert() and
    // update() dereference it.
    if(isDirty && status != STORED)
    {
      if(status == UPDATE)
        update();
      else
        insert();

      // A newly created data set is stored whole; otherwise only the changed channel data is
      // saved.
      if ( ! dataSet.exists())
        dataSet.store();
      else
        channelData.store();
      
      status = STORED;
      isDirty = false;
    }
  }


  /**
   * Requires a value. Corrected type 2 is also set by insert. A changed date moves the value to
   * the data set at that date.
   */
  public void update() throws Exception
  {
    // When the date has changed, the old channel data is deleted and the channel is looked up
    // through the device by channel number, since a loaded row has no channel. The value is then
    // inserted again at the new date.
    if (date.getTime() != dataSet.getTimeStamp())
    {
      channelData.delete();
      channel = dataSet.getDevice().getChannel(channelData.getChannelNr());
      insert();
      return;
    }
    channelData.setValue(getValue().doubleValue());
    channelData.setCorrectedValue(getValue().doubleValue());
    channelData.setCorrectedType(2);
  }
  
  
  public   void insert() throws Exception
  {
    // look for a data set within half a period around the date
    dataSet = channel.getDevice().findOrCreateDataSet(
                 date.getTime() - channel.getPeriod() / 2 * 1000, 
                 date.getTime() + channel.getPeriod() / 2 * 1000,
                 date.getTime()
              );
    // The set found in the window gets the exact date as its timestamp, and the channel's period.
    // The period is scaled by 1000 to milliseconds, so a period of 900 searches ±450,000 ms around
    // the date.
    dataSet.setTimeStamp(date.getTime());
    dataSet.setPeriod(channel.getPeriod());
    
    channelData = dataSet.getOrCreateChannelData(channel.getChannelNr());
    channelData.setValue(getValue().doubleValue());
    channelData.setCorrectedValue(getValue().doubleValue());
    channelData.setCorrectedType(2);
  }
  
  
  public boolean isDirty()
  {
    return isDirty;
  }
}
