/*
 * Imports a delimited meter-data text file whose header rows name meter points, objects,
 * locations, meter numbers, time series and OBIS codes, and whose data rows start with a timestamp
 * followed by one value per column. When no start bound is supplied, the constructor runs
 * initFromTill, which scans the data rows to detect the date pattern and set from and till.
 * startImport reads the file again, turns in-range rows into DataRows, pads them to equal width
 * and maps header columns to device channels through checkChannel. It then shifts autumn
 * clock-change rows in checkListDST and writes everything through store. The fields dateFormat,
 * isDateTime, start and channelNrMap carry these decisions between steps, so checkChannel must
 * fill channelNrMap before store reads it.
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
import java.util.HashMap;
import java.util.Locale;

public class KEHAGFileHandler extends BasicFileHandler
{
  private DBFactory factory = null;
  private Device device = null;
  /**
   * Inclusive time bounds in epoch milliseconds; if either is zero, startImport keeps every row.
   */
  private long from = 0;
  private long till  = 0;
  /**
   * Separates data columns; a date pattern that contains it marks a file whose date and time sit
   * in two columns.
   */
  private String delemiter = ";";  
  /**
   * Checked before each line in both read loops; stopIt clears it.
   */
  boolean isActive = true;
  boolean isDateTime = false;
  /**
   * Stays null until initDateFormat finds a pattern that parses the first data line; every later
   * line reuses it.
   */
  private String dateFormat = null;
  /**
   * Tried in this order and the first pattern that parses wins, so an earlier pattern takes
   * precedence over a later one that would also match.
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
      "yyyy/MM/dd;HH:mm:ss",
      "dd.MM.yyyy;HH:mm:ss",
      "dd.MM.yyyy;HH:mm"
      
  };
  
  /**
   * Maps a column index of the header lists, after their label cell is dropped, to a device
   * channel number; checkChannel fills it and store reads it.
   */
  HashMap<Integer, Integer> channelNrMap = new HashMap<Integer, Integer>();
  /**
   * Index of the first value column in a tokenized data row: 1 after a combined date-time cell, 2
   * when date and time are separate cells.
   */
  int start = 1;

  
  /**
   * A nonzero from keeps the caller's bounds without scanning the file, even when till is zero,
   * which leaves the range open.
   */
  public KEHAGFileHandler(Device device, File importFile, long from, long till)
  {
    super("KEHAGFileHandler[" + importFile.getName() +"]");
    this.device = device;
    this.file = importFile;
    this.factory = device.getDBFactory();
    this.from = from;
    this.till = till;
    if (from == 0) initFromTill();
  }
  
  public KEHAGFileHandler(File file) 
  {
    super("KEHAGFileHandler[" + file.getName() +"]");
    this.file = file;
    initFromTill();
  }
  
  /**
   * The offset is set before initFromTill, so the scan already converts times with it.
   */
  public KEHAGFileHandler(File file, Integer offset) 
  {
    super("KEHAGFileHandler[" + file.getName() +"]");
    super.gmtOffset = offset;
    this.file = file;
    initFromTill();
  }

  /**
   * The delimiter is set before the scan because initFromTill splits lines with it.
   */
  public KEHAGFileHandler(File file, String delemiter) 
  {
    super("KEHAGFileHandler[" + file.getName() +"]");
    this.file = file;
    this.delemiter = delemiter;
    initFromTill();
  }
  
  /**
   * Tokenizes one sample data line and one header line with the same separator and quote
   * character, then prints each value beside the header cell of the same index and the column
   * count.
   */
  public static void main(String[] args)
  {
	  String line1 = "";
	  String line2 = "";

	  line1 = "17.01.2012 23:45;65,800;87,400;85,200;250,200;33,500;33,600;24,000;;165,000;234,000;217,000;;104,500;4,385;279,200;0,250;1,050;31,575;55,000;11,400;139,000;252,000;39,200;19,400;25,000;56,000;8,200;11,920;42,000;48,400;23,952;57,600;87,600;126,000;218,000;2,120;42,250;28,000;142,080;2,560;27,090;57,600;27,600;6,850;120,000;109,000;7,480;52,400;26,200;214,000;52,400;27,040;22,000;6,150;11,700;13,920;25,600;7,338;5,744";
	  line2 = "Zählpunkt;DE0000288615000000000000000360R01;DE0000709605201000000000000000229;DE0000801078500000000000042943602;DE0000801078500000000000042941449;DE0000801078500000000000042941465;DE00100015745TS000000000001718425;DE0000801262700000000000068955525;DE0000801350700000000000042823791;DE000085336026159005Z110000001884;DE0072032830700000000000000091762;DE0000801017800000000000080006919;DE0000801243500000000000069628055;DE0007890911100000000000000000065;DE00078708451000000000225001B0003;DE0007944414710000000000000370267;DE0007944414710000000000000360982;DE0007944414710000000000000360990;DE0007944414710000000000000360351;DE00015340549P0000000000000004499;DE0001702672100000000000010001412;DE0007449908400000000000302011211;DE0001936031800000000000000689458;DE00020936037111AA000000000001105;DE000959152300000000000004093837S;DE0001936593300000000000000680581;DE000786308230000102067002000S003;DE000786308230000102067002000S004;DE0007591748901110007000400420093;DE0002483333001010000000000050841;DE0002535809500000000000060002001;DE0002592035400000000000005111185;DE000314850570000107964002000S000;DE00723707743E0402710010X014X4000;DE0003323411700000000009910212146;DE0007700410900003093300009408100;DE0003992355200000000000014471101;DE0003992355200000000000015492301;DE0003976706100000000000000117787;DE0004055511600000000121200110007;DE00095199974S88750002AAAAA000000;DE0004055511600000000136203000004;DE0070463912800000000000031303330;DE00077417033E100N0122A0550ZK1G03;DE00077699734S400370001B000000001;DE0004854604700000000015003560000;DE0005004907400000000000000222253;DE0009091805500000000000000140363;DE0009091810700000000000000140103;DE0009091805700000000000000198087;DE000561661151AB01259061000010459;DE000608216800000105144001000S013;DE000915184390940I0007I00I00000IS;DE000656780560020000866001000S000;DE0009361719201000000000000024143;DE0007399942701000000000000037049;DE0010002397000000000000090000033;DE000696383000101060200900011E001;DE0007620805600000000000002712515;DE00035578462KNE0101073200Z001676;DE00035578462KNE0101170300Z001864";
	  
	  MyTokenizer st1= new MyTokenizer(line1, ";", "\"");
	  MyTokenizer st2= new MyTokenizer(line2, ";", "\"");
	  int i = 0;
	  for (String s:st1.values())
	  {
		  FODebug.println(i + " s:" + s + " \t" + st2.get(i));
		  i++;
	  }
	  FODebug.println("st.values():" + st1.values().size());
  }
  
  public void initDateFormat(String line)
  {
	    // Searching from index 12 skips a separator placed between a date and a time cell: for
	    // "17.01.2012;23:45:00;…" the first ';' at 10 is passed over, so the prefix keeps both
	    // date and time.
	    int pos = line.indexOf(delemiter, 12);
	    String date = line.substring(0, pos).replace("\"", " ").trim();
	    SimpleDateFormat formatter = null;
		// parse(String, ParsePosition) returns null on failure rather than throwing, which is why
		// the checks below test for null.
		ParsePosition parsePosition = new ParsePosition(0);
		Date parsed = null;
	    int i = 0;
	    while (i < format.length && dateFormat == null)
	    {
	    	try
	    	{
		    	dateFormat = format[i];
		    	try
		    	{
		    		formatter = getSimpleDateFormat(dateFormat);
		    		parsed = formatter.parse(date, parsePosition);
		    		
		    	}
		    	catch (Exception e)
		    	{
		    		// Only patterns with a comma get a US-locale retry after an exception; any
		    		// other exception falls to the outer catch, which clears the pattern and moves
		    		// on.
		    		if (dateFormat.indexOf(",") > 0)
		    		{
		    			formatter = getSimpleDateFormatUS(dateFormat);
		    			parsed = formatter.parse(date, parsePosition);
		    		}
		    		else throw e;
		    	}
		    	// A null or epoch-zero result counts as failure and is retried with US locale,
		    	// which matters for patterns with day or month names such as "EEE".
		    	if (parsed == null || parsed.getTime() == 0)
		        {
		    		formatter = getSimpleDateFormatUS(dateFormat);
		    		parsed = formatter.parse(date, parsePosition);
		        }
		    	// Clearing the pattern keeps the loop going; for "17.01.2012 23:45" the
		    	// seconds-bearing first pattern finds no ":ss" and yields null, so the next one is
		    	// tried.
		    	if (parsed == null || parsed.getTime() == 0) dateFormat = null;
		    	
		    	
	    	}
	    	catch (Exception e)
	    	{
	    		
	    		
	    		dateFormat = null;
	    	}
		    i++;
	    }
  }
  
  /**
   * Returns a new default-locale formatter on each call.
   */
  protected static SimpleDateFormat getSimpleDateFormat( String format )
  {
      SimpleDateFormat simpleDateFormat = null;
      simpleDateFormat = new SimpleDateFormat( format );
      return simpleDateFormat;
  }

  
  protected static SimpleDateFormat getSimpleDateFormatUS( String format )
  {
      SimpleDateFormat simpleDateFormat = null;
      simpleDateFormat = new SimpleDateFormat( format, Locale.US );
      return simpleDateFormat;
  }

  /**
   * The lines are read in one pass; header rows are recognised by their leading label and data
   * rows by checkLine, and the first data row also fixes the date pattern.
   */
  @Override
  public void startImport()
  {
	  FODebug.p("startImport KEHAG");
    BufferedReader reader = null;
    
    try
    {
    	// Counted before reading so progress can be given as a fraction of the file.
    	int maxCount = getLineCount();
        String line = null;
 
        // Header labels contain 'ä', so they only match when the file bytes decode to that
        // character under this charset.
        Charset charSet = Charset.forName("ISO-8859-15");
           
        FileInputStream fileInput = new FileInputStream(file);
        InputStreamReader inputReader = new InputStreamReader(fileInput, charSet);
            
        reader = new BufferedReader(inputReader);
 
        int count = 0;
        String t = "";
        DataRow dataRow = null;
        long time = 0;
        int p = 0;
        ArrayList<DataRow> list = new ArrayList<DataRow>();
        // Reset because an earlier import on this object may have set it to 2.
        start = 1;
        
        ArrayList<String> zaehlPunkte = null;
        ArrayList<String> objekte = null;
        ArrayList<String> orte = null;
        ArrayList<String> zaehlernummern = null;
        ArrayList<String> zeitreihen = null;
        ArrayList<String> obisziffern = null;
        int maxLength = -1;
        long oldTime = 0;
        
        
        while ((line = reader.readLine()) != null && isActive)
        {
          count++;
          p = (int) (((double)count/(double)maxCount) * (80)); 
          notifyListenerLine("read...", p);
          // If a header kind appears more than once, the last occurrence replaces the earlier
          // lists.
          if (line.toLowerCase().startsWith("zählpunkt") || line.toLowerCase().startsWith("zählpunktnummer"))
          {
        	  zaehlPunkte = read(line);
          }
          else if (line.toLowerCase().startsWith("objekt") || line.toLowerCase().startsWith("messstelle"))
          {
        	  objekte = read(line);
          }
          else if (line.toLowerCase().startsWith("ort") || line.toLowerCase().startsWith("nr."))
          {
        	  orte = read(line);
          }
          else if (line.toLowerCase().startsWith("zählernummer"))
          {
        	  zaehlernummern = read(line);
          }
          else if (line.toLowerCase().startsWith("zeitreihe"))
          {
        	  zeitreihen = read(line);
          }
          else if (line.toLowerCase().startsWith("obis code") || line.toLowerCase().startsWith("edis code"))
          {
        	  obisziffern = read(line);
          }
          else if (checkLine(line))
          {
	            if (dateFormat == null) 
	            {
	            	initDateFormat(line);
	           	 	// A pattern containing the separator means date and time are separate cells,
	           	 	// so values start one column later.
	           	 	if (dateFormat != null && dateFormat.indexOf(delemiter) > 0)
	        		{
	        			isDateTime = true;
	        			start = 2;
	        		}
	            }
	            
	            MyTokenizer st = new MyTokenizer(line, delemiter, "\"");
	            
	            t = st.values().get(0).replace('"', ' ').trim();
	            // Date and time cells are rejoined with the separator so the text matches a
	            // pattern like "dd.MM.yyyy;HH:mm:ss".
	            if (isDateTime) t += delemiter + st.values().get(1).replace('"',' ').trim();
	        	
	
	            if (getGMTOffset() == null)
	            {
	            	time = DateTool.getUTC(t, dateFormat);
	            }
	            else
	            {
	            	time = DateTool.getUTC(getGMTOffset(), t, dateFormat);
	            }
	            // Equal consecutive times are only logged here; store later drops the repeated
	            // rows.
	            if (oldTime > 0 && time == oldTime)
	            {
	            	FODebug.println("Time equal: File:" + file.getAbsolutePath());
	            }
	            oldTime = time;
	            
	            if (from == 0 || till == 0 || (from <= time && till >= time))
	            {
	            	dataRow = new DataRow(time);
		            // Values are stored from index 0: with start 2, token 2 becomes value 0 and
		            // token 5 becomes value 3.
		            for (int i = start; i < st.values().size(); i++)
		            {
		              // Decimal commas become dots so Double.valueOf accepts them, for example
		              // "65,800" gives 65.8.
		              t = st.values().get(i).replace(',', '.');
		              if (t.trim().equals(""))
		              {
		                dataRow.setValue(i-start, Double.NaN);
		              }
		              else if (t.trim().equals("-")) 
		              {
		                // A lone dash is read as zero, while an empty cell becomes NaN.
		                dataRow.setValue(i-start, 0.0);
		              }
		              else 
		              {
		                // Any other non-numeric cell throws here; the outer catch then ends the
		                // import before store, so no row of the file is saved.
		                dataRow.setValue(i-start, Double.valueOf(t));
		              }
		            }
		            if (maxLength < dataRow.getSize()) maxLength = dataRow.getSize();
		            list.add(dataRow);
	            }
          }
        }
        // Rows are widened to the longest row, or to the meter-point count if that is larger, so
        // each row has one value per header column; missing values become NaN.
        if (maxLength > 1)
        {
	        if (zaehlPunkte.size() > 0 && maxLength < zaehlPunkte.size()) maxLength = zaehlPunkte.size();
	        int pos = 0;
	        for (DataRow d:list)
	        {
	        	if (d.getSize() < maxLength)
	        	{
	        		pos = d.getSize();
	        		while (d.getSize() < maxLength)
	        		{
	        			d.setValue(pos++, Double.NaN);
	        		}
	        	}
	        }
        }
        // Channel mapping only runs when the last row's width equals both the meter-point and the
        // OBIS list sizes; otherwise channelNrMap keeps whatever it held before.
        if (dataRow != null && 
		    		dataRow.getSize() > 0 && 
		    		zaehlPunkte.size() == dataRow.getSize() &&
		    		obisziffern.size() == dataRow.getSize()
	   ) checkChannel(zaehlPunkte, objekte, orte, zaehlernummern, zeitreihen, obisziffern);
        
        // Clock-change rows are shifted before storing so store's adjacent-duplicate check sees
        // the corrected times.
        checkListDST(list);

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
        if (reader != null)
        {
            try { reader.close(); } catch (Exception e) { e.printStackTrace(); }
        }
    }
  }

	/**
	 * For each non-empty meter-point column it finds or creates the device channel for that point
	 * and OBIS code and records the column-to-channel mapping that store uses.
	 */
	public void checkChannel(ArrayList<String> zaehlPunkte, ArrayList<String> objekte, ArrayList<String> orte, ArrayList<String> zaehlernummern, ArrayList<String> zeitreihen, ArrayList<String> obisziffern) throws Exception
  	{
		int index = 0;
    		Channel channel = null;
    		Medium medium = null;
    		boolean first = false;
    		int channelNr = 0;
    		String obis = null;
    		String channelName = null;
    		for (String zaehlPunkt:zaehlPunkte)
    		{
	    		if (zaehlPunkt != null && zaehlPunkt.length() > 0)
	    		{
	    			obis = obisziffern.get(index);
	    			// The name joins the meter point and the OBIS text after its colon: "X" with
	    			// "1-1:1.8.0" gives "X_1.8.0"; without a colon the whole code is used because
	    			// indexOf returns -1.
	    			channelName = zaehlPunkt + "_" + obis.substring(obis.indexOf(":")+1);
	    			channelNr = -1;
	    			// Such nach Zählpunkt und OBIS
	    			for (Channel c:device.channels())
	    			{
	    				// An existing channel matches only when both the built name and the OBIS
	    				// code (ignoring case) agree.
	    				if (c.getName() != null && c.getName().equals(channelName) && c.getOBIS() != null && c.getOBIS().equalsIgnoreCase(obis))
	    				{
	    					channelNr = c.getChannelNr();
	    					break;
	    				}
	    			}
	    			if (channelNr < 0)
	    			{
	    				// Suche nach freie ChannelNr
	    				channelNr = 0;
	    				boolean ok = false;
	    				do 
	    				{
	    					channelNr++;
	    					ok = true;
	    					for (Channel c:device.channels())
	    					{
	    						if (channelNr == c.getChannelNr())
	    						{
	    							ok = false;
	    							break;
	    						}
	    					}
	    				} while (!ok);
	    			}
			    	channel = device.getChannel(channelNr);
			    	// Empty meter-point columns get no entry, so store skips their values.
			    	channelNrMap.put(index, channelNr);
	
			    	if (channel == null)
			    	{
				    	channel = device.createChannel();
				    	channel.setChannelNr(channelNr);
				    	channel.setName(channelName);
				    	channel.setOBIS(obis);
				    	channel.setType(0);
				    	channel.setFactor(1.0);
				    	if (zeitreihen != null && zeitreihen.size() > index)
				    	{
				    		medium = find(zeitreihen.get(index));
					    	channel.setMedium(medium);
					    	// Series labelled with "leistung" get factor 0.25, all others keep
					    	// 1.0.
					    	if (zeitreihen.get(index).toLowerCase().indexOf("leistung") >= 0) channel.setFactor(0.25);
				    	}
				    	else
				    	{
					    	medium = Medium.get(factory, Medium.STROM);
					    	channel.setMedium(medium);
				    	}
				    	channel.store();
			    	}
		    	
		    	// Metadata is refreshed only for channels without a meter name, so channels
		    	// already described are not overwritten.
		    	if (channel.getMeterName() == null || channel.getMeterName().trim().length() == 0)
		    	{
		    		if (zaehlernummern != null && zaehlernummern.size() > index)
		    		{
		    			channel.setMeterName(zaehlernummern.get(index));
		    		}
		    		first = true;
		    		if (zeitreihen != null && zeitreihen.size() > index)
				    	{
				    		medium = find(zeitreihen.get(index));
					    	channel.setMedium(medium);
					    	if (zeitreihen.get(index).toLowerCase().indexOf("leistung") >= 0) channel.setFactor(0.25);
				    	}
				    	else
				    	{
					    	medium = Medium.get(factory, Medium.STROM);
					    	channel.setMedium(medium);
				    	}
		    		if (zaehlernummern != null && zaehlernummern.size() > index)
		    		{
		    			channel.setMeterName(zaehlernummern.get(index));
		    		}
		    		channel.setOBIS(obis);
				    	// An existing name is replaced only when missing or when it is a "Kanal…"
				    	// name different from the built one.
				    	if (channel.getName() == null || (channel.getName().startsWith("Kanal") && !channelName.equalsIgnoreCase(channel.getName())))
				    	{
				    		channel.setName(channelName);
				    	}
		    		if (objekte != null && objekte.size() > index)
		    		{
		    			channel.setDescription(objekte.get(index));
		    			if (orte != null && orte.size() > index)
		    			{
		    				// Object and location are joined with CRLF into one description.
		    				channel.setDescription(channel.getDescription() + "\r\n" + orte.get(index));
		    			}
		    		}
		    		channel.store();
		    	}
	    	}
	    	index++;
    		}
    		// Once any channel received metadata, the loop below deletes every "Kanal…" channel
    		// that still has no meter name.
    		if (first)
    		{
    			DBObjectList<Channel> del = new DBObjectList<Channel>();
    			for (Channel ch:device.channels())
    			{
    				if (ch.getName().startsWith("Kanal") && ch.getMeterName() == null)
    				{
    					del.add(ch);
    				}
    			}
    			del.removeAll();
    		}
  	}
  	
  	/**
  	 * Tokenizes a header row with the tokenizer's default settings and drops the first cell, the
  	 * row label, so index 0 lines up with the first data column.
  	 */
  	public ArrayList<String> read(String line)
  	{
  		ArrayList<String> list = new ArrayList<String>();
  		
        MyTokenizer t = new MyTokenizer(line);
        list = t.values();
        list.remove(0);
        
  		return list;
  	}
  	
	/**
	 * "Blindleistung" maps to the reactive medium; otherwise the first medium whose unit matches
	 * ignoring case is used, and the fallback is STROM.
	 */
	public Medium find(String unit) throws Exception
  	{
		Medium ret = null;
  		if (unit.equalsIgnoreCase("Blindleistung"))
  		{
  			ret = Medium.get(factory, Medium.BLINDARBEIT);
  		}
  		else
  		{
	  		for (Medium m:factory.mediums())
	  		{
	  			if (m.getUnit().equalsIgnoreCase(unit))
	  			{
	  				ret = m;
	  				break;
	  			}
	  		}
  		}
  		if (ret == null) ret = Medium.get(factory, Medium.STROM);
  		return ret;
  	}
  	
  	/**
  	 * Saves the rows into data packages of at most 1000 rows each, placing each value on the
  	 * channel that channelNrMap gives for its column.
  	 */
  	public void store(ArrayList<DataRow> list)
    {
      try
      {
    	  int maxCount = getLineCount();
          BufferedReader reader = new BufferedReader(new FileReader(file));
          int count = 0;
          DataPackageRow row = null;
          DataPackage dataPackage = DataPackage.create(device);
          dataPackage.setPeriod(device.getPeriod());

          if (list.size() > 0)
          {
        	  ArrayList<DataRow> removeList = new ArrayList<DataRow>();
        	  
	          long lastTime = 0;
	          for (DataRow r:list)
	          {
	        	  // Only adjacent rows with equal times are caught; the first one is kept and the
	        	  // later ones are dropped.
	        	  if (lastTime > 0 && r.getTime() == lastTime)
	        	  {
	        		  removeList.add(r);
	        		  Thread.dumpStack();
	        		  
	        	  }
	        	  lastTime = r.getTime();
	          }
	          list.removeAll(removeList);
          }

          int p = 0;
          Integer channelNo = null;
          for (DataRow dataRow:list)
          {
	        	count++;
	        	p = (int) (((double)count/(double)maxCount) * (80)); 
	        	notifyListenerLine("save...", p);
	
	    		row = dataPackage.createRow(dataRow.getTime());
	    		for (int i = 0; i < dataRow.getSize(); i++)
	    		{
	    			// Adding start - 1 turns a value index back into a header index: with start 2,
	    			// value 0 reads header column 1, because the header list then has an empty
	    			// cell under the time column.
	    			channelNo = channelNrMap.get(i + start - 1);
	    			if (channelNo != null) row.addValue(channelNo, dataRow.getValue(i));
	    		}
	    		// Every 1000 rows the package is written and a new one started, which bounds the
	    		// size of each write.
	    		if (count%1000 == 0)
	    		{
	    		    factory.storeDataPackageAdd(dataPackage);
	    		    dataPackage = DataPackage.create(device);
	    	      dataPackage.setPeriod(device.getPeriod());
	    		    notifyListenerLine("save...", p);
	    		}
          }
          // Writes the remaining rows; a full last batch was already written, so an empty package
          // is skipped.
          if (dataPackage.rows().size() > 0) factory.storeDataPackageAdd(dataPackage);
          reader.close();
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

  /**
   * Scans all data rows: from becomes the time of the first row in file order and till that of the
   * last, not the minimum and maximum.
   */
  @Override
  public void initFromTill()
  {
    try
    {
      String line = null;
      BufferedReader reader = new BufferedReader(new FileReader(file));
      int count = 0;
      String t = "";
      long time = 0;
      while ((line = reader.readLine()) != null && isActive)
      {
            count++;
            line = line.trim();
            if (checkLine(line))
            {
	            if (dateFormat == null) initDateFormat(line);
	            
	            // The prefix up to the separator after index 12 covers both date and time even
	            // when they are separate cells.
	            int pos = line.indexOf(delemiter, 12);
	            t = line.substring(0, pos).replace("\"", " ").trim();
	            if (getGMTOffset() == null)
	            {
	            	time = DateTool.getUTC(t, dateFormat);
	            }
	            else
	            {
	            	time = DateTool.getUTC(getGMTOffset(), t, dateFormat);
	            }
	            // Because from is zero here, the first data row starts the range.
	            if (from == 0)
	            {
	              from = time;
	              till = time;
	            }
	            else
	            {
	              till = time;
	            }
            }
      }
      reader.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
 
  /**
   * A data row must be longer than 16 characters, start with a digit and contain '.' and ':' after
   * the first character, for example "17.01.2012 23:45;…"; header rows fail the digit test.
   */
  public boolean checkLine(String line)
  {
	  boolean ret = false;
	  if (line.length() > 16 && line.indexOf(".") > 0 &&  line.indexOf(":") > 0 && Character.isDigit(line.charAt(0)))
	  {
		  ret = true;
	  }
	  return ret;
  }

  /**
   * Each line counts at most once, for the first label it contains; the result is true once more
   * than four lines have matched, for example five header rows.
   */
  public static boolean isMyFile(ArrayList<String> lines)
  {
    boolean ret = false;
    try
    {
      int p = 0;
      for (String l:lines)
      {
        if (l.indexOf("Zählpunkt") >= 0)
        {
          p++;
        }
        else if (l.indexOf("Objekt") >= 0)
        {
          p++;
        }
        else if (l.indexOf("Ort") >= 0)
        {
          p++;
        }
        else if (l.indexOf("Zählernummer") >= 0)
        {
          p++;
        }
        else if (l.indexOf("Zeitreihe") >= 0)
        {
          p++;
        }
        else if (l.indexOf("Zählpunktnummer") >= 0)
        {
          p++;
        }
        else if (l.indexOf("Messstelle") >= 0)
        {
          p++;
        }
        else if (l.indexOf("EDIS Code") >= 0)
        {
          p++;
        }
        else if (l.indexOf("Nr.:") >= 0)
		{
			p++;
		}
        if (p > 4)
        {
          ret = true;
          break;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return ret;
  }
  
  
  /**
   * Both read loops stop before their next line; startImport still pads, maps and stores the rows
   * it already read.
   */
  @Override
  public void stopIt()
  {
    isActive = false;
  }
  
  /**
   * Works on GMT calendar fields; the last Sunday of October is found as a Sunday after the 24th,
   * when a local hour repeats.
   */
  public void checkListDST(ArrayList<DataRow> list)
  {
  	Calendar c = DateTool.getGMTCalendar();
  	DataRow firstThreeOClock = null;
  	int firstYear = -1;
  	// When 03:00 occurs more than once that day, the first 03:00 row of that year is moved back
  	// one hour (3600000 ms) for each later one found.
  	for (DataRow d:list)
  	{
  		c.setTimeInMillis(d.getTime());
  		if (c.get(Calendar.MONTH) == Calendar.OCTOBER && c.get(Calendar.DAY_OF_MONTH) > 24)
  		{
		  	if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
		  	{
			  	if ((firstThreeOClock == null || c.get(Calendar.YEAR) != firstYear) && c.get(Calendar.HOUR_OF_DAY) == 3 && c.get(Calendar.MINUTE) == 0)
			  	{
			  		firstThreeOClock = d;
			  		firstYear = c.get(Calendar.YEAR);
			  	}
			  	else if (firstThreeOClock != null && c.get(Calendar.HOUR_OF_DAY) == 3 && c.get(Calendar.MINUTE) == 0)
				{
					firstThreeOClock.setTime(firstThreeOClock.getTime() - 3600000L);
				}
		  	}
  		}
  	}
  	ArrayList<Integer> checked = new ArrayList<Integer>();
  	int checkedYear = -1;
  	// For each minute of hour 2, only the first row seen in each year is moved back one hour. Two
  	// rows at 02:15 become 01:15 and 02:15.
  	for (DataRow d:list)
  	{
		c.setTimeInMillis(d.getTime());
		if (c.get(Calendar.YEAR) != checkedYear)
		{
			checked.clear();
			checkedYear = c.get(Calendar.YEAR);
		}
		if (c.get(Calendar.MONTH) == Calendar.OCTOBER && c.get(Calendar.DAY_OF_MONTH) > 24)
		{
		  	if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && c.get(Calendar.HOUR_OF_DAY) == 2 && !checked.contains(c.get(Calendar.MINUTE)))
		  	{
		  		d.setTime(d.getTime() - 3600000L);
		  		checked.add(c.get(Calendar.MINUTE));
		  	}
		}
  	}
  }
}
