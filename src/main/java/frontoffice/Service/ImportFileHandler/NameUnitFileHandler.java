/*
 * Imports a delimited text file into a device's channels as time-stamped rows; the header row is
 * recognised by the Zeitstempel; and Einheit; markers and carries channel names in every second
 * column. When no range is given, construction scans the whole file once through initFromTill to
 * learn the first and last timestamps. startImport then reads the file again: it detects the date
 * pattern from the first data row, builds the channel list from the header, parses and filters the
 * values, and pads the rows to equal width. It finally syncs the device's channels and period,
 * corrects the autumn clock change and hands the rows to store in batches; stopIt ends either read
 * loop after the current line.
 */
package frontoffice.Service.ImportFileHandler;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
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
import java.util.Locale;

public class NameUnitFileHandler extends BasicFileHandler
{
  private DBFactory               factory           = null;
  private Device                  device            = null;
  /**
   * from and till bound the imported times inclusively; while either of them is 0, every row is
   * kept.
   */
  private long                    from              = 0;
  private long                    till              = 0;
  /**
   * Column separator for the data rows; a date pattern that contains it spans two columns.
   */
  private String                  delemiter         = ";";
  //----------------------------------------------------------------
  boolean                         isActive          = true;
  /**
   * Set when the detected date pattern itself contains the delimiter.
   */
  boolean                         isDateTime        = false;
//----------------------------------------------------------------
  private String                  dateFormat        = null;
//----------------------------------------------------------------
  private String[]                format            = 
  {
    "dd.MM.yy HH:mm:ss",
    "dd.MM.yy HH:mm",
    "dd.MM.yyyy HH:mm:ss",
    "dd.MM.yyyy HH:mm",
    "dd.MM.yyyy,HH:mm",
    "dd.MM.yyyy,HH:mm:ss",
//-----------------------------
    "EEE, d MMM yyyy HH:mm:ss Z",
    "yyyyy.MMMMM.dd GGG hh:mm aaa",
    "yyyy.MM.dd G 'at' HH:mm:ss z",
    "yyMMddHHmmssZ",
//----------------------------------------------
    "yyyy-MM-dd HH:mm:ss",
    "yyyy-MM-dd HH:mm",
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
//--------------------------    
    "yyyy/MM/dd;HH:mm:ss",
    "dd.MM.yyyy;HH:mm:ss",
    "dd.MM.yyyy;HH:mm",
  };
  /*------------------------*/
  public NameUnitFileHandler(Device device, File file, long from, long till)
  {
    super("NameUnitFileHandler["+file.getName()+"]");
    this.device = device;
    this.file   = file;
    factory     = device.getDBFactory();
    this.from   = from;
    this.till   = till;
    // A from of 0 means no range was given, so the file is scanned once to set from and till from
    // its rows.
    if ( from == 0 ) initFromTill();          // Wenn Aus Verzeichnis
  }

  /**
   * Konstruktor
   * 
   * @param device
   * @param file
   */
  public NameUnitFileHandler(Device device, File file, long from, long till, String delemiter)
  {
    this(device, file, from, till);
    // The delimiter is assigned only after the chained constructor has run, so any initFromTill
    // run there used the default semicolon.
    this.delemiter = delemiter;
  }

  /**
   * Konstruktor nur Test
   * 
   * @param file
   */
  public NameUnitFileHandler(File file)
  {
    super("NameUnitFileHandler["+file.getName()+"]");
    // device and factory stay null in this constructor; only the range scan and the parsing
    // methods use no device.
    this.file = file;
    initFromTill();
  }
  /*---------------------*/
  public NameUnitFileHandler(File file, Integer offset)
  {
    super("NameUnitFileHandler["+file.getName()+"]");
    // gmtOffset belongs to the base class; when it is set, times are converted through DateTool
    // with this offset.
    gmtOffset  = offset;
    this.file = file;
    initFromTill();
  }
  /*----------------------*/

  /**
   * Konstruktor nur Test
   * 
   * @param file
   */
  public NameUnitFileHandler(File file, String delemiter)
  {
    super("NameUnitFileHandler["+file.getName()+"]");
    this.file      = file;
    this.delemiter = delemiter;
    initFromTill();         
  }

/*--------------------------------------------------------------------------------*/
  /**
   * initialiert, bestimmt das vorkommende Datumsformat im File
   * @param line
   */
  public void initDateFormat(String line)
  {
    // The search starts at index 12 so that a delimiter inside the date part is skipped, e.g. in
    // "01.02.2020;12:00;5,3" the ';' at 10 is passed over and the date text becomes
    // "01.02.2020;12:00". Without a delimiter after index 12, substring throws.
    int    pos        = line.indexOf(delemiter,12);
    String date       = line.substring(0,pos).replace("\"", " ").trim();
    SimpleDateFormat  s              = null;
    ParsePosition     parsePosition  = new ParsePosition(0);
    Date              d              = null;
    //--------------------------------------
    for (int i = 0; i < format.length && dateFormat == null ; i++)
    {
      try
      {
        // Candidates are tried in list order, and the loop ends once dateFormat stays non-null;
        // each failure resets it to null, so it ends null when nothing matches. Parsing need not
        // consume the whole text, which is why the patterns with seconds come before the same
        // pattern without them.
        dateFormat = format[i];
        try
        {
          s          = getSimpleDateFormat(dateFormat);
          d          = s.parse(date,parsePosition);
        }
        catch(Exception ex1)
        {
          // Only patterns containing a comma, such as the "EEE, d MMM" form, are retried with US
          // names after an exception.
          if ( dateFormat.indexOf(",")>0 )
          {
            s          = getSimpleDateFormatUS(dateFormat);
            d          = s.parse(date,parsePosition);
          }
          else throw ex1;
        }
        // A null result or the epoch itself counts as a failure and gets one retry with the US
        // locale.
        if ( d==null || d.getTime()==0 )
        {
          s          = getSimpleDateFormatUS(dateFormat);
          d          = s.parse(date,parsePosition);
        }
        if ( d==null || d.getTime()==0 )  dateFormat = null;
      }
      catch(Exception ex)
      {
        dateFormat = null;
      }
    }
  }

  /**
   * liefert Dateformat
   */  
  protected static SimpleDateFormat getSimpleDateFormat(String format)
  {
    // A new formatter is made on every call, in the default locale and time zone.
    SimpleDateFormat simpleDateFormat = null;
    simpleDateFormat = new SimpleDateFormat(format);
    return simpleDateFormat;
  }
  /**
   * liefert Dateformat
   */  
  protected static SimpleDateFormat getSimpleDateFormatUS(String format)
  {
    SimpleDateFormat simpleDateFormat = null;
    // The US locale lets English day and month names parse whatever the default locale is.
    simpleDateFormat = new SimpleDateFormat(format,Locale.US);
    return simpleDateFormat;
  }



  /*----------------------------------------------------------*/
  /**
   * startet Import
   * 
   */
  @Override
  public void startImport()
  {
    FODebug.p("startImport NameUnit");
    FileInputStream     fo                = null;
    InputStreamReader   fi                = null;
    try
    {
      // The file's line count is used only to scale progress to 0–80.
      int      maxCount   = getLineCount();
      String   line       = null;
      // The fixed charset makes the header text decode the same regardless of the platform
      // default.
      Charset  charSet    = Charset.forName("ISO-8859-15");
      fo                  = new FileInputStream(file);
      fi                  = new InputStreamReader(fo,charSet);
      BufferedReader f    = new BufferedReader(fi);
      int            count      = 0;
      String         t          = "";
      DataRow        dataRow    = null;
      long           time       = 0;
      int            p          = 0;
      ArrayList<DataRow> list = new ArrayList<DataRow>();
      int            start      = 1;
      int            maxLength  = -1;
      String         headerLine = null;
      long           lastTime   = 0;
      long           timeDif    = 0;
      long           sumTimeDif = 0;
      int            countTimeDif=0;
      //-----------------------------------------
      
      while ((line = f.readLine()) != null && isActive)
      {
        count++;                             // aktuelle Zeilennummer
        p = (int) ((double)count / maxCount * 80);

        notifyListenerLine("read...", p);
        // A header is remembered and applied at the next valid data line, because initNUChannel
        // reads the units from that line.
        if ( isHeaderLine(line) ) headerLine = line;
        else
        if ( checkLine(line) )
        {
          if ( headerLine != null )
          {
            // Reset after use, so each header becomes channels only once; a later header line in
            // the file rebuilds the list.
            initNUChannel(headerLine, line);
            headerLine = null;
          }
          // When the detected pattern contains the delimiter, date and time fill columns 0 and 1,
          // so the values start at column 2.
          if ( dateFormat == null )                   // Kommt keine position +x erkennt er auch kein tz
          {
            initDateFormat(line);
            if ( dateFormat!=null && dateFormat.indexOf(delemiter)>0 )  
            {
              isDateTime = true;          // DateTime in einem Feld, jetzt kommt der 1. Messwert
              start      = 2;                 // Daher start bei 2
            }
          }

          // Splits on the configured delimiter with double quotes as the quote character.
          MyTokenizer st = new MyTokenizer(line, delemiter,"\"");      /* Trennung durch StringTokenizer */
          //--------------------------------------
          t = st.values().get(0).replace('"', ' ').trim();
          if ( getGMTOffset()==null )             // OFFSET nicht konfiguriert
          {
            time = DateTool.getUTC(t,dateFormat);
          }
          else
          {
            time = DateTool.getUTC(getGMTOffset(),t,dateFormat);
          }
          //----------------------------------------------------
          if ( lastTime > 0 )
          {
            // Gaps between consecutive rows are summed and counted to give the average period for
            // checkChannel. The first row only sets lastTime, and rows outside from–till count as
            // well.
            timeDif    = time - lastTime;
            sumTimeDif = sumTimeDif + timeDif;
            countTimeDif ++;
          }
          lastTime     = time;

          //----------------------------------------------------
          if ( from == 0 || till == 0 || (time >= from && time <= till) )
          {
            // Only rows inside the range get a DataRow; the others feed only the gap average.
            dataRow = new DataRow(time);
            int index = 0;
            // Values sit in every second column from start, one per header channel, e.g. with
            // three channels and start 1, columns 1, 3 and 5 are read. If no header came before
            // the first data row, nuChannelList is null and the import ends in the catch block.
            for( int i=start; i < nuChannelList.size()*2+start; i+=2)
            {
              // Empty cells become NaN and "-" becomes 0.0; any other non-numeric text throws and
              // ends the import in the catch block before store runs.
              t = st.values().get(i).replace(',','.');
              if ( t.trim().equals("") ) dataRow.setValue(index, Double.NaN);
              else
              if ( t.trim().equals("-") ) dataRow.setValue(index, Double.valueOf(0.0));
              else dataRow.setValue(index, Double.valueOf(t));
              index++;
            }
            //----------------------------------------
            if ( maxLength < dataRow.getSize() ) maxLength = dataRow.getSize();

            list.add(dataRow);
          }
        }
      }
      // Rows shorter than the widest are padded with NaN, so every stored row has the same number
      // of values.
      if ( maxLength > 1 )
      {
        int pos = 0;
        for ( DataRow d : list )
        {
          if ( d.getSize() < maxLength )
          {
            pos = d.getSize();
            while ( d.getSize() < maxLength )
            {
              d.setValue(pos++, Double.NaN);
            }
          }
        }
      }
      // dataRow is the last row built, so this block is skipped when no row passed the time
      // filter.
      if (dataRow != null && dataRow.getSize() > 0)
      {                                                  // Periode bestimmen
        // Average gap in whole seconds, e.g. rows 900000 ms apart give 900; with a single row it
        // is 0.
        int periodData = countTimeDif > 0 ? (int) ( sumTimeDif / countTimeDif / 1000 ) : 0;
        checkChannel(periodData);
      }
      // Times are shifted in place before storing, and only rows on the last October Sunday are
      // affected.
      checkListDST(list);                       // Sommer / Winterzeit
      store(list);
      list.clear();
      list = null;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if ( fi != null ) fi.close();
        if ( fo != null ) fo.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * liefert true, wenn Headerzeile
   * @param line
   * @return
   */
  public boolean isHeaderLine(String line)
  {
    boolean ret = false;
    // Both markers must appear with a literal semicolon, whatever delimiter is configured.
    if ( line.indexOf("Zeitstempel;")>=0 && line.indexOf("Einheit;")>=0 )    ret = true;
    return ret;
  }
  //------------------------------------------------------
  ArrayList<NUChannel> nuChannelList = null;

  /**
   * initiert nuChannelList
   * @param headerLine
   */
  public void initNUChannel(String headerLine, String line) throws Exception
  {
    // Rebuilt from scratch for each header, so channels from an earlier header are dropped.
    nuChannelList = new ArrayList<NUChannel>();
    MyTokenizer s  = new MyTokenizer(headerLine, delemiter);
    MyTokenizer sd = new MyTokenizer(line, delemiter);
    String name = null;
    int i = 1;
    int channelNr = 0;
    NUChannel nuChannel = null;
    String   unit       = null;
    
    // i is the 1-based header column, so names sit at even i: i=2 gives channel 1 and i=4 channel
    // 2. The first blank header cell ends the list.
    for (String t : s.values())
    {
      if ( t.trim().length() == 0 ) break;
      if ( i > 1 && i % 2 == 0)
      {
        name = t;
        channelNr = i / 2;
        //--------------------
        nuChannel = new NUChannel(channelNr, name);
        // The unit comes from the data line at index i, not from the header, and is mapped to a
        // Medium by find.
        unit      = sd.get(i);
        nuChannel.setMedium(find(unit));
        nuChannelList.add(nuChannel);
      }
      i++;
    }
  }
  /**
   * prüft die Channel
   * 
   * @throws Exception
   */
  public void checkChannel(int periodData) throws Exception
  {
    Channel channel    = null;
    boolean hasChanged = false;
    // Channels are matched by number; a missing one is created with factor 1 and type 0 and stored
    // at once.
    for (NUChannel nuChannel : nuChannelList)
    {
      channel = device.getChannel(nuChannel.getChannelNr());
      if (channel == null)
      {
        channel = device.createChannel();
        channel.setChannelNr(nuChannel.getChannelNr());
        channel.setName(nuChannel.getName());
        channel.setFactor(1);
        channel.setMedium(nuChannel.getMedium());
        channel.setType(0);
        channel.store();
        hasChanged = true;
      }
      else
      {
        // Only a channel whose name still starts with "Kanal" is overwritten, so a name a user
        // changed is kept; the medium check below runs after any rename and sees the new name.
        if ( !channel.getName().equalsIgnoreCase(nuChannel.getName()) &&
          channel.getName().startsWith("Kanal") )
        {
          channel.setName(nuChannel.getName());
          channel.store();
          hasChanged = true;
        }
        if ( channel.getName().startsWith("Kanal") &&
             !channel.getMedium().equals(nuChannel.getMedium()) )
        {
          channel.setMedium(nuChannel.getMedium());
          channel.store();
          hasChanged = true;
        }
      }
    }
	 // An average gap above 1800 seconds sets the device period to one hour; a shorter gap leaves
	 // it unchanged.
	 if ( periodData > 30*60 )
   {
     device.setPeriod(3600);
     device.store();
   }

    // Channels numbered above the header's channel count are deleted only if their name starts
    // with "Kanal". They are collected first and removed after the loop, not while
    // device.channels() is being iterated.
    DBObjectList<Channel> toDelete = new DBObjectList<Channel>();
    for ( Channel c : device.channels() )            // Überzählige Kanäle löschen
    {
      if ( c.getChannelNr() > nuChannelList.size() && c.getName().startsWith("Kanal") ) 
      {
        toDelete.add(c);
      }
    }
    toDelete.removeAll();
  }
  /**
   * liest Datenzeile
   * 
   * @param line
   * @return
   */
  public ArrayList<String> read(String line)
  {
    ArrayList<String> list = new ArrayList<String>();
    // The tokenizer is built without the delimiter; the first token, the time, is removed and the
    // rest returned.
    MyTokenizer t = new MyTokenizer(line);
    list = t.values();
    
    list.remove(0);                   // Time löschen
    return list;
  }

  /**
   * Sucht erst die zur Unit passende und holt die Daten, sonst Default
   * (Typ 1)
   * 
   * @param unit
   * @return
   * @throws Exception
   */
  public Medium find(String unit) throws Exception
  {
    Medium ret = null;
    // "Blindleistung" maps straight to Medium.BLINDARBEIT. Any other unit is compared
    // case-insensitively with the factory's media, the first hit wins, and Medium.STROM is the
    // fallback when none matches.
    if (!unit.equalsIgnoreCase("Blindleistung"))
    {
      for (Medium m : factory.mediums())
      {
        if (m.getUnit().equalsIgnoreCase(unit))
        {
          ret = m;
          break;
        }
      }
    }
    else
    {
      ret = Medium.get(factory, Medium.BLINDARBEIT);
    }
    if (ret == null)
    {
      ret = Medium.get(factory, Medium.STROM);
    }
    return ret;
  }

  /**
   * speichert DataPackage
   *
   */
  public void store(ArrayList<DataRow> list)
  {
    try
    {
      // Progress here divides stored rows by the file's line count, so it stays below 80 when
      // header lines or filtered lines were skipped.
      int                maxCount          = getLineCount();
      BufferedReader     f                 = new BufferedReader(new FileReader(file));
      int                count             = 0;
      DataPackageRow     row               = null;
      DataPackage        dataPackage       = DataPackage.create(device);
      dataPackage.setPeriod(device.getPeriod());
      int                p                 = 0;
      for (DataRow dataRow : list)
      {
        count++;                                       // aktuelle Zeilennummer
        p = (int) ((double) count / maxCount * 80);
        notifyListenerLine("save...", p);
        // Value i of the row goes to channel i+1, matching the channel numbers 1, 2, ... from
        // initNUChannel.
        row = dataPackage.createRow(dataRow.getTime());            // eine Messzeile
        for (int i = 0; i < dataRow.getSize(); i++)
        {
          row.addValue((i + 1), dataRow.getValue(i));
        }
        // Every 1000th row, the package is written and a new one is started with the device
        // period; e.g. 2500 rows are written as 1000, 1000 and a final 500 after the loop, and an
        // empty list stores nothing.
        if (count % 1000 == 0)
        {       // Jeweils 1000 Zeilen auf Storage
          factory.storeDataPackage(dataPackage);
          dataPackage = DataPackage.create(device);
          dataPackage.setPeriod(device.getPeriod());
          notifyListenerLine("save...", p);
        }
      }
      if (dataPackage.rows().size() > 0)
      {
        factory.storeDataPackage(dataPackage);
      }
      f.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * liefert Anfangszeit
   * 
   * @return
   */
  @Override
  public long getFrom()
  {
    return from;
  }

  /**
   * liefert Endzeit
   * 
   * @return
   */
  @Override
  public long getTill()
  {
    return till;
  }

  /**
   * initiert from und till
   * 
   */
  @Override
  public void initFromTill()
  {
    try
    {
      String             line               = null;
      // FileReader uses the platform default charset, unlike the fixed charset in startImport.
      BufferedReader     f                  = new BufferedReader(new FileReader(file));
      int                count              = 0;
      String             t                  = "";
      long               time               = 0;
      while ((line = f.readLine()) != null && isActive)
      {
        count++;                             // aktuelle Zeilennummer
        // Lines are trimmed here but not in startImport.
        line = line.trim();
        if (checkLine(line))
        {
          if ( dateFormat == null ) initDateFormat(line);
          int pos = line.indexOf(delemiter,12);// Nur ab 12 Stelle da +2:00 oder -2:00
          t = line.substring(0,pos).replace("\"", " ").trim();
          if ( getGMTOffset()==null )             // OFFSET nicht konfiguriert
          {
            time = DateTool.getUTC(t,dateFormat);
          }
          else
          {
            time = DateTool.getUTC(getGMTOffset(),t,dateFormat);
          }
          // till ends as the time of the last valid line, not the largest time, so in an unordered
          // file some rows can lie after till.
          if (from == 0)
          {
            from = time;
            till = time;
          }
          else till = time;
        }
      }
      f.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  /*--------------------------------------------------------------------------------*/
  /**
   * liefert true, wenn zeile auswertbar
   * @param line
   * @return
   */
  public boolean checkLine(String line)
  {
    boolean ret = false;
    // The checks scan the whole line, e.g. "2020-01-02 12:00:00;5,3" passes, while "01.02.2020
    // 12:00;5,3" fails unless a '-' appears later in the line.
    if ( line.length() > 16 && line.indexOf("-")>0 && line.indexOf(":")>0 &&           // Minus und Doppelpunkt im erstem Feld muss vorhanden sein
       Character.isDigit(line.charAt(0)) )                                             // Für HTTP Modbusrecorder ohne Jahr e.g 01-02 12:57:05;...   
      ret = true;
    return ret;
  }
  /**
   * prüft, ob myFile
   * @param lines
   * @return
   */
  public static boolean isMyFile(ArrayList<String> lines)
  {
    boolean ret = false;
    try
    {
      boolean first=false;
      for ( String l : lines )
      {
        // Only lines after the header are tested, for a '-' at index 4 as in "2020-01-02". The
        // header itself is not tested because first is set after the check. A line shorter than
        // five characters throws, and the method returns false.
        if ( first && l.charAt(4)=='-')
        {
          ret = true;
          break;
        }
      	if ( l.indexOf("Zeitstempel;")>=0 && l.indexOf("Einheit;")>=0 )  
      	{
      	  first = true;
      	}
      }
    }
    catch ( Exception e )
    {
      e.printStackTrace();
    }
    return ret;
  }  
  /*-----------------------------*/
  @Override
  public void stopIt()
  {
    // The read loops test isActive before each line, so a running loop finishes its current line
    // first.
    isActive = false;
  }
  /*---------------------------------------------------------*/
  /**
   * Sommer / Winterzeit prüfen,
   * Zeiten um 2 Uhr sind nicht fortlaufend
   * @param list
   */
  public void checkListDST(ArrayList<DataRow> list)
  {
    // The calendar is GMT, so the fields below are UTC clock values. MONTH 9 is October, and days
    // 25–31 contain exactly one Sunday, the last of the month.
    Calendar c = DateTool.getGMTCalendar();
    DataRow  firstThreeOClock = null;
    int      firstYear        = -1;
    for ( DataRow d : list)   
    {
      c.setTimeInMillis(d.getTime());
      if ( c.get(Calendar.MONTH)==9 && c.get(Calendar.DAY_OF_MONTH)>24 )     // Letzte Woche im Oktober ?
      {
        if ( c.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY )              // Sonntag
        {
          // The first 03:00 row of that Sunday in each year is kept. Each further 03:00 row moves
          // it back one more hour (3600000 ms).
          if ( (firstThreeOClock == null || c.get(Calendar.YEAR) != firstYear) && 
               c.get(Calendar.HOUR_OF_DAY)==3 && c.get(Calendar.MINUTE)==0 ) // um 3 Uhr
          {
            firstThreeOClock = d;          
            firstYear        = c.get(Calendar.YEAR);
          }
          else
          if ( firstThreeOClock !=null && 
               c.get(Calendar.HOUR_OF_DAY)==3 && c.get(Calendar.MINUTE)==0 ) // um 3 Uhr
          {
            firstThreeOClock.setTime(firstThreeOClock.getTime() - 3600 * 1000);
          }

        }
      }
    }
    //---------------------------------
    ArrayList<Integer> checked = new ArrayList<Integer>();
    int                checkedYear = -1;
    // Second pass: the first row at each 02:mm minute moves back one hour, e.g. of two 02:15 rows
    // the first becomes 01:15 and the repeat stays. The checked minutes start afresh each year.
    for ( DataRow d : list)   
    {
      c.setTimeInMillis(d.getTime());
      if ( c.get(Calendar.YEAR) != checkedYear )
      {
        checked.clear();
        checkedYear = c.get(Calendar.YEAR);
      }
      if ( c.get(Calendar.MONTH)==9 && c.get(Calendar.DAY_OF_MONTH)>24 )     // Letzte Woche im Oktober ?
      {
        if ( c.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY &&                 // Sonntag
             c.get(Calendar.HOUR_OF_DAY)==2 )                                // um 2 Uhr
        {
          if (!checked.contains(Integer.valueOf(c.get(Calendar.MINUTE))) )
          {
            d.setTime(d.getTime() - 3600 * 1000);
            checked.add(Integer.valueOf(c.get(Calendar.MINUTE)));                  
          }
            
        }
      }
    }
  }


}
