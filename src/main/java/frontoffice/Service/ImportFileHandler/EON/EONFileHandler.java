/*
 * Imports one delimited meter-reading file into a single channel of a device. The constructors
 * that take a Device prepare it: they set its type to 22 and remove placeholder channels. The
 * file-only constructors instead scan the file once through initFromTill to record the first and
 * last timestamps. startImport reads the file, takes the fifth line as the channel header, keeps
 * the data lines that checkLine accepts, picks one date pattern from the first data line with
 * initDateFormat, and collects the readings in iList. After an optional DST correction, store
 * resolves the channel through getChannel and writes the readings through a StoreHandler, whose
 * progress callbacks come back through this listener.
 */
package frontoffice.Service.ImportFileHandler.EON;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.Store.StoreHandler;
import frontoffice.Database.Communication.Store.StoreHandlerListener;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Service.ImportFileHandler.BasicFileHandler;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EONFileHandler extends BasicFileHandler implements StoreHandlerListener 
{
	
	private DBFactory	factory 		= null;
	private Device		device 			= null;
	/**
	 * from and till hold the first and last data-line timestamps in ms, as filled by initFromTill;
	 * both stay 0 until then.
	 */
	private long		from			= 0l;
	private long		till			= 0l;
	private String		delemiter 		= ";";

	/**
	 * Checked before each line is read in startImport and initFromTill; stopIt sets it to false,
	 * which ends either loop after the current line.
	 */
	boolean				isActive 		= true;
	

	/**
	 * The pattern chosen for this file; it is null until initDateFormat succeeds, and once set it
	 * is used for every later line.
	 */
	private String		dateFormat 		= null;
	ArrayList<EONData>	iList	 		= null;
	/**
	 * Built from the fifth line of the file; startImport skips storing while it is null.
	 */
	EONChannel 			eonChannel 			= null;
	
	
	 
/**
 * initDateFormat tries these patterns in array order and keeps the first that parses the first
 * data timestamp to a non-zero time, so the order decides which pattern wins when several fit the
 * same text.
 */
private String[] format={
		"yyyy-MM-dd'T'HH:mm:ss.SSSZ",			// ISO_8601
		"yyyy-MM-dd'T'HH:mm:ss.sss z",			// ISO_8601
		"dd.MM.yy HH:mm:ss",						
		"dd.MM.yy HH:mm",						
		"dd.MM.yyyy HH:mm:ss",						
		"dd.MM.yyyy HH:mm",						
	 	"EEE, d MMM yyyy HH:mm:ss Z",			// RFC_822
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
		"HH:mm:ss dd.MM.yyyy"						
	
			};				
	
	// constructor
	//======================================================================================================================
	//
	public EONFileHandler(Device device, File file, long from, long till)  
	{
		super("EONFileHandler["+file.getName()+"]");
		this.device 	= device;
		this.file		= file;
 		factory 		= device.getDBFactory();
		this.from 		= from;
		this.till 		= till;
			
		// Type 22 is written back only when it differs, so an already prepared device is not
		// stored again.
		try {
			if(device.getType()!=22)
			{
				device.setType(22);
				device.store();
			}
			
			DBObjectList<Channel> toDelete = new DBObjectList<Channel>();
			// Only when the device has exactly eight channels, each one named "Kanal" plus one
			// character (six characters in all) is collected, and the collected channels are
			// deleted in one removeAll call.
			if(device.channels().size()==8)
			{
				for(Channel channel:device.channels())
				{
					if(channel.getName().startsWith("Kanal") && channel.getName().length()==6 )
					{
						// kill empty channels
						toDelete.add(channel); 
					} 
				}
				toDelete.removeAll();
			}
			

		}
		catch (Exception ex) {
			// Failures during device preparation are printed, and the handler is still
			// constructed.
			ex.printStackTrace();
		}
	}
	
	
	public EONFileHandler(Device device, File file, long from, long till, String delemiter)  
	{
		// The delimiter is assigned only after the main constructor has run, which does not use
		// it.
		this( device, file, from, till);
		this.setName("EONFileHandler["+file.getName()+"]");
		this.delemiter 	= delemiter;
	}
	
	
	public EONFileHandler(File file)  
	{
		super("EONFileHandler["+file.getName()+"]");
		this.file		= file;
  		// initFromTill runs with the default ";" delimiter, because this constructor sets none.
  		initFromTill(); 
	}
	
	
	public EONFileHandler(File file, Integer	offset)  
	{
		super("EONFileHandler["+file.getName()+"]");
		// The offset is set before initFromTill, so the scanned timestamps are converted with it.
		gmtOffset 		= offset;
		this.file		= file;
  		initFromTill(); 
	}
	
	
	public EONFileHandler(File file, String delemiter)  
	{
		super("EONFileHandler["+file.getName()+"]");
		this.file		= file;
		// The delimiter is set before initFromTill, so the scan splits lines with it.
		this.delemiter 	= delemiter;
  		initFromTill(); 
	}

	
	
	// method to test the found date format
	//======================================================================================================================
	//
	public void initDateFormat(String line)
	{
			// The timestamp is the text before the first delimiter found at or after index 6, with
			// quotes turned into spaces; "\"01.02.2020 00:15\";1,2" gives "01.02.2020 00:15".
			int pos 	= line.indexOf(delemiter, 6);
			String date = line.substring(0,pos).replace("\"", " ").trim(); 
			

			// Removes the colon from a zone offset after a '+' found from index 20, so
			// "2020-02-01T00:15:00.000+01:00" becomes "...+0100", which the Z pattern accepts.
			pos 	= date.indexOf("+", 20);
			if(pos>0)
			{
				int pos2 = date.indexOf(":", pos);
				if(pos2>0)
					date = date.substring(0,pos2)+date.substring(pos2+1);
			}
			SimpleDateFormat s = null;
			// parse with a ParsePosition returns null on failure instead of throwing and leaves
			// the index at 0, so this one position object can be reused for the next attempt.
			ParsePosition parsePosition = new ParsePosition(0);
			Date d = null;
			
			for(int i=0;i<format.length && dateFormat==null;i++)
			{
				try{
					// Set before the attempt so the loop condition sees a success; every failure
					// path resets it to null.
					dateFormat=format[i];
					
					try{
						s= getSimpleDateFormat(dateFormat);
						d=s.parse(date, parsePosition);
					}
					catch (Exception ex) {
						
						// Only patterns that contain a comma get a Locale.US retry when parsing
						// throws; other patterns pass the exception on to the outer catch.
						if(dateFormat.indexOf(",")>0)
						{
							
							s=getSimpleDateFormatUS(dateFormat);
							d=s.parse(date, parsePosition);
						}
						else
						{
							throw ex;
						}
						
					}
					
					
					// A null or epoch-zero result is retried with Locale.US, which matters for
					// month or day names when the default locale is not English.
					if(d==null || d.getTime()==0)
					{
						// try US format
						s=getSimpleDateFormatUS(dateFormat);
						d=s.parse(date, parsePosition);
						
						
					}
					
                
			    	// When there is still no usable date, the pattern is cleared so the loop tries
			    	// the next one; if no pattern works, dateFormat stays null.
			    	if(d==null || d.getTime()==0)
			    		dateFormat=null;
				}
				catch (Exception ex) {
					ex.printStackTrace();
					dateFormat=null;
				}  
			}
	}	
	
	/**
	 * Creates a new instance on each call, using the default locale and time zone.
	 */
	protected static  SimpleDateFormat getSimpleDateFormat(String format)
	{SimpleDateFormat simpleDateFormat = null;
	 simpleDateFormat = new SimpleDateFormat(format);
	 return simpleDateFormat;
	}
	
	protected static  SimpleDateFormat getSimpleDateFormatUS(String format)
	{SimpleDateFormat simpleDateFormat = null;
	 simpleDateFormat = new SimpleDateFormat(format, Locale.US);
	 return simpleDateFormat;
	}
	//======================================================================================================================
	//
	public void startImport()
	{
		try {
			
			// Total line count from the base class, used only to scale the progress value.
			int maxCount = getLineCount();
			
			
			
			
			String 	line = null;
			BufferedReader f  = new BufferedReader(new FileReader(file));
			int count=0;
			int p = 0;
			
			iList		= new ArrayList<EONData>();
			EONData iLonData = null;
			
			while((line = f.readLine())!=null && isActive)
			{
				
				count++;
				p=(int)((double)count/(double)maxCount*80d);
				notifyListenerLine("read...",p);
				
				// The fifth physical line, counted before any filtering, is taken as the channel
				// header whether or not checkLine accepts it.
				if(count==5)
				{
					eonChannel = new EONChannel(line);
				}
				
				if(checkLine(line))
				{
					// The pattern is detected once, from the first accepted line.
					if(dateFormat==null)
					{
						initDateFormat(line);
					}
					
			    	
					try {
						// Readings with time 0 or marked not valid are logged and dropped; a parse
						// exception skips only that line.
						iLonData = new EONData(line, dateFormat, delemiter);
						// valid entries - time>0 and some value
						
						if(iLonData.getTime()>0 && iLonData.isValid())
							iList.add(iLonData);
						else
							FODebug.println(dateFormat+" EData:"+line);
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
					
				}
			}
			
			// With the file closed, the readings get the DST correction when no fixed GMT offset
			// is set. They are stored only if there is at least one reading and a header line, and
			// if stopIt ended the loop early, the readings read so far are still stored.
			f.close();
		
	    	
	    	
			// check for DST ====================================================================================================
			if(getGMTOffset()==null)
				checkListDST(iList);
			
			//check for data ===============================================================================================================
			if(iList.size()>0 && eonChannel!=null)
			{
				
				store();
			}
			
			
		}catch(Exception e ) {
			e.printStackTrace();
		}
	}

	
	public Channel getChannel()  throws Exception
	{
		// Looks the channel up by the header's number and creates it, with factor 1 and the
		// header's unit, when it is missing.
		Channel channel = device.getChannel(eonChannel.getChannelNr());
		if(channel==null)
		{
			channel = device.createChannel();
			channel.setChannelNr(eonChannel.getChannelNr());
			channel.setName(eonChannel.getName());
			channel.setFactor(1); // is exact the same
			channel.setFreeUnit(eonChannel.getUnit());
			
			// The medium defaults to id 1, becomes id 11 for a "kvar" unit, and otherwise becomes
			// the first medium whose unit matches the channel's unit, ignoring case.
			Medium medium = device.getDBFactory().getMedium(1);
			if(eonChannel.getUnit().equalsIgnoreCase("kvar"))
			{
				medium = device.getDBFactory().getMedium(11); 
			}
			else
			{
				for(Medium m:device.getDBFactory().mediums())
				{
					if(m.getUnit().equalsIgnoreCase(channel.getUnit()))
					{
						medium = m;
						break;
					}
				}
			}
			channel.setMedium(medium);
			channel.store();
		}
		
		
		// An existing channel whose name differs from the header is renamed and gets the header's
		// unit.
		if(!channel.getName().equalsIgnoreCase(eonChannel.getName()))
		{
			channel.setName(eonChannel.getName());
			channel.setFreeUnit(eonChannel.getUnit());
			channel.store();
		} 
	
		// The device description and period are brought into line with the header and with 900,
		// and each is stored only when it changes.
		if(!device.getDescription().equalsIgnoreCase(eonChannel.getDeviceName()))
		{
			device.setDescription(eonChannel.getDeviceName());
			device.store();
		}
		
		if(device.getPeriod()!=900)
		{
			device.setPeriod(900);
			device.store();
		}
		return channel;
	}
	
	/**
	 * Resolves the channel, queues every reading in iList and writes them in one
	 * StoreHandler.store call; exceptions are printed, not rethrown.
	 */
	public void store() 
	{
		try {
			
			Channel channel = getChannel();
			// Passing this makes StoreHandler report back through notifyListenerStore and
			// notifyListenerStoreReady.
			StoreHandler storeHandler = new StoreHandler(this, device, false);
			for(EONData eonData:iList)
			{
				storeHandler.add(channel,eonData.getTime(), eonData.getValue());
			}
			storeHandler.store();
			
			
		}catch(Exception e ) {
			e.printStackTrace();
		}
	}
	
	
	
	public long getFrom()
	{
		return from;
	}
	public long getTill()
	{
		return till;
	}
	
	/**
	 * Reads the whole file once for its time range without building readings, using the same line
	 * filter and timestamp extraction as startImport.
	 */
	public void initFromTill()
	{
		try {			
			String 	line = null;
			BufferedReader f  = new BufferedReader(new FileReader(file));
			int count=0;
			
			String 	t 	= "";
			long time = 0;
			
			while((line = f.readLine())!=null && isActive)
			{
				count++;
				
				if(checkLine(line))
				{	
					if(dateFormat==null)
					{
						initDateFormat(line);
					}
					int pos = line.indexOf(delemiter,6);
					t 	= line.substring(0,pos).replace("\"", " ").trim();
					
					if(getGMTOffset()==null)
						time = DateTool.getUTC(t,dateFormat);
					else
						time = DateTool.getUTC(getGMTOffset(),t,dateFormat);
					
					
					// The first data line sets from and each later one overwrites till, so till
					// ends as the last line's time; with a single data line, till stays 0.
					if(from==0)
						from = time;
					else
						till = time;
					
				}
			}
			f.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// stops the import
	//======================================================================================================================
	//
	public void stopIt()
	{
		isActive = false;
	}
	
	
	protected boolean checkLine(String line) 
	{
		// Rejects lines shorter than 7 characters after trimming, comment lines starting with "#",
		// and header lines starting with "Datum".
		boolean checkLine=false;

		if(line.trim().length()<7)
			return false;
		if(line.trim().startsWith("#"))
			return false;
		if(line.trim().startsWith("Datum"))
			return false;
		
		// A data line needs at least two fields and more than three digits in the first field;
		// "01.02.2020 00:15;1,2" has 12 digits and passes, while "Zeit;Wert" has none and fails.
		MyTokenizer m = new MyTokenizer(line, delemiter);
		if(m.values().size()<2)
			return checkLine;
		
		String d = m.values().get(0);
		int c=0;
		for(int i=0;i<d.length();i++)
		{
			if(Character.isDigit(d.charAt(i)))
				c++;
		}
		
		if(c>3)
			checkLine=true;
		
		return checkLine;
	}
	
	// DST correction - correction with in summer time - only the first action is valid 
	//======================================================================================================================
	//
	public void checkListDST(ArrayList<EONData> list)
	{
		// Needs the list in file order. On Sundays 25–31 October, the first reading at each 02:MM
		// (GMT calendar) moves back one hour, and later repeats stay. Example: two 02:15 readings
		// become 01:15 and 02:15. Each minute is shifted at most once per year.
		Calendar c = DateTool.getGMTCalendar();
		// Minutes already shifted in the current year; the list is cleared when a reading from
		// another year appears.
		ArrayList<Integer> checked = new ArrayList<Integer>();
		int checkedYear = -1;
	
		for(EONData d:list)
		{	
			c.setTimeInMillis(d.getTime());
			if(c.get(Calendar.YEAR)!=checkedYear)
			{
				checked.clear();
				checkedYear=c.get(Calendar.YEAR);
			}
			
			if(
				c.get(Calendar.MONTH)==Calendar.OCTOBER && 
				c.get(Calendar.DAY_OF_MONTH)>24 && 				// 25.10.-31.10. -try to find the last sunday in october
				c.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY &&	// coming from summer time to winter time
				c.get(Calendar.HOUR_OF_DAY)==2 &&				// if the switch happen its at 2 o'clock
				!checked.contains(c.get(Calendar.MINUTE)))		// the minutes are not checked already
			{
				d.setTime(d.getTime()-3600000);					// correct 1 hour
				checked.add(c.get(Calendar.MINUTE));					// and put it into the check list
			}
		}
	}
	//======================================================================================================================
	//
	public static synchronized boolean isMyFile(ArrayList<String> lines)
	{
		boolean ret=false;
		// Returns true only for more than three lines of which any contains "Liste der Linien".
		if(lines.size()>3)
		{
			for(int i=0;i<lines.size();i++)
			{
				if(lines.get(i).indexOf("Liste der Linien")>=0)
				{
					ret=true;
					break;
				}
			}
		}
			
		return ret;
	}
	
	
	
	//======================================================================================================================
	//
	public void notifyListenerStore(String name, int p)
	{
		// These StoreHandlerListener callbacks forward store progress and completion to the base
		// class's listeners.
		notifyListenerLine(name, p);
	}
	
	//======================================================================================================================
	//
	public void notifyListenerStoreReady()
	{
		notifyListenerReady();
	}
	
	
	// main
	//======================================================================================================================
	//
	public static void main( String[] args )
	{
	}
}
