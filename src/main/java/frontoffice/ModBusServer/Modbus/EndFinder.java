/*
 * Decides when a received byte sequence is complete: subclasses supply isEnd, and this base class
 * holds the timeouts in milliseconds (first bytes, gap between data bytes, overall maximum), a
 * breaked flag and a start timestamp. getTime measures elapsed time from that timestamp. Helpers
 * convert signed bytes to the range 0 to 255 and find a given start byte in a buffer.
 */
package frontoffice.ModBusServer.Modbus;

public abstract class EndFinder
{

    protected long startTimeOut = 1000; // time out expected for first chars
    protected long dataTimeOut = 1000; // time out between the data
    protected long maxTimeOut = 5000;
    boolean breaked = false;
    long startTime = 0;


    public EndFinder()
    {
    }

    public long getStartTimeOut()
    {
       return startTimeOut;
    }


    public long getDataTimeOut()
    {
       return dataTimeOut;
    }


    public long getMaxTimeOut()
    {
       return maxTimeOut;
    }


    public abstract boolean isEnd(byte[] data);


    public boolean isBreaked()
    {
       return breaked;
    }


    public void setIsBreaked(boolean b)
    {
       breaked = b;
    }


    /**
     * Scans from the front and returns the index of the first byte equal to the low 8 bits of
     * startByte, or -1 if no byte matches or data is empty; for example, startByte 0x13A matches
     * the byte 0x3A.
     */
    public int getStart(byte[] data, int startByte)
    {
       int ret = -1;
       byte b = getByte(startByte);
       for(int i = 0; i < data.length; i++)
       {
          if(data[i] == b)
          {
             ret = i;
             break;
          }
       }
       return ret;
    }


    /**
     * Maps a signed byte into the range 0 to 255 by adding 256 to negatives: -1 becomes 255, -128
     * becomes 128, and 127 stays 127.
     */
    public static synchronized int uInt(byte b)
    {
       int i = 0;
       if(b >= 0)
       {
          i = (int) b;
       }
       else
       {
          i = 256 + (int) b;
       }
       return i;
    }


    public byte getByte(int v)
    {
       byte b = 0;
       // Masking keeps only the low 8 bits, so 200 becomes the byte -56 and 256 becomes 0.
       b = (byte) (v & 0xff);
       return b;
    }


    public void setStartTimeOut(long startTimeOut)
    {
       this.startTimeOut = startTimeOut;
    }


    public void setDataTimeOut(long dataTimeOut)
    {
       this.dataTimeOut = dataTimeOut;
    }


    /**
     * Also overwrites both other timeouts: a maximum of 5000 sets the start and data timeouts to
     * 4900, so call their setters afterwards if they must differ.
     */
    public void setMaxTimeOut(long maxTimeOut)
    {
       this.maxTimeOut = maxTimeOut;
       startTimeOut = maxTimeOut - 100;
       dataTimeOut = startTimeOut;
    }


    public long getStartTime()
    {
       return startTime;
    }


    public void setStartTime(long startTime)
    {
       this.startTime = startTime;
    }


    /**
     * Elapsed milliseconds since setStartTime; while startTime is still 0, this returns the raw
     * current epoch time.
     */
    public long getTime()
    {
       return System.currentTimeMillis() - startTime;
    }
}
