/*
 * Imports a delimited text file of dated values into one channel as a running meter count.
 * startImport reads the file, detects the date layout once from the first line holding ';' or ',',
 * snaps times to the channel period when isStartime is set, keeps the entries in the from < t <=
 * till range, corrects the autumn clock change when no GMT offset is set, and then calls store.
 * store adds each value to the running total that starts at startMeterCount. It writes the total
 * to the data set found for that rounded minute, or to a new one, and finally marks the last data
 * set touched as the latest data. initFromTill scans the same file to fill from and till when no
 * range was preset, and stopIt ends any of these loops early.
 */
package frontoffice.Gui.Communication.Data;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Util.DateTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Read Data Info from file
 *
 */

/*
01.10.09;14:16;1;0;0;0 -->1
01.10.09;14:17;2;0;0;0 -->3
01.10.09;14:18;3;0;0;0 -->6

*/
public class ValueToMeterCountlFileHandler extends BasicChannelFileHandler {

	/**
	 * Set only when a channel is given; store reads its database type, so storing needs a non-null
	 * channel.
	 */
	private DBFactory factory = null;
	/**
	 * Used only by initDateFormat to find where the date part of a line ends.
	 */
	private String delemiter=";";
	/**
	 * Cleared by stopIt; the read and store loops test it and stop at their next check.
	 */
	boolean isActive = true;
	/**
	 * Stays null until initDateFormat finds a matching pattern; once set it is reused for every
	 * later line and call.
	 */
	private String dateFormat=null;
	
	ArrayList<DefaultData> iList=null;
	
	/**
	 * Starting total; each stored value is added to it, e.g. start 0 and values 1, 2, 3 give 1, 3,
	 * 6 as in the sample above.
	 */
	double startMeterCount=0;
	/**
	 * Patterns are tried in this order and the first one that parses wins, so putting a looser
	 * pattern earlier changes what is detected.
	 */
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
            "HH:mm:ss dd.MM.yyyy",
            "dd.MM.yyyy;HH:mm"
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
	public ValueToMeterCountlFileHandler(Channel _channel,File _file,double _startMeterCout) {
		super(_channel,_file);
		// Sets the name from the file name, so the file must not be null.
		startMeterCount=_startMeterCout;
		setName("DefaultChannelFileHandler["+file.getName()+"]");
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
	public ValueToMeterCountlFileHandler(Channel _channel,File _file,String _delemiter,double _startMeterCout) {
		this(_channel,_file,_startMeterCout);
		setName("DefaultChannelFileHandler["+file.getName()+"]");
		// Replaces the ';' default, which only changes where initDateFormat cuts the date part.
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
			Device device=channel.getDevice();
			int period=channel.getPeriod();
			iList= new ArrayList<DefaultData>();
			DefaultData defaultData=null;
			notifyListenerStart(maxCount);
			Calendar c = Calendar.getInstance();
			// The range bounds get the same MeasurePos.stepTime step for the period that is
			// applied to each entry below, so bounds and entries are compared on the same grid.
			if (isStartime) {
				c.setTimeInMillis(from);
				MeasurePos.stepTime(period, c);
				from=c.getTimeInMillis();
				c.setTimeInMillis(till);
				MeasurePos.stepTime(period, c);
				till=c.getTimeInMillis();
			}
		
			
			
			while(((line = f.readLine()) != null) && isActive) {
				count++;
				notifyListener("lesen ", count);
				// Only lines with a separator after the first character are read; header or blank
				// lines are skipped.
				if ((line.indexOf(";")>0) || (line.indexOf(",")>0)) {
					try {
						//get Filter data
						if (dateFormat==null) {
							// A line without the delimiter at or after index 12 throws here; the
							// catch below logs it and skips the line, and the next line tries
							// again.
							initDateFormat(line);
						}
						if (dateFormat!=null) {
							defaultData=new DefaultData(dateFormat,line,isDotThousand());
							if (isStartime) {
								c.setTimeInMillis(defaultData.getTimeStamp());
								MeasurePos.stepTime(period, c);
								defaultData.setTimeStamp(c.getTimeInMillis());
							}
						
							//Check validation
							if ((defaultData.isValid()) && (defaultData.getTimeStamp()>from) && (defaultData.getTimeStamp()<=till)) {
								iList.add(defaultData);
							} else {
								FODebug.println(dateFormat+" DefaultData:"+line);
							}
							
						} else {
							FODebug.println(dateFormat+" DefaultData:"+line);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			f.close();
			// The clock-change correction runs only when no GMT offset is configured.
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
	 * Init Date Format
	 * @param line
	 */
	public void initDateFormat(String line) {
		// The date part ends at the first delimiter at or after index 12, so date and time may be
		// split by the delimiter. For example, "01.01.2012;00:45;0,0000" gives pos 16 and date
		// "01.01.2012;00:45", which only the last pattern matches.
		int pos=line.indexOf(delemiter,12);
		String date= line.substring(0, pos).replace("\"", " ").trim();
		SimpleDateFormat s = null;
		ParsePosition parsePosition = new ParsePosition(0);
		Date d =null;
		// The loop ends at the first pattern that leaves dateFormat non-null; if no pattern fits,
		// dateFormat stays null and the next line is tried.
		for (int i=0;i<format.length && dateFormat == null;i++) {
			try {
				dateFormat = format[i];
				try {
					s = getSimpleDateFormat(dateFormat);
					// All attempts share one ParsePosition. A failed parse returns null and does
					// not move its index, so later attempts still start at 0.
					d = s.parse(date, parsePosition);
				} catch (Exception ex1) {
					// Only patterns containing a comma are retried with US names after an
					// exception; any other exception goes to the outer catch, which drops the
					// pattern.
					if (dateFormat.indexOf(",")>0) {
						s = getSimpleDateFormatUS(dateFormat);
						d = s.parse(date, parsePosition);		
					} else {
						throw ex1;
					}
				} 

				// A null result, or a date equal to the epoch, counts as no match and is retried
				// once with US month and day names.
				if (d == null || d.getTime()==0) {
					s = getSimpleDateFormatUS(dateFormat);
					d = s.parse(date, parsePosition);		
				}
				if (d == null || d.getTime()==0) {
					dateFormat = null;
				}
			} catch (Exception ex) {
				dateFormat = null;
			}
		}
		return;
	}

    /**
     * One per handler instance; reset to null after each entry.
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
			// With no preset range, the bounds come from the first and last entries; from is set 1
			// ms before the first so the strict lower bound still keeps it.
			if (from==0) {
				if (iList.size()>0) {
					from=iList.get(0).getTimeStamp()-1;
					till=iList.get(iList.size()-1).getTimeStamp();
				}
			}
			// Loads the existing data sets of this period once, from 100,000 ms before from to
			// 10,000 ms after till, keyed by rounded minute so entries match them by minute.
			for(DataSet d : device.dataSetsWithPeriod(period,(from-(100000L)), till+(10000))) {
				dataSetMap.put(d.getTimeRoundMin(), d);
			}
			notifyListenerStart(maxCount);
			boolean isMySQL=factory.getDBType()==DBFactory.MYSQL;
			DataSet lastDataSet=null;
			double currentMeterCount=startMeterCount;
			for(DefaultData defaultData : iList) {
				if ((defaultData.getTimeStamp()>from) && (defaultData.getTimeStamp()<=till)) {
					if (!isActive) {
						break;
					}
					count++;
					if ((count%10)==0) {
						notifyListener("schreiben", count);
					} else if ((count%100000)==0) { //after 100000 records gc
						System.gc();
					}
					dataSet=dataSetMap.get(defaultData.getTimeRoundMin());
					if (dataSet==null) {
						dataSet=device.createDataSet();
						dataSet.setTimeStamp(defaultData.getTimeStamp());
						dataSet.setPeriod(period);
					}
					channelData=dataSet.getChannelData(channel.getChannelNr());
					// New channel data: raw mode stores the total as the value and
					// (total+offset)*factor as corrected; otherwise it stores total/factor-offset
					// as the value and the total as corrected. With offset 0, factor 2 and total 6
					// this gives 6/12 or 3/6.
					if (channelData==null) { // Create new ChannelData
						channelData=dataSet.createChannelData(channel.getChannelNr());
						lastDataSet=dataSet;
						currentMeterCount=currentMeterCount+defaultData.getValue();
						if (isRawData()) {
							channelData.setValue(currentMeterCount);
							channelData.setCorrectedValue((currentMeterCount+channel.getOffset())*channel.getFactor());
							channelData.setType(ChannelData.TYPE_FILL);
						} else {
							channelData.setValue(currentMeterCount/channel.getFactor()-channel.getOffset());
							channelData.setCorrectedValue(currentMeterCount);
							channelData.setType(ChannelData.TYPE_FILL);
						}
						try {
							// An existing data set needs only its channel data written; a new one
							// is written whole, through the factory on MySQL and then switched to
							// update mode.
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
						
					} else {
						// Existing channel data keeps its raw value; only the corrected value is
						// replaced and marked as a manual correction.
						lastDataSet=dataSet;
						currentMeterCount=currentMeterCount+defaultData.getValue();
						if (isRawData()) {
							channelData.setCorrectedValue((currentMeterCount+channel.getOffset())*channel.getFactor());
							channelData.setCorrectedType(ChannelData.CORRECT_TYPE_MANUAL);
						} else {
							channelData.setCorrectedValue(currentMeterCount);
							channelData.setCorrectedType(ChannelData.CORRECT_TYPE_MANUAL);
						}
						try {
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
				}
				// Removed after each entry, even one outside the range, so a later entry in the
				// same rounded minute no longer finds this set and gets a newly created one.
				dataSetMap.remove(defaultData.getTimeRoundMin());
				channelData=null;
				dataSet=null;
			}
			// The data set of the last stored entry is stored if it is still new, then stored as
			// the latest data.
			if (lastDataSet!=null) {
				try {
					if (!lastDataSet.exists()) {
						lastDataSet.store();
					}
					lastDataSet.storeAsLastData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Final report, so the count shown ends at the real total even when it is not a
			// multiple of 10.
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
			DefaultData jtiData=null;
			while(((line = f.readLine()) != null) && isActive) {
				count++;
				if ((line.indexOf(";")>0) || (line.indexOf(",")>0)) {
					//get Filter data
					if (dateFormat==null) {
						try {
							initDateFormat(line);
						} catch (Exception e) {
							FODebug.println("Line:"+line);
							dateFormat=null;
						}
					}
					if (dateFormat!=null) {
						jtiData=new DefaultData(dateFormat,line,isDotThousand());
						if (jtiData.isValid()) {
							// The first valid entry sets both bounds and later entries move only
							// tillData, so a single entry gives fromData equal to tillData.
							if (fromData==0) {
								fromData=jtiData.getTimeStamp();
								tillData=jtiData.getTimeStamp();
							} else {
								tillData=jtiData.getTimeStamp();
							}
						}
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
		isActive=false;
	}

	
	
	/**
	 * Check out the stand on List if in a that listStand more than 1 time are in a minute (For daylightsaving time) 
	 * @param list
	 */
	public void checkListDST(ArrayList<DefaultData> list){
		// Same last-Sunday-of-October rule as in the import; only the first entry of each minute
		// in hour 2 moves back one hour, and the checked minutes start afresh each year.
		Calendar c = DateTool.getGMTCalendar();
		ArrayList<Integer> checked=new ArrayList<Integer> ();
		int checkedYear=-1;
		// List order decides which entry of a repeated minute is moved: only the first one met in
		// each year.
		for (DefaultData d:list){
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
		try {
				Channel channel=null;
				File file = new File("z:\\testdaten\\Produktion1.csv");
				ValueToMeterCountlFileHandler d =new ValueToMeterCountlFileHandler(channel,file,1000000);			
				d.initDateFormat("01.01.2012;00:45;0,0000;0,0000;0,0000;4,0000");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
