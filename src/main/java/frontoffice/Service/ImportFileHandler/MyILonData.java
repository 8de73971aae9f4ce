/*
 * Parses one comma-separated data row into a timestamp, a name, a numeric value and a unit, all
 * done once by the constructor through init. getUCT turns the timestamp text into epoch
 * milliseconds using the date pattern passed in and drops sub-second precision. After construction
 * the getters only read the parsed fields, and setNr attaches a channel number that starts at 1.
 */
package frontoffice.Service.ImportFileHandler;

import frontoffice.Util.MyTokenizer;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyILonData
{
  private String text            = null;
  private String name            = null;
  private String unit            = null;
  private double value           = 0.0;
  private long   time            = 0;
  private String dateFormat      = null;
  private int nr =1;

  /**
   * Konstruktor
   *
   * @param text
   * @param dateFormat
   */
  protected MyILonData(String text, String dateFormat)
  {
    this.text = text;
    // dateFormat must not be null, because trim is called on it; the trim removes stray blanks
    // from a configured pattern before SimpleDateFormat sees it.
    this.dateFormat = dateFormat.trim();

    init();
  }
  /**
   * setzt Channelnummer
   * @param nr
   */
  public void setNr(int nr)
  {
    this.nr = nr;
  }
  /**
   * liefert Name/Messgröße
   * @return
   */
  public String getName()
  {
    return name;
  }

  /**
   * liefert Unit/Einheit
   * @return
   */
  public String getUnit()
  {
    return unit;
  }
  /**
   * liefert Wert
   * @return
   */
  public double getValue()
  {
    return value;
  }


  /**
   * Channel Nr.
   */
  public int getNr()
  {
    return nr;
  }



  /**
   * trennt die Datenzeile in der CSV Datei auf
   */
  private void init()
  {
    // Fields are split on commas, with double quotes as the quote character, and columns 0, 1, 6
    // and 7 are read from the list, so a row with fewer than eight fields throws out of the
    // constructor.
    MyTokenizer m = new MyTokenizer(text, ",", "\"");
    String ts = null;
    ts = m.values().get(0).replace('"', ' ').trim();

    // A colon in an offset after position 20 is removed, e.g. "2012-01-01T12:00:00.000+01:00"
    // becomes "...+0100", the form SimpleDateFormat's Z pattern accepts.
    int pos = ts.indexOf("+",20);
    if ( pos>0 )
    {
      int pos2 = ts.indexOf(":",pos);
      if ( pos2>0 )
      {
        ts = ts.substring(0,pos2)+ts.substring(pos2+1);
      }
    }
    time = getUCT(ts, dateFormat);
    name = m.values().get(1).replace('"', ' ').trim();
    String s = m.values().get(6).replace('"', ' ').trim();
    // A decimal comma is read as a point, so "12,5" gives 12.5; text that is still not a number
    // throws NumberFormatException from the constructor.
    value = Double.parseDouble(s.replace(',', '.'));
    unit = m.values().get(7).replace('"', ' ').trim();    

  }

  /**
   * liefert Time
   *
   * @return
   */
  public long getTime()
  {
    return time;
  }

  /**
   * liefert UCT String in Millisekunden
   * 
   * @param time
   * @param format
   * @return
   */  
  public synchronized static long getUCT(String time, String format)
  {
    // Stays 0 when time is null or does not parse, since parse with a ParsePosition signals
    // failure by returning null rather than throwing.
    long ret = 0;
    Date  date = null;
    try
    {
      if (time != null)
      {
        //-------------------------------------
        int pos = time.indexOf("+",21);
        // This is the same colon removal as in init but searches from index 21; a timestamp
        // already stripped by init has no colon after the sign and is left unchanged.
        if ( pos>0 )
        {
          int pos2 = time.indexOf(":",pos);
          if ( pos2>0 )
          {
            time = time.substring(0,pos2)+time.substring(pos2+1);
          }
        }
        //-------------------------------------
        try
        {
          ParsePosition parsePosition = new ParsePosition(0);
          date = getSimpleDateFormat(format).parse(time, parsePosition);
        }
        catch (Exception ex)
        {
          throw ex;
        }
        if (date != null) ret = date.getTime();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Integer division drops the milliseconds, e.g. 1234567 becomes 1234000.
    ret = ret/1000*1000;
    return ret;
  }

  

  /**
   * liefert Dateformat
   * @param format
   * @return
   */
  protected static SimpleDateFormat getSimpleDateFormat(String format)
  {
    SimpleDateFormat simpleDateFormat = null;
    simpleDateFormat = new SimpleDateFormat(format);
    // Builds a new formatter on every call, with a calendar in the default time zone and locale.
    simpleDateFormat.setCalendar(Calendar.getInstance());
    return simpleDateFormat;
  }
  
}
