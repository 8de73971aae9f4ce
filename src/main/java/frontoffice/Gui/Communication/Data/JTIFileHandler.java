package frontoffice.Gui.Communication.Data;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Read Data Info from file
 *
 */
public class JTIFileHandler extends BasicChannelFileHandler {

	private DBFactory factory = null;
	private String delemiter=";";
	boolean isActive = true;
	private String dateFormat=null;
	
	ArrayList<JTIData> iList=null;
	
	private String format[]={
			//default format
			"yyyy-MM-dd'T'HH:mm:ss.SSSZ", //2001-07-04T12:08:56.235-0700
			"yyyy-MM-dd'T'HH:mm:ss.sss z",//2001-07-04T12:08:56.235 PDT
			"dd.MM.yy HH:mm:ss",          //04.07.01 12:08:56
			"dd.MM.yy HH:mm",             //04.07.01 12:08
			"dd.MM.yyyy HH:mm:ss",        //04.07.2001 12:08:56
			"dd.MM.yyyy HH:mm",           //04.07.2001 12:08
			"EEE, d MMM yyyy HH:mm:ss Z", //Wed, 4 July 2001 12:08:56 -0700
			"yyyyy.MMMMM.dd GGG hh:mm aaa",//2001.July.04 AD 12:08 PM
			"yyyy.MM.dd G 'at' HH:mm:ss z",//2001.07.04 AD at 12:08:56 PDT
			"yyMMddHHmmssZ",              //010704120856-0700
			
			"dd-MM-yyyy HH:mm:ss",        //04-07-2001 12:08:56
			"dd-MM-yy HH:mm:ss",          //04-07-01 12:08:56
			"dd-MM-yyyy HH:mm",           //04-07-2001 12:08
			"dd-MM-yy HH:mm",             //04-07-01 12:08
			
			//US short format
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

			//US format
			"HH:mm:ss dd.MM.yyyy"
	};
	
	/**
	 * Constructor for object channelfile.
	 * 
	 * channel Channel to store data
	 * JTI file
	 * delemiter default = ";"
	 * 
	 * 
	 */
	public JTIFileHandler(Channel _channel,File _file) {
		super(_channel,_file);
		setName("JTIFileHandler["+file.getName()+"]");
		if (_channel != null) {
			factory=channel.getDBFactory();
		}
	}
	/**
	 * Constructor for object channelfile.
	 * 
	 * channel Channel to store data
	 * JTI file
	 * delemiter default = ";"
	 * 
	 * 
	 */
	public JTIFileHandler(Channel _channel,File _file,String _delemiter) {
		this(_channel,_file);
		setName("JTIFileHandler["+file.getName()+"]");
		delemiter=_delemiter;
	}
	
	/**
	 * provide simple date format
	 * @param format
	 * @return
	 */
    protected static SimpleDateFormat getSimpleDateFormat(String format) {
    	SimpleDateFormat simpleDateFormat = null;
        simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat;
    }
	/**
	 * Date format used in USA
	 * @param format
	 * @return
	 */
    protected static SimpleDateFormat getSimpleDateFormatUS(String format) {
    	SimpleDateFormat simpleDateFormat = null;
        simpleDateFormat = new SimpleDateFormat(format, Locale.US);
        return simpleDateFormat;
    }
	/**
	 * Read all records of the file and store the valid ones.
	 */
    @Override
	public void startImport() {
		
		try {
			//******** ReadFile******//
			int maxCount=getLineCount();
			String line=null;
			BufferedReader f = new BufferedReader(new FileReader(file));
			int count=0;
			int p=0;
			iList= new ArrayList<JTIData>();
			JTIData jtiData=null;
			notifyListenerStart(maxCount);
			// The loop also ends when stopIt() clears isActive; entries read up to then are still
			// DST-checked and stored.
			while(((line = f.readLine()) != null) && isActive) {
				count++;
				notifyListener("lesen ", count);
				// Only lines with a '/' after the first character are parsed as records; other
				// lines still advance the progress counter.
				if (line.indexOf("/")>0) {
					try {
						//get Filter data
						jtiData=new JTIData(line);
						//Check validation
						FODebug.println("jtiData:"+jtiData.getValue());
						if (jtiData.isValid()) {
							iList.add(jtiData);
						} else {
							FODebug.println(dateFormat+" JTIData:"+line);
						}
						
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			f.close();
			// The DST correction runs only when no GMT offset is set, and it must run before
			// store() because it changes timestamps.
			if (getGMTOffset()==null) {
				checkListDST(iList);
			}
			if (iList.size()>0) {
				store();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * One per handler instance; store() sets it back to null after each entry.
     */
    DataSet dataSet = null;
   
    ChannelData channelData = null;

	
	/**
	 * store all entries saved ind ArrayList iList
	 */
	public void store() {
		try {
			int maxCount=iList.size();
			Device device=channel.getDevice();
			int count=0;
			int p=0;
			int period=channel.getPeriod();
			HashMap<Long, DataSet> dataSetMap=new  HashMap<Long, DataSet>();
			// Without a preset range the bounds come from the first and last list entries in file
			// order; the filter below is from < t <= till, so from is set just before the first
			// entry.
			if (from==0) {
				if (iList.size()>0) {
					from=iList.get(0).getTimeStamp()-1;
					till=iList.get(iList.size()-1).getTimeStamp();
				}
			}
			notifyListenerStart(maxCount);
			long mapTill=0;
			boolean isMySQL=factory.getDBType()==DBFactory.MYSQL;
			for(JTIData eonData : iList) {
				if ((eonData.getTimeStamp()>from) && (eonData.getTimeStamp()<=till)) {
					if (!isActive) {
						break;
					}
					count++;
					if ((count%10)==0) {
						notifyListener("schreiben", count);
					} else if ((count%100000)==0) { //after 100000 records gc
						System.gc();
					}
					// The cache of existing data sets is reloaded once an entry reaches mapTill;
					// each load covers 100,000 ms (100 s) before the entry up to 10,000,000,000 ms
					// (about 115.7 days) after it, so sorted input needs few queries.
					if (mapTill<=eonData.getTimeStamp()){
						dataSetMap.clear();
						mapTill=eonData.getTimeStamp()+(10000000000L);
						for(DataSet d : device.dataSetsFillAll((eonData.getTimeStamp()-(100000L)), mapTill)) {
							dataSetMap.put(d.getTimeStamp(), d);
						}
						FODebug.println("T:"+DateTool.getTimeString(mapTill));
					}
					// The lookup uses the exact millisecond timestamp, so a data set that differs
					// by even 1 ms is not reused.
					dataSet=dataSetMap.get(eonData.getTimeStamp());
					if (dataSet==null) {
						dataSet=device.createDataSet();
						dataSet.setTimeStamp(eonData.getTimeStamp());
						dataSet.setPeriod(period);
					}
					channelData=dataSet.getChannelData(channel.getChannelNr());
					if (channelData==null) { // Create new ChannelData
						channelData=dataSet.createChannelData(channel.getChannelNr());
					}
					channelData.setValue(eonData.getValue());
					channelData.setCorrectedValue(eonData.getValue());
					try {
						// An existing data set only gets this channel's value written; a new one
						// is stored as a whole, on MySQL through the factory and then switched
						// with setStoreActionUpdate.
						if (dataSet.exists()) {
							channelData.store();
						} else {
							if (isMySQL) {
								factory.storeDataSet(dataSet);
								dataSet.setStoreActionUpdate();
							} else {
								dataSet.store();
							}
						}
					} catch (DBException dE) {
						FODebug.println("M:"+dE.getMessage());
					}
				}
				// Removing the handled timestamp means a second entry with the same timestamp gets
				// a newly created data set.
				dataSetMap.remove(eonData.getTimeStamp());
				channelData=null;
				dataSet=null;
			}
			notifyListener("schreiben", count);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * get first Date Stamp
	 */
	@Override
	public long getFrom() {
		return from;
	}
	
	/**
	 * get last Date stamp.
	 */
	@Override
	public long getTill() {
		return till;
	}

	/**
	 * determine first and last time stamp of the file.
	 */
	@Override
	public void initFromTill() {
		try {
			//******** ReadFile******//
			String line=null;
			BufferedReader f = new BufferedReader(new FileReader(file));
			int count=0;
			String t="";
			JTIData jtiData=null;
			while(((line = f.readLine()) != null) && isActive) {
				count++;
				if (line.indexOf("/")>0) {
					jtiData=new JTIData(line);
					// fromData is taken only while it is still 0; every later record overwrites
					// tillData, so till is the last record in file order, and with one record
					// tillData stays 0.
					if (fromData==0) {
						fromData=jtiData.getTimeStamp();
					} else {
						tillData=jtiData.getTimeStamp();
					}
				}
			}
			f.close();
			// Set till /
			if (from==0) {
				from=fromData;
				till=tillData;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stopIt() {
		// This only sets a flag; the read and store loops check it on each line or entry.
		isActive=false;
	}

	
	
	/**
	 * Check out the stand on List if in a that listStand more than 1 time are in a minute (For daylightsaving time) 
	 * @param list
	 */
	public void checkListDST(ArrayList<JTIData> list){
		// Uses GMT calendar fields. October, day above 24 and Sunday together mean the last Sunday
		// of October. Pass one keeps the first 03:00 entry of each year and moves it back
		// 3,600,000 ms (one hour) for each further 03:00 entry of that year.
		Calendar c = DateTool.getGMTCalendar();
		JTIData firstThreeOClock=null;
		int firstYear=-1;
		for (JTIData d:list){
			c.setTimeInMillis(d.getTimeStamp());
			if (c.get(Calendar.MONTH) == Calendar.OCTOBER && c.get(Calendar.DAY_OF_MONTH) > 24  && c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				if ((firstThreeOClock == null || c.get(Calendar.YEAR) != firstYear) && c.get(Calendar.HOUR_OF_DAY) == 3 && c.get(Calendar.MINUTE) == 0) {
					firstThreeOClock=d;
					firstYear=c.get(Calendar.YEAR);
					continue;
				}
				if (firstThreeOClock != null && c.get(Calendar.HOUR_OF_DAY) == 3 && c.get(Calendar.MINUTE) == 0) {
					firstThreeOClock.setTimeStamp(firstThreeOClock.getTimeStamp()-(3600000));
				}
			}
		}
		// Pass two moves the first entry of each minute in hour 2 back one hour, e.g. 02:15, 02:15
		// becomes 01:15, 02:15. The checked minutes start afresh each year.
		ArrayList<Integer> checked=new ArrayList<Integer> ();
		int checkedYear=-1;
		for (JTIData d:list){
			c.setTimeInMillis(d.getTimeStamp());
			if (c.get(Calendar.YEAR) != checkedYear) {
				checked.clear();
				checkedYear=c.get(Calendar.YEAR);
			}
			if (c.get(Calendar.MONTH) == Calendar.OCTOBER && c.get(Calendar.DAY_OF_MONTH) > 24  && c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				if (c.get(Calendar.HOUR_OF_DAY) == 2 && !checked.contains(c.get(Calendar.MINUTE))) {
					d.setTimeStamp(d.getTimeStamp()-(3600000));
					checked.add(c.get(Calendar.MINUTE));
				}
			}
		}
	}
	/**
	 * testMethod
	 * @param args
	 */
	public static void main(String[] args) {
	
	}
}
