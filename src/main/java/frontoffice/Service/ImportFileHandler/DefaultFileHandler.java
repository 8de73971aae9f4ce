/*
 * Imports a delimited text file of timestamped readings into a device's channels. A constructor
 * either takes the device and a time window, or only the file, in which case initFromTill scans
 * the data lines to set from and till to the earliest and latest timestamp. startImport then reads
 * the file again: a header line among the first two lines creates or updates channels, checkLine
 * drops non-data lines, initDateFormat picks the timestamp pattern from the first data line, and
 * each numeric column is handed to a StoreHandler, which stores everything at the end. The
 * detected pattern, the delimiter (which checkLine may switch to tab) and isDateTime are shared
 * fields, so what initFromTill leaves behind carries into startImport.
 */
package frontoffice.Service.ImportFileHandler;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.Store.DSTCheck;
import frontoffice.Database.Communication.Store.StoreHandler;
import frontoffice.Database.Communication.Store.StoreHandlerListener;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DataRow;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Toolbox;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Implements StoreHandlerListener so the StoreHandler built in startImport can take this object as
 * its listener; the two notify methods at the end pass its progress on to this handler's own
 * listeners.
 */
public class DefaultFileHandler extends BasicFileHandler implements StoreHandlerListener {

	private DBFactory factory = null;
	private Device device = null;
	private long from = 0;
	private long till = 0;
	/**
	 * Column separator; getDelemiterCount looks only at its first character. checkLine switches it
	 * to a tab, and so does the file-and-offset constructor when the semicolon scan finds no
	 * timestamp.
	 */
	private String delemiter = ";";
	
	/**
	 * Cleared by stopIt; both read loops test it after reading each line, so they end before
	 * handling the next one.
	 */
	boolean isActive = true;
	/**
	 * True when date and time sit in separate columns; the timestamp is then the first column, the
	 * delimiter and the column just before the first value column.
	 */
	boolean isDateTime = false;
	
	/**
	 * Pattern chosen by initDateFormat; null until a data line has matched, and set back to null
	 * by startImport for semicolon-split patterns.
	 */
	private String dateFormat = null;
	/**
	 * Tried in this order and the first that yields a non-zero date wins. Parsing with a
	 * ParsePosition accepts a match on a prefix of the text, so a shorter pattern listed earlier
	 * can win over a longer one, e.g. dd.MM.yyyy HH:mm against a value that also has seconds.
	 */
	private String[] format = new String[] {
		"dd.MM.yyyy HH:mm", 
		"dd.MM.yyyy,HH:mm",
		
		"dd.MM.yy HH:mm:ss", 
		"dd.MM.yy HH:mm", 
		
		"dd.MM.yyyy HH:mm:ss",		
		"dd.MM.yyyy,HH:mm:ss",

		"EEE, d MMM yyyy HH:mm:ss Z", 
		"yyyyy.MMMMM.dd GGG hh:mm aaa", 
		"yyyy.MM.dd G 'at' HH:mm:ss z", 
		"yyMMddHHmmssZ", 
		
		"yyyy-MM-dd HH:mm", 
		"yyyy-MM-dd HH:mm:ss", 
		
		"dd-MM-yyyy HH:mm:ss", 
		"dd-MM-yy HH:mm:ss", 
		
		"dd-MM-yyyy HH:mm",
		"dd-MM-yy HH:mm",

		"dd/MM/yyyy HH:mm:ss",
		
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
		"dd.MM.yyyy;HH:mm",
		
	};
	
	/**
	 * Parser in the default locale with a fresh Calendar for the default time zone.
	 */
	protected static SimpleDateFormat getSimpleDateFormat(String dateFormat) {
		SimpleDateFormat ret = null;
		ret = new SimpleDateFormat(dateFormat);
		ret.setCalendar(Calendar.getInstance());
	    return ret;
	}

	
	/**
	 * Same pattern in the US locale, so English month and weekday names parse whatever the default
	 * locale is.
	 */
	protected static SimpleDateFormat getSimpleDateFormatUS(String dateFormat) {
		SimpleDateFormat ret = null;
		ret = new SimpleDateFormat(dateFormat, Locale.US);
	    return ret;
	}

	
	public void initDateFormat(String line) {
		
		line = this.remove(line);
		String firstValue = null;
		
		int start = 12;
		{
			int pos = line.indexOf(delemiter, start);
			firstValue = line.substring(0,  pos);
		}
		// Quotes become spaces and are trimmed away, so quoted timestamps parse too.
		firstValue = firstValue.replace("\"", " ").trim();
		
		SimpleDateFormat df = null;
		ParsePosition pp = new ParsePosition(0);
		Date d = null;

		// The loop stops as soon as dateFormat stays set; every failed attempt puts it back to
		// null.
		for(int i=0; i<this.format.length && this.dateFormat==null; i++) {

			try {				
				this.dateFormat = this.format[i];
								
				try {
					df = DefaultFileHandler.getSimpleDateFormat(this.dateFormat);
					d = df.parse(firstValue, pp);
				}
				catch(Exception ex) {
					// A parse exception is retried in the US locale only for patterns with a
					// comma; any other exception reaches the outer catch and the pattern is
					// discarded.
					if(this.dateFormat.indexOf(",")>0) {
						df = DefaultFileHandler.getSimpleDateFormatUS(this.dateFormat);
						d = df.parse(firstValue, pp);
					}
					else {
						throw ex;
					}
				}
				// A null result or the epoch itself counts as no match and is retried in the US
				// locale.
				if(d==null || d.getTime()==0) {
					df = DefaultFileHandler.getSimpleDateFormatUS(this.dateFormat);
					d = df.parse(firstValue, pp);
				}
				
				if(d==null || d.getTime()==0) {
					this.dateFormat = null;
				}				
			} 
			catch (Exception e) {
				this.dateFormat = null;
			}
		}
	}
	
	/**
	 * from and till bound the timestamps kept by startImport; a 0 in either turns the filter off.
	 */
	public DefaultFileHandler(Device device, File file, long from, long till) {
		super("DefaultFileHandler");
		setName("DefaultFileHandler["+file.getName()+"]");
		this.device = device;
		this.file = file;
		this.factory = device.getDBFactory();
		this.from = from;
		this.till = till;
	}

	public DefaultFileHandler(Device device, File file, long from, long till, String delemiter) {
		this(device, file, from, till);
		this.delemiter  = delemiter;
	}

	/**
	 * No device or factory is set here; from and till come from scanning the file.
	 */
	public DefaultFileHandler(File file) {
		super("DefaultFileHandler");
		this.file = file;
		this.initFromTill();
	}

	/**
	 * If the semicolon scan found no timestamp (from still 0), the file is scanned again with a
	 * tab delimiter.
	 */
	public DefaultFileHandler(File file, Integer gmtOffset) {
		super("DefaultFileHandler");
		this.gmtOffset = gmtOffset;
		this.file = file;
		this.initFromTill();
		if(this.from==0) {
			this.delemiter = "\t";
			this.initFromTill();
		}
	}
	
	public DefaultFileHandler(File file, String delemiter) {
		super("DefaultFileHandler");
		this.file = file;
		this.delemiter = delemiter;
		this.initFromTill();
	}
	
	@Override
	public void startImport() {
		FileInputStream fis = null;
		InputStreamReader isr = null;
		ArrayList<ChannelDesc> channelDescList = null;
		ChannelDesc channelDesc = null;
		try {
			DSTCheck dstCheck = new DSTCheck();
			StoreHandler stsoreHandler = new StoreHandler(this, this.device, false);
			int maxCount = this.getLineCount();
			String line = null;
			Charset charSet = Charset.forName("ISO-8859-15");
			
			fis =  new FileInputStream(file);
			isr = new InputStreamReader(fis, charSet);
			
			BufferedReader br = new BufferedReader(isr);
			

			int count = 0;
			String tmp = "";
			long time = 0;
			int p = 0;
			// Index of the first value column; 1 unless date and time take more than one column.
			int start = 1;
			
			String channelLine = null;
			
			// start is local here, so a semicolon-split pattern left by initFromTill is dropped
			// and detected again on the first data line, which also recomputes start.
			if(this.dateFormat!=null && this.dateFormat.indexOf(";")>0) {
				this.isDateTime   = true;
				this.dateFormat = null;
			}
			
			while( (line = br.readLine()) != null && this.isActive) {
				
				count++;
				line = this.remove(line);
				p = (int)(((double)count/(double)maxCount)*80.0);
				this.notifyListenerLine("read...", p);
												
				if((count==1 || count==2) && this.isChannelNameLine(line)) {
					channelLine = line;
					channelDescList = null;
					if(channelLine!=null) {
						try {
						    channelDescList = this.readChannelDesc(channelLine);
						    this.updateChannel(channelDescList);
						}
						catch(Exception ex) {
							ex.printStackTrace();
						}
					}
					continue;
				}
				// checkLine may also switch the delimiter to tab before the line is tokenized
				// below.
				if(!this.checkLine(line))
					continue;

				if(this.dateFormat==null) {
					this.initDateFormat(line);
					
					// A pattern containing the delimiter means date and time are separate columns;
					// start then moves forward from 1 while the column there holds a colon or the
					// delimiter, stopping at 4. Example: columns 01.02.2020, 12:00, 5,3 give start
					// 2.
					if(this.dateFormat!=null && this.dateFormat.indexOf(this.delemiter)>0) {
						this.isDateTime = true;
						MyTokenizer mt = new MyTokenizer(line, this.delemiter, "\"");
						for(start = 1; (start<4 && start<mt.values().size() && (mt.values().get(start).indexOf(":")>=0 || mt.values().get(start).indexOf(this.delemiter)>=0)); start++) {
						}				
					}
				}
				MyTokenizer mt = new MyTokenizer(line, this.delemiter, "\"");
				
				tmp = mt.values().get(0);
				tmp = tmp.replace('"', ' ').trim();
				// Rebuilds the split timestamp, e.g. 01.02.2020 plus ; plus 12:00.
				if(this.isDateTime==true) {
					tmp = tmp + this.delemiter + mt.values().get(start-1).replace('"', ' ').trim();
				}
				// Without a GMT offset the parsed time goes through dstCheck; with one, the offset
				// is passed to DateTool instead.
				if(this.getGMTOffset()==null)
					time = dstCheck.check(DateTool.getUTC(tmp, this.dateFormat));
				else
					time = DateTool.getUTC(this.getGMTOffset().intValue(), tmp, this.dateFormat);
				
				// Rows outside from..till (both ends kept) are skipped, but only when both bounds
				// are set.
				if(this.from!=0 && this.till!=0 && (time<this.from || time>this.till)) {
					continue;
				}
					
				double val = Double.NaN;
				// Counts every column from start, numeric or not, so it stays aligned with the
				// ChannelDesc indices, which count header columns after the time columns.
				int cCount = 0;
				for(int i=start; i<mt.values().size(); i++) {
					tmp = mt.values().get(i);
					val = Toolbox.readDouble(tmp);
					
					// NaN values are never added. Without a header the first value column goes to
					// channel 1, the next to 2, and so on; with one, the last description whose
					// index matches wins and a column without one is dropped.
					if(!Double.isNaN(val)) {
						if(channelDescList!=null) {
							channelDesc = null;
							for(ChannelDesc desc : channelDescList)
								if(desc.getIndex()==cCount) channelDesc = desc;
							if(channelDesc!=null)
								stsoreHandler.add(channelDesc.getChannelNr(), time, val);
						}
						else
							stsoreHandler.add(i-start+1, time, val);
					}
					cCount++;
				}
			} /*while line */
			br.close();

			stsoreHandler.store();
			
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Newest first. The comparator returns the difference in whole seconds, so rows less than a
	 * second apart compare equal and, since Collections.sort is stable, keep their order.
	 */
	public static synchronized void sortByTimeDesc(ArrayList<DataRow> dataList) {
		Comparator<DataRow> myComparator;
		myComparator = new Comparator<DataRow>() {
            @Override
            public int compare(DataRow t1, DataRow t2) {
                long diff = t2.getTime()-t1.getTime(); /* diff in msec */
                return (int)(diff/1000);
            }
        };
        
        Collections.sort(dataList, myComparator);
	}

	/**
	 * Oldest first with the same whole-second comparison, e.g. times of 1500 and 1000 ms compare
	 * as 0.
	 */
	public static synchronized void sortByTime(ArrayList<DataRow> dataList) {
		Comparator<DataRow> myComparator;
		myComparator = new Comparator<DataRow>() {
            @Override
            public int compare(DataRow t1, DataRow t2) {
                long diff = t1.getTime()-t2.getTime(); /* diff in msec */
                return (int)(diff/1000);
            }
        };
        
        Collections.sort(dataList, myComparator);
	}
	
	/**
	 * A header line starts, in any case, with zeit, datum, time or date, holds at least one
	 * delimiter character and has a [ after its first character.
	 */
	public boolean isChannelNameLine(String line) {
		boolean ret = false;
		if((line.toLowerCase().startsWith("zeit") || 
		   line.toLowerCase().startsWith("datum") ||
		   line.toLowerCase().startsWith("time") ||
		   line.toLowerCase().startsWith("date")) &&
		   this.getDelemiterCount(line)>0 &&
		   line.indexOf("[")>0) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Only the first character of the delimiter is counted.
	 */
	public int getDelemiterCount(String line) {
		int count = 0;
		for(int i=0; i<line.length(); i++) {
			if(line.charAt(i)==this.delemiter.charAt(0)) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * cIndex advances for every non-time column even when no description is built, so each
	 * description keeps the position of its column in the data lines.
	 */
	public ArrayList<ChannelDesc> readChannelDesc(String line) throws Exception {
		ArrayList<ChannelDesc> ret = new ArrayList<ChannelDesc>();
		ArrayList<String> channelNames = this.getChannelNames(line);
		String name = null;
		ChannelDesc channelDesc = null;
		int cIndex = 0;
		for(String channelName : channelNames) {
			name = this.getName(channelName);
			channelDesc = this.getChannelDesc(cIndex, name, channelName);
			if(channelDesc!=null)
				ret.add(channelDesc);
		    cIndex++;
		}
		return ret;
	}
	
	/**
	 * Skips descriptions whose unit maps to no Medium. Creates the channel if the device lacks its
	 * number; fully updates and renames an existing channel whose name differs and is null, empty
	 * or starts with kanal; otherwise updates medium, factor, offset and type, keeping the name.
	 */
	public void updateChannel(ArrayList<ChannelDesc> channelDescList) throws Exception {
		Channel channel = null;
		Medium medium = null;
		for(ChannelDesc channelDesc : channelDescList) {
			medium = this.find(channelDesc.getUnit());
			if(medium==null) {
				continue;
			}
			channel = this.device.getChannel(channelDesc.getChannelNr());
			if(channel==null) {
				channel = this.device.createChannel();
				channel.setChannelNr(channelDesc.getChannelNr());
				channel.setName(channelDesc.getName());
				channel.setFactor(channelDesc.getFactor());
				channel.setOffset(channelDesc.getOffset());
				channel.setType(channelDesc.getChannelType());
				channel.setMedium(medium);
				channel.store();
				continue;
			}
			// Example: an existing channel named Kanal 3 with header name Strom is renamed; one
			// named Pumpe keeps its name.
			if((channel.getName()==null || !channel.getName().equalsIgnoreCase(channelDesc.getName())) && (channel.getName()==null || channel.getName().length()==0 || channel.getName().toLowerCase().startsWith("kanal"))) {
				channel.setName(channelDesc.getName());
				channel.setMedium(medium);
				channel.setFactor(channelDesc.getFactor());
				channel.setOffset(channelDesc.getOffset());
				channel.setType(channelDesc.getChannelType());
				channel.store();
				continue;
			}
			// Exact double comparison; equal factor and offset mean no write, even if medium or
			// type differ.
			if(channel.getFactor()==channelDesc.getFactor() && channel.getOffset()==channelDesc.getOffset()) {
				continue;
			}
			channel.setMedium(medium);
			channel.setFactor(channelDesc.getFactor());
			channel.setOffset(channelDesc.getOffset());
			channel.setType(channelDesc.getChannelType());
			channel.store();
			
		}
	}
	
	
	/**
	 * Nm³ maps straight to the gas medium; any other unit gets the first medium whose unit matches
	 * ignoring case, or null. The superscript 3 (code 179) survives remove, which keeps only
	 * characters below 187.
	 */
	public Medium find(String unit) throws Exception {
		Medium ret = null;
		
		if(unit.equalsIgnoreCase("Nm\u00b3")) {
			ret = Medium.get(this.factory, Medium.GAS);
			return ret;
		}
		
		Iterator iterator = this.factory.mediums().iterator();
		while(iterator.hasNext()) {
			Medium tmm = (Medium) iterator.next();
			if(tmm.getUnit().equalsIgnoreCase(unit)) {
				ret = tmm;
				return ret;
			}
		}	
		return ret;
	}
	
	/**
	 * Cuts the name before the [ (or else before a ;) together with the character just in front of
	 * it, so Strom [kWh] gives Strom.
	 */
	public String getName(String channelName) {
		String ret = channelName;
		int cPos = channelName.indexOf('[');
		if(cPos>0) {
			ret = channelName.substring(0, cPos-1).trim();
		}
		else {
			cPos = channelName.indexOf(';');
			if(cPos>0) {
				ret = channelName.substring(0, cPos-1).trim();
			}
			else
				ret = channelName;
		}
		return ret;
	}

	/**
	 * Splits the bracketed text on |. Four or more parts give channel number, unit, factor, offset
	 * and, from the fifth part, type; a single part is only the unit, numbered cIndex+1 with
	 * factor 1 and offset 0; two or three parts return null, so the column is left out. Without
	 * brackets the column gets number cIndex+1 and unit kWh. Example: Strom [3|kWh|0.5|0|1] gives
	 * channel 3, factor 0.5, type 1.
	 */
	public ChannelDesc getChannelDesc(int cIndex, String name, String channelName) {
		ChannelDesc ret = null;
		int channelNr = 0;
		double factor = 1.0;
		double offset = 0.0;
		String unit = "kWh";
		int channelType = 0;
		
		int cPos = channelName.indexOf('[');
		String channelDesc = null;		
		if(cPos>0) {
			int cPos2 = channelName.indexOf(']');
			channelDesc = channelName.substring(cPos+1, cPos2).trim();
			MyTokenizer mt = new MyTokenizer(channelDesc, "|");	
			if(mt.values().size()>3) {
				channelNr = mt.getInt(0);
				unit = mt.get(1);
				factor = mt.getDouble(2);
				offset = mt.getDouble(3);
				channelType = mt.getInt(4);
				ret = new ChannelDesc(name, channelNr, cIndex, unit, factor, offset, channelType);

			}
			else {
				if(mt.values().size()>3) {
					channelNr = mt.getInt(0);
					unit = mt.get(1);
					factor = mt.getDouble(2);
					offset = mt.getDouble(3);
					
					ret = new ChannelDesc(name, channelNr, cIndex, unit, factor, offset, channelType);
				}
				else {
					if(mt.values().size()==1) {
						unit = mt.get(0);
						channelNr = cIndex+1;
						factor = 1.0;
						offset = 0.0;
						ret = new ChannelDesc(name, channelNr, cIndex, unit, factor, offset, channelType);
					}
				}
			}
		}
		else {
			channelNr = cIndex+1;
			unit = "kWh";
			factor = 1.0;
			offset = 0.0;
			ret = new ChannelDesc(name, channelNr, cIndex, unit, factor, offset, channelType);				
		}
		return ret;
	}

	/**
	 * Splits without a quote character and drops columns named exactly zeit, datum, timestamp,
	 * date or time in any case, so the first remaining name has index 0, like the first value
	 * column in startImport.
	 */
	public ArrayList<String> getChannelNames(String line) {
		ArrayList<String> list = new ArrayList<String>();
		MyTokenizer mt = new MyTokenizer(line, this.delemiter);
		for(String channelName : mt.values()) {
			String _cn = channelName.toLowerCase();
			if(_cn.equalsIgnoreCase("zeit") || 
			   _cn.equalsIgnoreCase("datum") || 
			   _cn.equalsIgnoreCase("timestamp") ||
			   _cn.equalsIgnoreCase("date") ||
			   _cn.equalsIgnoreCase("time")
			)
				continue;
			list.add(channelName);
		}
		return list;
	}
	
	/**
	 * Writes already parsed rows to the factory, each row's values going to channels 1 to n by
	 * position. Progress uses the file's line count as the total.
	 */
	public void store(ArrayList<DataRow> dataList) {
		try {
			
			int maxCount = this.getLineCount();
			BufferedReader br = new BufferedReader(new FileReader(this.file));
			int count = 0;
	        DataPackageRow row = null;
	        
		    DataPackage dataPackage = DataPackage.create(this.device);
		    dataPackage.setPeriod(this.device.getPeriod());
		    int ci = 0;
		    int p = 0;
		    
		    for( DataRow dataRow : dataList) {
		    	
		    	count++;
				p = (int)(((double)count/(double)maxCount)*80.0);
				
				this.notifyListenerLine("save...", p);
				
				row = dataPackage.createRow(dataRow.getTime());
				ci = 1;
				for(int i=0; i<dataRow.getSize(); i++) {					
					row.addValue(ci, dataRow.getValue(i));
					ci++;
				}
				
				// Every 1000th row flushes the current package and starts a new one with the same
				// period.
				if(count%1000==0) {
					this.factory.storeDataPackage(dataPackage);
					dataPackage = DataPackage.create(this.device);
				    dataPackage.setPeriod(this.device.getPeriod());
				    this.notifyListenerLine("save...", p);
				}
		    }
		    
		    // ci ends one past the size of the last row, so this holds only after at least one
		    // row, and only when that row had fewer than 19 values and the device type is 1.
		    if(this.device.getType()==1 && ci>0 && ci<20) {
		    	ViterraHandler.addViterra(dataPackage);
		    }
		    
		    if(dataPackage.rows().size()>0)
		        this.factory.storeDataPackage(dataPackage);

		    br.close();

		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}	

	@Override
	public long getFrom() {
		return this.from;
	}

	@Override
	public long getTill() {
		return this.till;
	}

	/**
	 * Keeps only characters with code below 187, e.g. drops ä (228) and ü (252) but keeps ³ (179)
	 * and ° (176).
	 */
	public String remove(String org) {
		String ret = "";
		char c = 0;
		for(int i=0; i<org.length(); i++) {
			c = org.charAt(i);
			if(c<187)
				ret = ret + c;
		}
		return ret;
	}
	
	/**
	 * Scans the data lines in the detected charset and sets from to the earliest and till to the
	 * latest timestamp, with no header handling and without dstCheck. dateFormat, isDateTime and
	 * the delimiter are left as found for startImport.
	 */
	@Override
	public void initFromTill() {
		try {
			String line = null;
			CharsetDetector charSetDetector = new CharsetDetector();
			Charset charset = charSetDetector.detectCharset(this.file);
			
			FileInputStream fis = new FileInputStream(this.file); 
			InputStreamReader isr = new InputStreamReader(fis, charset);
			BufferedReader br = new BufferedReader(isr);
			
			int count = 0;
			String tmp = "";
			FODebug.p("charset:"+ charset);
			long time = 0;
			int start = 1;
			this.isDateTime   = false;
			
			while( (line = br.readLine()) != null && this.isActive) {
				
				count++;
				line = this.remove(line);
				
				if(!this.checkLine(line))
					continue;
				
				if(this.dateFormat==null) {
					this.initDateFormat(line);
					
					if(this.dateFormat!=null && this.dateFormat.indexOf(this.delemiter)>0) {
						this.isDateTime = true;
						MyTokenizer mt = new MyTokenizer(line, this.delemiter, "\"");
						for(start = 1; (start<4 && start<mt.values().size() && (mt.values().get(start).indexOf(":")>=0 || mt.values().get(start).indexOf(this.delemiter)>=0)); start++) {
						}				
					}
				}
				MyTokenizer mt = new MyTokenizer(line, this.delemiter, "\"");
				
				tmp = mt.values().get(0);
				tmp = tmp.replace('"', ' ').trim();
				if(this.isDateTime==true)
					tmp = tmp + this.delemiter + mt.values().get(start-1).replace('"', ' ').trim();
				if(this.getGMTOffset()==null)
					time = DateTool.getUTC(tmp, this.dateFormat);
				else
					time = DateTool.getUTC(this.getGMTOffset().intValue(), tmp, this.dateFormat);

				// The first timestamp seeds both bounds and later ones only widen them; 10:00,
				// 09:00, 11:00 end as from 09:00 and till 11:00.
				if(this.from==0) {
					this.from = time;
					this.till = time;
				}

				if(this.from!=0 && time<this.from) {
					this.from = time;
					continue;
				}

				if(this.till!=0 && time<=this.till) {
					continue;
				}

				this.till = time;
			}
			br.close();

		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes both read loops stop before the next line; startImport still stores the values read so
	 * far.
	 */
	@Override
	public void stopIt() {
		this.isActive = false;
	}

	/**
	 * Accepts a line only if, trimmed, it has at least 7 characters, does not start with #, Datum
	 * or Zeit, splits into at least two columns and its first column holds more than three digits;
	 * 01.02.2020;5 passes, Zeit;Wert does not.
	 */
	protected boolean checkLine(String line) {
		// Zeile wird geprüft und ein Komentar wird abgebrochen
		boolean checkLine = false;
		
		if(line.trim().length()<7) {
			return (checkLine = false); 
		}
			
		// # Kommentar
		if(line.trim().startsWith("#")) {
			return (checkLine = false); 
		}
		if(line.trim().startsWith("Datum") || line.trim().startsWith("Zeit")) {
			return (checkLine = false); 
		}
		// Side effect: when the current delimiter is absent but a tab appears after the first
		// character, the delimiter becomes a tab for all later lines.
		if(line.indexOf(this.delemiter)<0 && line.indexOf("\t")>0) {
			this.delemiter = "\t";
		}
		MyTokenizer mt = new MyTokenizer(line, this.delemiter, "\"");
		if(mt.values().size()<2) {
			return (checkLine = false); 
		}
		String firstValue = mt.values().get(0);
		int c = 0;
		for(int i=0; i<firstValue.length(); i++) {
			if(Character.isDigit(firstValue.charAt(i)))
				c++;
		}
		
		if(c>3)
			checkLine = true;
		return checkLine;
	}
	
	/**
	 * Works in GMT on the last Sunday of October (MONTH 9, day after 24). First pass: the first
	 * row at 03:00 that day is remembered and each later 03:00 row moves it back one hour. Second
	 * pass: among rows at hour 2, the first row for each minute value moves back one hour and
	 * repeats stay, so 02:00, 02:15, 02:00 become 01:00, 01:15, 02:00; the minute list is shared
	 * across all such days.
	 */
	public void checkListDST(ArrayList<DataRow> dataList) {
		Calendar c = DateTool.getGMTCalendar();
		DataRow hour3 = null;
		for(DataRow dataRow : dataList) {
			c.setTimeInMillis(dataRow.getTime());
			
			if(
			    c.get(Calendar.MONTH)==9 &&
			    c.get(Calendar.DAY_OF_MONTH)>24 &&
			    c.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY
			) {
					if(hour3==null && c.get(Calendar.HOUR_OF_DAY)==3 && c.get(Calendar.MINUTE)==0	) {
						hour3 = dataRow;
					}
					else if(hour3!=null && c.get(Calendar.HOUR_OF_DAY)==3 && c.get(Calendar.MINUTE)==0) {
						hour3.setTime(hour3.getTime()-3600_000);	
					}
			}				
		}
		
		ArrayList<Integer> checked = new ArrayList<Integer>();
		for(DataRow dataRow : dataList) {
			c.setTimeInMillis(dataRow.getTime());
			
			if(
			    c.get(Calendar.MONTH)==9 &&
			    c.get(Calendar.DAY_OF_MONTH)>24 &&
			    c.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY &&
			    c.get(Calendar.HOUR_OF_DAY)==2) {
					
					if(!checked.contains(c.get(Calendar.MINUTE))) {
						dataRow.setTime(dataRow.getTime()-3600_000);
						checked.add(c.get(Calendar.MINUTE));
					}
			}				
		}		
		
	}

	/**
	 * The StoreHandler got this object as its listener; its progress and completion are forwarded
	 * to this handler's listeners.
	 */
	@Override
	public void notifyListenerStore(String info, int p) {
		this.notifyListenerLine(info, p);
	}

	@Override
	public void notifyListenerStoreReady() {
		this.notifyListenerReady();
	}
}
