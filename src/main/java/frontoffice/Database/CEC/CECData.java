/*
 * Holds one logged reading: the channel it belongs to, its time in epoch milliseconds and a value
 * that can still be changed after creation.
 */
package frontoffice.Database.CEC;

import java.util.Date;

public class CECData
{
  CECChannel cecChannel=null;
  long timeStamp=0;
  double value=0;

  public CECData(CECChannel cecChannel,long timeStamp,double value)
  {
    this.timeStamp=timeStamp;
    this.value=value;
    this.cecChannel=cecChannel;
  }

  public CECChannel getCECChannel()
  {
    return cecChannel;
  }

  public long getTimeStamp()
  {
    return timeStamp;
  }

  public double getValue() {
    return value;
  }

  public void setValue(double value) {
    this.value = value;
  }

  public int getTimeInt()
  {
    // Truncates milliseconds to whole seconds, e.g. 1500 gives 1; sorting compares this value.
    return (int)(this.timeStamp/1000l);
  }

  public String toString()
  {
    return new Date(timeStamp)+" : "+value;
  }
}
