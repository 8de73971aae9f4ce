/*
 * Imports a delimited forecast text file into a device's hourly temperature channels. Constructors
 * that take only a file scan it once through initFromTill to learn the date format and the first
 * and last timestamps. startImport then reads each dated line into a one-value DataRow, prepares
 * eight channels, and shifts the doubled October hour when no GMT offset is set, then hands the
 * rows to store. store adds two interpolated hours between each pair of rows and writes each hour
 * to the channel of the current forecast day, moving to the next channel at each 06:00 row.
 * isActive, set false by stopIt, ends the read loops early.
 */
package frontoffice.Service.ImportFileHandler;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DataRow;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class WetterFileHandler extends BasicFileHandler
{
  /**
   * Taken from the device; stays null, like device, when a file-only constructor is used.
   */
  private DBFactory factory = null;
  private Device device = null;
  /**
   * 0 means unset, and startImport filters by time only when both are non-zero. The file-only
   * constructors fill them with the first and last timestamps found in the file.
   */
  private long from=0, till=0;
  
  private String delemiter=";";
  
  /**
   * Checked by the read loops in startImport and initFromTill; stopIt clears it so a running loop
   * ends after its current line.
   */
  boolean isActive=true;

  /**
   * True when date and time sit in two columns, which moves the value from column 1 to column 2.
   */
  boolean isDateTime=false;
  /**
   * Pattern found by initDateFormat on the first dated line; null until then or when no candidate
   * fits.
   */
  private String dateFormat=null;
  /**
   * Candidates are tried in this order, and the first that parses to a non-null, non-zero date is
   * kept. An earlier pattern therefore wins over a later one that would also match.
   */
  private String[] format = {
    "dd.MM.yy HH:mm:ss",
    "dd.MM.yy HH:mm",
    "dd.MM.yyyy HH:mm:ss",
    "dd.MM.yyyy HH:mm",
    "dd.MM.yyyy,HH:mm",
    "dd.MM.yyyy,HH:mm:ss",
    "EEE, d MMM yyyy HH:mm:ss Z",
    "yyyyy.MMMMM.dd GGG hh:mm aaa",
    "yyyy.MM.dd G 'at' HH:mm:ss z",
    "yyMMddHHmmssZ",
    "dd-MM-yyyy HH:mm:ss",
    "dd-MM-yy HH:mm:ss",
    "dd-MM-yyyy HH:mm",
    "dd-MM-yy HH:mm",
    "yy/MM/dd HH:mm:ss",
    "yy/MM/dd/HH/mm/ss",
    "yy/MM/dd HH/mm/ss",
    "yy/MM/dd HH:mm",
    "yy/MM/dd/HH/mm",
    "yy/MM/dd HH/mm",
    "yyyy/MM/dd HH:mm:ss",
    "yyyy/MM/dd/HH/mm/ss",
    "yyyy/MM/dd HH/mm/ss",
    "yyyy/MM/dd HH:mm",
    "yyyy/MM/dd/HH/mm",
    "yyyy/MM/dd HH/mm",
    "HH:mm:ss dd.MM.yyyy",
    "dd.MM.yyyy;HH:mm:ss",
    "dd.MM.yyyy;HH:mm"
    };

  /**
   * Uses the given range as it is and does not scan the file; the date format is detected later,
   * on the first dated line read by startImport.
   */
  public WetterFileHandler(Device device, File file, long from, long till)
  {
    super("WetterFileHandler["+file.getName()+"]");
    this.device = device;
    this.file = file;
    this.factory = device.getDBFactory();
    this.from = from;
    this.till = till;
  }

  public WetterFileHandler(Device device, File file, long from, long till, String delemiter)
  {
    this(device, file, from, till);
    this.delemiter = delemiter;
  }

  public WetterFileHandler(File file)
  {
    super("WetterFileHandler["+file.getName()+"]");
    this.file = file;
    initFromTill();
  }

  /**
   * The offset is stored before the scan so the timestamps found are converted with it. If no
   * dated line yields a time, from stays 0 and the scan is repeated with tab as delimiter.
   */
  public WetterFileHandler(File file, Integer offset)
  {
    super("WetterFileHandler["+file.getName()+"]");
    this.gmtOffset = offset;
    this.file = file;
    initFromTill();

    if (this.from == 0)
    {
      this.delemiter = "\t";
      initFromTill();
    }
  }

  public WetterFileHandler(File file, String delemiter)
  {
    super("WetterFileHandler["+file.getName()+"]");
    this.file = file;
    this.delemiter =  delemiter;
    initFromTill();
  }

  /**
   * The date text is everything before the first delimiter at or after index 12, which keeps a
   * date and time split by the delimiter together. For "01.02.2006;12:00;3,4" the search skips the
   * ';' at 10, finds 16 and yields "01.02.2006;12:00", which "dd.MM.yyyy;HH:mm" matches. With no
   * delimiter from index 12 on, substring throws to the caller.
   */
  public void initDateFormat(String line)
  {
    int pos = line.indexOf(this.delemiter, 12);
    String date = line.substring(0, pos).replace("\""," ").trim();

    SimpleDateFormat sdf = null;
    ParsePosition parsePosition = new ParsePosition(0);
    Date d = null;
    for (int i = 0; i<this.format.length && this.dateFormat == null; i++)
    {
      try
      {
        // Set before trying so the loop condition stops on success; each failure path below resets
        // it to null so the next pattern is tried.
        this.dateFormat  = this.format[i];
        try
        {
          sdf = WetterFileHandler.getSimpleDateFormat(this.dateFormat);
          d = sdf.parse(date, parsePosition);
        }
        catch (Exception ex1) // Wenn Exception, dann Format mit , USA
        {
          if (this.dateFormat.indexOf(",") > 0) // bug, versteht , nicht bei deutscher Sprache
          {
            sdf = WetterFileHandler.getSimpleDateFormatUS(this.dateFormat);
            d = sdf.parse(date, parsePosition);
          }
          else
          {
            throw ex1; // Wenn es keine , gibt,  dann setz Format auf null
          }
        }

        // The US locale reads English month and weekday names, which patterns like "EEE, d MMM"
        // need.
        if ((d == null) || (d.getTime() == 0)) // Wenn Datum nicht gelesen werden kann, dann USA
        {
          sdf = WetterFileHandler.getSimpleDateFormatUS(this.dateFormat);
          d = sdf.parse(date, parsePosition);
        }

        if ((d == null) || (d.getTime() == 0)) // Wenn Datum nicht gelesen werden kann, dann kann Format nicht sein
          this.dateFormat = null;
      }
      catch (Exception ex)
      {
        this.dateFormat = null;
      }
    }
  }

  /**
   * Builds a new formatter on each call, so calls share no parser state.
   */
  protected static SimpleDateFormat getSimpleDateFormat(String format)
  {
    SimpleDateFormat simpleDateFormat = null;
    simpleDateFormat = new SimpleDateFormat(format);

    return simpleDateFormat;
  }

  protected static SimpleDateFormat getSimpleDateFormatUS(String format)
  {
    SimpleDateFormat simpleDateFormat = null;
    simpleDateFormat = new SimpleDateFormat(format, Locale.US);

    return simpleDateFormat;
  }

  @Override
  public void startImport()
  {
    FileInputStream inputStream = null;
    InputStreamReader inputReader = null;
    try
    {
      // Total line count of the file, used as the base for progress: after 50 of 200 lines the
      // reported value is 50/200*80 = 20.
      int maxCount = this.getLineCount();
      String line = null;
      Charset charSet = Charset.forName("ISO-8859-15");
      inputStream = new FileInputStream(file);
      inputReader = new InputStreamReader(inputStream, charSet);

      BufferedReader reader = new BufferedReader(inputReader);

      int count = 0;
      String t = "";

      DataRow dataRow = null;
      long time = 0;
      int p=0;

      ArrayList<DataRow> list = new ArrayList<DataRow>();
      int start=1;
      // When the constructor's scan already found a format containing ';', date and time are two
      // columns and the value sits in column 2.
      if (this.dateFormat != null && this.dateFormat.indexOf(";") > 0)
      {
        this.isDateTime = true;
        start = 2;
      }
      while ((line = reader.readLine()) != null && this.isActive)
      {
        count++;
        p = (int) (count/(double)maxCount*80.0);

        this.notifyListenerLine("read...", p);

        if (this.checkLine(line))
        {
          if (this.dateFormat == null)
          {
            this.initDateFormat(line);
            // Same decision for a format detected here on the first dated line.
            if (this.dateFormat != null && this.dateFormat.indexOf(this.delemiter) > 0)
            {
              this.isDateTime = true;
              start = 2;
            }
          }

          MyTokenizer st = new MyTokenizer(line, this.delemiter, "\"");

          // Column 0, plus column 1 when split, rebuilds the text in the shape the detected
          // pattern expects.
          t = st.values().get(0).replace('"', ' ').trim();
          if (this.isDateTime)
            t = t + this.delemiter + st.values().get(1).replace('"', ' ').trim();;

          if (this.getGMTOffset() == null)
            time = DateTool.getUTC(t, this.dateFormat);
          else  time = DateTool.getUTC(this.getGMTOffset().intValue(), t, this.dateFormat);

          // Both bounds must be non-zero; a file with a single dated line leaves till at 0 and is
          // imported without filtering.
          if (from != 0 && till != 0) // only specific time if time set
            if (time < from || time > till) continue;

          dataRow = new DataRow(time);

          // Runs once and reads only the column at start into value index 0. A comma decimal
          // becomes a dot, so "3,4" gives 3.4. Empty text gives NaN and "-" or "---" gives 0.0.
          // Other text makes Double.valueOf throw, which ends the import in the outer catch.
          for (int i = start; i<start+1; i++)
          {
            t = st.values().get(i).replace(',', '.');
            if (t.trim().equals(""))
              dataRow.setValue(i-start, Double.NaN);
            else if (t.trim().equals("-") || t.trim().equals("---"))
              dataRow.setValue(i-start, Double.valueOf(0.0));
            else dataRow.setValue(i-start, Double.valueOf(t));
          }
          list.add(dataRow);
        }
      }
      reader.close();

      ArrayList<ChannelDesc> channelDescList=null;
      try
      {
        // Channel setup failures are printed and the import still goes on to store.
        channelDescList = this.getChannelDesc();
        delOldChannel();
        this.updateChannel(channelDescList);
      }
      catch (Exception e) { e.printStackTrace(); }

      // With an explicit offset the times are used as converted, so the doubled October hour is
      // only corrected for the default conversion.
      if (this.getGMTOffset() == null)
        this.checkListDST(list);

      FODebug.println("startImport 4");

      this.store(channelDescList, list);
      FODebug.println("startImport 5");

      list.clear(); list=null;
    }
    catch (Exception e) { e.printStackTrace(); }
    }

  /**
   * Acts only when the device has exactly eight channels. It removes those whose name starts with
   * "Kanal" and that have no description, then reloads the device so channels() no longer lists
   * them.
   */
  public void delOldChannel()
  {
    try
    {
      if (this.device.channels().size() == 8)
      {
        DBObjectList<Channel> toDelete = new DBObjectList<Channel>();

        for (Channel c:this.device.channels())
        {
          if (c.getName().startsWith("Kanal"))
            if (c.getDescription() == null || c.getDescription().trim().equals(""))
              toDelete.add(c);
        }

        if (toDelete.size() > 0)
        {
          toDelete.removeAll();
          this.device.reload();
        }
      }
    }
    catch (Exception e) { e.printStackTrace(); }
  }

  /**
   * Eight descriptors in °C, one per forecast day from "1 Tag" to "8 Tage". store walks them in
   * list order, so this order sets which forecast day goes to which descriptor.
   */
  public ArrayList<ChannelDesc> getChannelDesc() throws Exception
  {
    ArrayList<ChannelDesc> list = new ArrayList<ChannelDesc>();

    ChannelDesc channelDesc1Tag = new ChannelDesc("1 Tag", 1, 0, "°C", 1, 0, 0);
    ChannelDesc channelDesc2Tage = new ChannelDesc("2 Tage", 2, 1, "°C", 1, 0, 0);
    ChannelDesc channelDesc3Tage = new ChannelDesc("3 Tage", 3, 2, "°C", 1, 0, 0);
    ChannelDesc channelDesc4Tage = new ChannelDesc("4 Tage", 4, 3, "°C", 1, 0, 0);
    ChannelDesc channelDesc5Tage = new ChannelDesc("5 Tage", 5, 4, "°C", 1, 0, 0);
    ChannelDesc channelDesc6Tage = new ChannelDesc("6 Tage", 6, 5, "°C", 1, 0, 0);
    ChannelDesc channelDesc7Tage = new ChannelDesc("7 Tage", 7, 6, "°C", 1, 0, 0);
    ChannelDesc channelDesc8Tage = new ChannelDesc("8 Tage", 8, 7, "°C", 1, 0, 0);

    list.add(channelDesc1Tag);
    list.add(channelDesc2Tage);
    list.add(channelDesc3Tage);
    list.add(channelDesc4Tage);
    list.add(channelDesc5Tage);
    list.add(channelDesc6Tage);
    list.add(channelDesc7Tage);
    list.add(channelDesc8Tage);

    return list;
  }

  /**
   * Each descriptor needs the temperature medium, and without it the descriptor is skipped. The
   * device period is forced to 3600 before channels are touched. A missing channel is created from
   * the descriptor. An existing one is rewritten only when its name differs ignoring case, so a
   * channel with a matching name keeps its settings. A summable medium overrides the type with
   * TYPE_METERCOUNT.
   */
  public void updateChannel(ArrayList<ChannelDesc> list) throws Exception
  {
    Channel channel = null;
    Medium medium = null;
    for (ChannelDesc channelDesc:list)
    {
     medium=Medium.get(this.factory,Medium.TEMPERATURE);

     if (medium != null)
     {
      if (this.device.getPeriod() != 3600)
      {
        this.device.setPeriod(3600);
        this.device.store();
      }

      channel = this.device.getChannel(channelDesc.getChannelNr());
      if (channel == null)
      {
        channel = device.createChannel();
        channel.setChannelNr(channelDesc.getChannelNr());
        channel.setName(channelDesc.getName());
        channel.setPeriod(3600);
        channel.setFactor(channelDesc.getFactor());
        channel.setOffset(channelDesc.getOffset());
        channel.setMedium(medium);
        channel.setType(channelDesc.getChannelType());
        channel.setDescription(channelDesc.getDescription());
        if (medium.canSum())
          channel.setType(Channel.TYPE_METERCOUNT);
        channel.store();
      }
      else
      {
        if (!channel.getName().equalsIgnoreCase(channelDesc.getName()))
        {
          channel.setName(channelDesc.getName());
          channel.setMedium(medium);
          channel.setFactor(channelDesc.getFactor());
          channel.setType(channelDesc.getChannelType());
          channel.setOffset(channelDesc.getOffset());
          channel.setDescription(channelDesc.getDescription());
          if (medium.canSum())
            channel.setType(Channel.TYPE_METERCOUNT);

          channel.store();
        }
      }
     }
    }
  }

  /**
   * Cuts the text before '[', also dropping the character just before it, then trims: "Temp [C]"
   * gives "Temp". Text with no '[', or with '[' at index 0, is returned unchanged.
   */
  public String getName(String nameText)
  {
    String name = nameText;
    int index = nameText.indexOf('[');
    if (index > 0)
      name = nameText.substring(0, index-1).trim();

    return name;
  }

  /**
   * Expects the rows in time order, since the first and last rows bound the lookup of existing
   * data sets, with one hour added on each side. Data sets are kept in a map keyed by timestamp,
   * so no timestamp gets a second data set during this run.
   */
  public void store(ArrayList<ChannelDesc> channelDescList,  ArrayList<DataRow> list)
  {
    try
    {
      int maxCount = this.getLineCount();

      BufferedReader reader = new BufferedReader(new FileReader(file));

      int count = 0;

      DataSet dataSet = null;
      ChannelData channelData = null;
      Calendar c = Calendar.getInstance();
      int p=0;

      int channelIndex=0;
      ChannelDesc channelDesc = channelDescList.get(channelIndex);
      // oldDay starts at -1 so the first row never switches channel, even at 06:00.
      int day=0, oldDay=-1, hour=0;
      // An empty list makes list.get(0) below throw, which the catch prints, so nothing is stored.
      list = this.fillList(list);

      HashMap<Long,DataSet> map = new HashMap<Long, DataSet>();

      for (DataSet d:this.device.dataSetsFillAll(list.get(0).getTime() - 60L*60L*1000L, list.get(list.size()-1).getTime() + 60L*60L*1000L))
      {
        map.put(d.getTimeStamp(), d);
      }

      for (DataRow dataRow:list)
      {
          count++;
          c.setTimeInMillis(dataRow.getTime());
          day = c.get(Calendar.DAY_OF_YEAR);
          hour = c.get(Calendar.HOUR_OF_DAY);
          FODebug.println(oldDay+" Day:"+day+" "+hour+" "+channelDesc.getChannelNr());
          if (oldDay >= 0)
          {
            // The hour comes from the default time zone. Each 06:00 row after the first moves to
            // the next day's descriptor; a ninth switch runs past the eight descriptors, get
            // throws and the store ends in the catch.
            if (hour == 6)
            {
              channelIndex++;
              channelDesc = channelDescList.get(channelIndex);
              FODebug.println("#### Day:"+day+" "+hour+" "+channelDesc.getChannelNr());
            }
          }

          p = (int) (count/(double)maxCount*80.0);


          this.notifyListenerLine("save...", p);

          dataSet = map.get(dataRow.getTime());

          if (dataSet == null)
          {
            dataSet = this.device.createDataSet();
            dataSet.setPeriod(this.device.getPeriod());

            dataSet.setTimeStamp(dataRow.getTime());
            map.put(dataRow.getTime(), dataSet); // oder andre funktion verwenden, die die Channels auch schon liefert

            // The corrected value is value*factor+offset, for example 3.0*2+1 = 7.0.
            channelData = dataSet.createChannelData(channelDesc.getChannelNr());
            channelData.setValue( dataRow.getValue(0));
            channelData.setCorrectedValue(dataRow.getValue(0) * channelDesc.getFactor() + channelDesc.getOffset());


            dataSet.store();
          }
          else
          {
            // A value already present for this channel is left unchanged; only a missing one is
            // added.
            channelData = dataSet.getChannelData(channelDesc.getChannelNr());
            if (channelData == null)
            {
              channelData = dataSet.createChannelData(channelDesc.getChannelNr());

              channelData.setValue( dataRow.getValue(0));
              channelData.setCorrectedValue(dataRow.getValue(0) * channelDesc.getFactor() + channelDesc.getOffset());

              channelData.store();
            }
          }

          if (count%1000 == 0)
            this.notifyListenerLine("save...", p);
          oldDay = day;
      }
      reader.close();
    }
    catch (Exception e) { e.printStackTrace(); }
  }

  /**
   * After each row, inserts two rows one and two hours later, each a third of the way on to the
   * next row's value. From 3.0 to 6.0, dif is 1.0 and the filled rows hold 4.0 and 5.0. The last
   * row is added after the loop. With fewer than two rows the loop does not run and next stays
   * null, so the result is empty.
   */
  public ArrayList<DataRow> fillList(ArrayList<DataRow> oldList)
  {
    ArrayList<DataRow> list = new ArrayList<DataRow>();
    DataRow current = null;
    DataRow fill = null;
    DataRow next = null;
    Calendar c = Calendar.getInstance();
    double dif=0;


   for (int i = 0; i<oldList.size()-1; i++)
   {
     current =  oldList.get(i);
     list.add(current);

     next =  oldList.get(i+1);

     dif = (next.getValue(0) - current.getValue(0)) / 3;

     c.setTimeInMillis(current.getTime());
     c.add(Calendar.HOUR_OF_DAY, 1);
     fill = new DataRow(  c.getTimeInMillis());
     fill.setValue(0, current.getValue(0)+dif);
     list.add(fill);

     c.add(Calendar.HOUR_OF_DAY, 1);
     fill = new DataRow( c.getTimeInMillis());
     fill.setValue(0, current.getValue(0)+2*dif);
     list.add(fill);
   }
   if (next != null)
    list.add(next);

    for (DataRow r:list)
    {
     FODebug.println(DateTool.getTimeString(r.getTime())+" "+r.getValue(0));
    }

    return list;
  }

  // BasicFileHandler
  public long getFrom()
  {
    return this.from;
  }

  // BasicFileHandler
  public long getTill()
  {
    return this.till;
  }

  /**
   * from takes the first dated line's time, and till is overwritten by each later one, so it ends
   * at the last line's time; with a single dated line it stays 0. An exception ends the scan and
   * is printed.
   */
  public void initFromTill()
  {
    try
    {
      String line = null;
      BufferedReader reader = new BufferedReader(new FileReader(file));

      int count = 0;
      String t = "";

      long time = 0;

      while ((line = reader.readLine()) != null && this.isActive)
      {
        count++;

        if (this.checkLine(line))
        {
          if (this.dateFormat == null)
            this.initDateFormat(line);

          // Same date slicing as initDateFormat, so a date and time split by the delimiter stay
          // together.
          int pos = line.indexOf(this.delemiter, 12);
          t = line.substring(0, pos).replace("\""," ").trim();

          if (this.getGMTOffset() == null)
            time = DateTool.getUTC(t, this.dateFormat);
          else  time = DateTool.getUTC(this.getGMTOffset().intValue(), t, this.dateFormat);

          if (this.from == 0)
            this.from = time;
          else  this.till = time;
        }
      }
      reader.close();
    }
    catch (Exception e) { e.printStackTrace(); }
  }

  public void stopIt()
  {
    this.isActive = false;
  }

  /**
   * A line counts as data only when its first '.' after trimming is at index 2, as in a two-digit
   * day before the dot; header lines are skipped.
   */
  protected boolean checkLine(String line)
  {
    boolean checkLine=false; // 00.02.06

    if (line.trim().indexOf(".") == 2)
      return true;
    return checkLine;
  }

  /**
   * Works on GMT calendar fields and changes row times in place, limited to Sundays in October
   * with a day above 24. The first pass remembers the first row at exactly 03:00 and moves it one
   * hour earlier for each later 03:00 row. The second pass moves rows at hour 2 one hour earlier,
   * only the first row seen for each minute, so two rows at 02:15 do not both move. A row moved to
   * 02:00 by the first pass is also seen by the second.
   */
  public void checkListDST(ArrayList<DataRow> list)
    {
      Calendar c = DateTool.getGMTCalendar();
      DataRow firstThreeOClock = null;

      for (DataRow d:list)
      {
        c.setTimeInMillis(d.getTime());

        if (c.get(Calendar.MONTH) == 9) // Oktober, da verschoben wird weil 2 x 2.00 Uhr
        {
          if (c.get(Calendar.DAY_OF_MONTH) > 24) // Monatszahl
          {
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) // immer Sonntag
            {
              if (firstThreeOClock == null && c.get(Calendar.HOUR_OF_DAY) == 3 && c.get(Calendar.MINUTE) == 0) // dann 2.00 Uhr da verschoben wird
              {
                firstThreeOClock = d;
              }
              else if (firstThreeOClock != null && c.get(Calendar.HOUR_OF_DAY) == 3 && c.get(Calendar.MINUTE) == 0) // und 3 Uhr und ersten Termin nach 3 Uhr gefunden
                firstThreeOClock.setTime(firstThreeOClock.getTime()-3600000L); // ziehe Stunde ab
            }
          }
        }
      }

        ArrayList<Integer> checked = new ArrayList<Integer>();
        for (DataRow d:list)
        {
          c.setTimeInMillis(d.getTime());

          if (c.get(Calendar.MONTH) == 9) // Oktober, da verschoben wird weil 2 x 2.00 Uhr
            if (c.get(Calendar.DAY_OF_MONTH) > 24) // Monatszahl
              if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) // immer Sonntag
                if (c.get(Calendar.HOUR_OF_DAY) == 2) // dann 2.00 Uhr in zweiter Wertegruppe 2.15, oder 2.30
                 if (!checked.contains(c.get(Calendar.MINUTE))) // 2.00 Uhr nur einmal verschieben, ansonsten doppelte Messwerte bei verschiedenen Zeiten
                 {
                  d.setTime(d.getTime()-3600000L);
                  checked.add(c.get(Calendar.MINUTE));
                 }
        }
    }

  /**
   * Needs at least two lines and a first line that starts with the forecast header.
   */
  public static boolean isMyFile(ArrayList<String> lines)
  {
    boolean ret=false;

    if (lines.size()>1)
    {
      String l = lines.get(0);
      if (l.startsWith("forecast;parameter;TT;"))
        ret = true;
    }

    return ret;
  }
}
