/*
 * Imports LPEX text files in which each data line describes one measuring line of a meter plus a
 * run of interval values, parsed by GoerlitzLine. startImport reads the file as ISO-8859-15 and
 * keeps the lines that pass checkLine and parse as valid. It then hands each kept line to store,
 * which resolves or sets up the matching channel through checkChannel and find and writes all the
 * line's values as one data package. from and till give the covered range in milliseconds, filled
 * by initFromTill when not supplied. stopIt clears isActive to end the reading loops.
 */
package frontoffice.Service.ImportFileHandler.Goerlitz;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DataRow;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Service.ImportFileHandler.BasicFileHandler;
import frontoffice.Util.Check;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;

public class GoerlitzFileHandler extends BasicFileHandler
{
  private DBFactory factory = null;
  private Device device = null;
  private long from = 0;
  private long till = 0;
  private String delemiter = ";";
  boolean isActive = true;

  public GoerlitzFileHandler(Device device, File file, long from, long till)
  {
  	super("GoerlitzFileHandler[" + file.getName() + "]");
    this.device = device;
    this.file = file;
    this.factory = device.getDBFactory();
    this.from = from;
    this.till = till;

    // A zero start means no range was given, so the file is scanned for it.
    if(from == 0)
    	initFromTill();
  }

  public GoerlitzFileHandler(Device device, File file, long from, long till, String delemiter)
  {
    this(device, file, from, till);
    this.delemiter = delemiter;
  }

  /**
   * These constructors leave device unset, so only the range from initFromTill is available;
   * storing needs a device for checkChannel.
   */
  public GoerlitzFileHandler(File file)
  {
  	super("GoerlitzFileHandler[" + file.getName() + "]");
    this.file = file;
    initFromTill();
  }

  public GoerlitzFileHandler(File file, Integer offset)
  {
  	super("GoerlitzFileHandler[" + file.getName() + "]");
    gmtOffset = offset;
    this.file = file;
    initFromTill();
  }

  public GoerlitzFileHandler(File file, String delemiter)
  {
  	super("GoerlitzFileHandler[" + file.getName() + "]");
    this.file = file;
    this.delemiter = delemiter;
    initFromTill();
  }



  @Override
  public void startImport()
  {
    FODebug.p("startImport");

    FileInputStream fo = null;
    InputStreamReader fi = null;

    try
    {
      int maxCount = getLineCount();
      String line = null;
      // Data lines are decoded as ISO-8859-15, which covers unit text such as "°C".
      Charset charSet = Charset.forName("ISO-8859-15");

      fo = new FileInputStream(file);
      fi = new InputStreamReader(fo, charSet);

      BufferedReader f = new BufferedReader(fi);
      int count = 0;
      String t = "";
      GoerlitzLine goerlitzLine = null;
      long time = 0;
      int p = 0;

      // All valid lines are collected first. Reading reports 0 to 80 percent by file line, then
      // storing starts again at 0 and counts to 100 by stored line.
      ArrayList<GoerlitzLine> list = new ArrayList<GoerlitzLine>();
      while ( (line = f.readLine()) != null && isActive)
      {
        count++;
        p = (int)(((double)count / (double)maxCount) * 80);
        notifyListenerLine("read...", p);

        if(checkLine(line))
        {
          goerlitzLine = new GoerlitzLine(line);
          if(goerlitzLine.isValid())
            list.add(goerlitzLine);
        }
      }

      count = 0;
      maxCount = list.size();
      for(GoerlitzLine gl : list)
      {
        count++;
        p = (int)(((double)count / (double)maxCount) * 100);
        notifyListenerLine("save...", p);
        store(gl);
      }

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
        // Closing the reader also closes the underlying stream, so the stream is closed directly
        // only when the reader was never created.
        if(fi != null)
          fi.close();
        else if(fo != null)
          fo.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Looks up the channel numbered by the line's unique line number. If none exists, the first
   * channel whose name starts with "Kanal" and whose import name is empty is taken over; otherwise
   * a new one is created. Either way it is configured from the line, and the device period follows
   * the channel's. An existing channel with an empty import name is reconfigured in place. One
   * that already has an import name is returned unchanged, so later header changes are not applied
   * to it.
   */
  public Channel checkChannel(GoerlitzLine gl)
      throws Exception
  {
    int index = 0;
    Channel channel = device.getChannel(gl.getEindeutigeLINr());
    if(channel == null)
    {
      for(Channel c : device.channels())
      {
        if((c.getImportName() == null || c.getImportName().length() == 0) && c.getName().startsWith("Kanal"))
        {
          channel = c;
          break;
        }
      }

      if(channel == null)
        channel = device.createChannel();

      Medium medium = find(gl.getEinheit());
      channel.setName(gl.getLinie());
      channel.setChannelNr(gl.getEindeutigeLINr());
      channel.setMedium(medium);
      channel.setFactor(gl.getWandlerfaktor());
      channel.setImportName(gl.getLinie());
      channel.setDescription(gl.getZpb());
      channel.setOBIS(gl.getKennzahl());
      // mpDauer is already in seconds, converted from minutes by GoerlitzLine.
      channel.setPeriod(gl.getMpDauer());
      channel.setType(0);
      channel.store();

      if(device.getPeriod() != channel.getPeriod())
      {
        device.setPeriod(channel.getPeriod());
        device.store();
      }
      return channel;
    }

    if(Check.isEmpty(channel.getImportName()))
    {
      Medium medium = find(gl.getEinheit());
      channel.setName(gl.getLinie());
      channel.setChannelNr(gl.getEindeutigeLINr());
      channel.setMedium(medium);
      channel.setFactor(gl.getWandlerfaktor());
      channel.setImportName(gl.getLinie());
      channel.setDescription(gl.getZpb());
      channel.setOBIS(gl.getKennzahl());
      channel.setPeriod(gl.getMpDauer());
      channel.setType(0);
      channel.store();
    }
    return channel;
  }

  /**
   * Chooses the medium for a unit. "Blindleistung" maps to BLINDARBEIT; otherwise the first medium
   * whose unit matches, ignoring case, is taken. Without a result, "Nm3" maps to GAS and "kWh/m3"
   * creates a "Brennwert" medium. Anything still unresolved falls back to STROM.
   */
  public Medium find(String unit)
      throws Exception
  {
    Medium ret = null;
    if(unit.equalsIgnoreCase("Blindleistung"))
      ret = Medium.get(factory, Medium.BLINDARBEIT);
    else
    {
      for(Medium m : factory.mediums())
        if(m.getUnit().equalsIgnoreCase(unit))
        {
          ret = m;
          break;
        }
    }
    if(ret == null)
    {
      if(unit.equalsIgnoreCase("Nm3"))
        ret = Medium.get(factory, Medium.GAS);
      else if(unit.equalsIgnoreCase("kWh/m3"))
        ret = createMedium("Brennwert", "kWh/m3", "kWh/m3");
    }
    if(ret == null)
      ret = Medium.get(factory, Medium.STROM);
    return ret;
  }

  /**
   * Picks a type one above the highest existing type, but never below 1001: a highest type of 12
   * gives 1001, and 1005 gives 1006. The medium can be summed only when unit and power unit
   * differ, so the "kWh/m3" medium from find cannot be. On failure the error is printed and the
   * medium is returned as far as it got, which may be null.
   */
  public Medium createMedium(String name, String unit, String powerUnit)
  {
    Medium medium = null;
    try
    {
    	int type = 0;
    	for(Medium m : factory.mediums())
    		if(m.getType() >= type)
    			type = m.getType() + 1;

    	if(type <= 1000)
    		type = 1001;

    	medium = factory.createMedium(type);
      medium.setCanSum(!unit.equals(powerUnit));
      medium.setName(name);
      medium.setUnit(unit);
      medium.setPowerUnit(powerUnit);
      medium.store();
      return medium;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return medium;
  }

  /**
   * All values of one line go into a single data package added through the factory, one row per
   * timestamp carrying only this channel's value. Any failure is printed, and the import moves on
   * to the next line.
   */
  public void store(GoerlitzLine gl)
  {
    try
    {
      DataPackageRow row = null;
      DataPackage dataPackage = DataPackage.create(device);

      Channel channel = checkChannel(gl);
      dataPackage.setPeriod(channel.getPeriod());
      for(TimeValue tv : gl.getWerte())
      {
        row = dataPackage.createRow(tv.getTime());
        row.addValue(channel.getChannelNr(), tv.getValue());
      }

      factory.storeDataPackageAdd(dataPackage);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public long getFrom()
  {
    return from;
  }

  @Override
  public long getTill()
  {
    return till;
  }

  @Override
  public void initFromTill()
  {

    try
    {
      GoerlitzLine goerlitzLine = null;
      String line = null;
      // Reads with the platform's default charset; only the timestamps of valid lines matter here.
      BufferedReader f = new BufferedReader(new FileReader(file));

      int count = 0;
      String t = "";
      long time = 0;

      while ( (line=f.readLine()) != null && isActive)
      {
        count++;
        line = line.trim();
        if( checkLine(line))
        {
          goerlitzLine = new GoerlitzLine(line);
          if(goerlitzLine.isValid())
          {
            // The first valid line sets from to its first value and till to its last. Each later
            // valid line moves till to its own last value, so till reflects the last line in the
            // file.
            if(from  == 0)
            {
              from = goerlitzLine.getWerte().get(0).getTime();
              till = goerlitzLine.getWerte().get(goerlitzLine.getWerte().size() - 1).getTime();
            }
            else
              till = goerlitzLine.getWerte().get(goerlitzLine.getWerte().size() - 1).getTime();
          }
        }
      }

      f.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();;
    }
  }

  /**
   * A quick filter before full parsing. The line must be longer than 16 characters, have a '.' and
   * a ':' after the first character, and start with a digit. "13.09.13;07:00:00;..." passes;
   * header lines that begin with text do not.
   */
  public boolean checkLine(String line)
  {
    boolean ret = false;
    if(line.length() > 16 &&
       line.indexOf(".") > 0 &&
       line.indexOf(":") > 0 &&
       Character.isDigit(line.charAt(0)))
      ret = true;

    return ret;
  }

  /**
   * Any line containing "LPEX V2.0" marks the file as this format. A null list raises an exception
   * inside the try, which is printed and gives false.
   */
  public static boolean isMyFile(ArrayList<String> lines)
  {
    boolean ret = false;

    try
    {
      int p = 0;
      for(String l : lines)
      {
        if(l.indexOf("LPEX V2.0") >= 0)
        {
          ret = true;
          break;
        }
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return ret;
  }

  @Override
  public void stopIt()
  {
    isActive = false;
  }

  /**
   * Adjusts rows on Sundays in October after the 24th, read in GMT. The first pass remembers the
   * first row at 03:00 and moves it back one hour for every later 03:00 row, so with two such rows
   * it ends at 02:00. The second pass moves back one hour the first row per minute value found at
   * hour 2 and leaves later rows with the same minute unchanged. Rows are changed in place, and
   * the list order is kept.
   */
  public void checkListDST(ArrayList<DataRow> list)
  {
    Calendar c = DateTool.getGMTCalendar();

    DataRow firstThreeOClock = null;
    for(DataRow d : list)
    {
      c.setTimeInMillis(d.getTime());
      
			if(c.get(Calendar.MONTH) == Calendar.OCTOBER 
				&& c.get(Calendar.DAY_OF_MONTH) > 24 
				&& c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
      {
  			if(firstThreeOClock == null && c.get(Calendar.HOUR_OF_DAY) == 3 && c.get(Calendar.MINUTE) == 0)
  			{
  				firstThreeOClock = d;
  			}
  			else if(firstThreeOClock != null && c.get(Calendar.HOUR_OF_DAY) == 3 && c.get(Calendar.MINUTE) == 0)
  			{
  				firstThreeOClock.setTime(firstThreeOClock.getTime() - (60*60*1000));
  			}
      }
    }

  	ArrayList<Integer> checked = new ArrayList<Integer>();
  	
  	for(DataRow d : list)
  	{
  		c.setTimeInMillis(d.getTime());
  		if(c.get(Calendar.MONTH) == Calendar.OCTOBER && c.get(Calendar.DAY_OF_MONTH) > 24 && c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
  		{
  			if(c.get(Calendar.HOUR_OF_DAY) == 2)
  			{
  				if(!checked.contains(c.get(Calendar.MINUTE)))
  				{
  					d.setTime(d.getTime() - (60*60*1000));
  					checked.add(c.get(Calendar.MINUTE));
  				}
  			}
  		}
  	}
  }
}
