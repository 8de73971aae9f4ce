package frontoffice.Service.ImportFileHandler.Saller.FischerHuebe;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DataRow;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.TestFactory;
import frontoffice.Service.ImportFileHandler.BasicFileHandler;
import frontoffice.Service.ImportFileHandler.CharsetDetector;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class FischerHuebeFileHandler extends BasicFileHandler {

	private DBFactory factory = null;
	private Device device = null;
	/**
	 * Zero in from or till means no limit: startImport then keeps every valid row.
	 */
	private long from = 0;
	private long till = 0;
	private String delemiter = ";";
	boolean isActive = true;
	boolean isDateTime = false;
	private String dateFormat = "dd.MM.yyyy HH:mm";
	/**
	 * Filled in startImport by channel number and read in store by column index, so the two must
	 * match for a value to be saved.
	 */
	HashMap<Integer, Channel> channelMap = new HashMap<>(); 

	public FischerHuebeFileHandler(Device device,File file, long from, long till) {
		super("FischerHuebeFileHandler["+ file.getName()+ "]");
		this.device = device;
		this.file = file;
		this.factory = device.getDBFactory();
		this.from = from;
		this.till = till;
	}
	
	public FischerHuebeFileHandler(Device device, File file,long from, long till,String delemiter) {
		this(device,file,from,till);
		this.delemiter = delemiter;
	}

	public FischerHuebeFileHandler(File file) {
		super("FischerHuebeFileHandler["+ file.getName()+ "]");
		this.file = file;
		// Sets from to the time of the first valid row and till to the latest time found.
		this.initFromTill();
	}
	public FischerHuebeFileHandler(File file,  Integer offset) {
		super("FischerHuebeFileHandler["+ file.getName()+ "]");
		gmtOffset = offset;
		this.file = file;
		this.initFromTill();
		// If no valid row was found, the scan runs again after switching the delimiter to a tab.
		if (from==0) {
			this.delemiter = "\t";
			this.initFromTill();
		}
	}
	public FischerHuebeFileHandler(File file,  String delemiter) {
		super("FischerHuebeFileHandler["+ file.getName()+ "]");
		this.file = file;
		this.delemiter = delemiter;
		this.initFromTill();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void startImport() {
		FileInputStream fo = null;
		InputStreamReader fi = null;
		BufferedReader f = null;
		try {
			int maxCount = getLineCount();
			String line = null;
			CharsetDetector cd = new CharsetDetector();
			Charset charSet = cd.detectCharset(file);
			fo = new FileInputStream(file);
			fi = new InputStreamReader(fo, charSet);
			f = new BufferedReader(fi);
			int count = 0;
			String t = "";
			DataRow dataRow = null;
			int p = 0;
			ArrayList<DataRow> list = new ArrayList<>();
			FischerDataRow row = null; 
			String channelLine1 = null;
			String channelLine2 = null;
			while ((line = f.readLine()) != null && isActive) {
				count++;
				p = (int) ((double) count / maxCount * 80.0);
				this.notifyListenerLine("read...", p);
				
				// lines 5 and 6 hold the two-part channel names
				if (count==5) {
					channelLine1 = line.trim();
					continue;
				}
				else if (count==6) {
					channelLine2 = line.trim();
					continue;
				}
				else if (count>6 && checkDataLine(line)) {
					row = new FischerDataRow(line);
					// Rows with a time outside from..till are dropped; both bounds are inclusive.
					if (row.isValid() && ((from==0 || till==0) || (row.getTime()>=from && row.getTime()<=till))) {
						dataRow = row.getDataRow();
						list.add(dataRow);
					}
				}
			}
			f.close();
			if (this.getGMTOffset()==null) {
				FODebug.println("startImport 3");
				this.checkListDST(list);
			}
			FODebug.println("startImport 4");
			
			// Without both name lines, or with a second line of ten characters or fewer, no
			// channels are made and nothing is stored.
			if (channelLine1!=null && channelLine2!=null && channelLine2.length()>10) {
				FODebug.println("startImport 5");
				MyTokenizer t1 = new MyTokenizer(channelLine1);
				MyTokenizer t2 = new MyTokenizer(channelLine2);
				FischerChannel fischerChannel = null;
				Channel channel = null;
				String name1 = null;
				for (int i=1;i<t2.values().size();i++) {
					if (t1.values().size()>i && t1.get(i).length()>0) {
						name1 = t1.get(i);
					}
					fischerChannel = new FischerChannel(i, name1,t2.get(i));
					channel = this.getChannel(fischerChannel);
					channelMap.put(channel.getChannelNr(), channel);
				}
				
				this.store(list);
			}
			list.clear();
			list = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Accepts a line only if its trimmed text has both a ';' and a '.' after the first character;
	 * a line starting with ';' fails.
	 */
	protected boolean checkDataLine(String line) {
		boolean checkLine = false;
		if (line.trim().indexOf(";")>0 && line.trim().indexOf(".")>0) {
			return true;
		}
		return checkLine;
	}
	

	/**
	 * Looks the channel up by column position. A new channel gets that position as its number. An
	 * existing one is rewritten only when its import name differs, and then its factor is reset to
	 * 1.0.
	 */
	public Channel getChannel(FischerChannel fischerChannel) {
		Channel channel = null;
		try {
			channel = device.getChannel(fischerChannel.getPos());
			if (channel == null) {
				channel = device.createChannel();
				channel.setChannelNr(fischerChannel.getPos());
				channel.setName(fischerChannel.getName());
				channel.setImportName(fischerChannel.getName());
				channel.setDescription(fischerChannel.getName1()+"\r\n"+fischerChannel.getName2());
				channel.setMedium(getMedium(fischerChannel));
				channel.setType(0);
				channel.setFactor(1.0);
				channel.store();
			}
			else if (channel.getImportName()==null || !channel.getImportName().equals(fischerChannel.getName())) {
				channel.setName(fischerChannel.getName());
				channel.setDescription(fischerChannel.getName1()+"\r\n"+fischerChannel.getName2());
				channel.setImportName(fischerChannel.getName());
				channel.setMedium(getMedium(fischerChannel));
				channel.setType(0);
				channel.setFactor(1.0);
				channel.store();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}
	
	/**
	 * Names containing "min." after their first character get the MINUTE medium, for example
	 * "Runtime min."; all others get NUMMER.
	 */
	public Medium getMedium(FischerChannel fischerChannel) {
		Medium medium = null;
		try {
			if (fischerChannel.getName().toLowerCase().indexOf("min.")>0) {
				medium = Medium.get(factory, Medium.MINUTE);			
			}
			else {
				medium = Medium.get(factory, Medium.NUMMER);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return medium;
	}

	/**
	 * Loads existing data sets from one hour before the first row to one hour after the last row.
	 * This relies on the list being in time order. An empty list makes list.get(0) throw, and the
	 * catch block prints it.
	 */
	public void store(ArrayList<DataRow> list) {
		try {
			int maxCount = getLineCount();
			BufferedReader f = new BufferedReader(new FileReader(file));
			int count = 0;
			DataSet dataSet = null;
			ChannelData channelData = null;
			Calendar c = Calendar.getInstance();
			int p = 0;
			Channel channel = null;
			HashMap<Long, DataSet> map = new HashMap<>();
			for (DataSet d:device.dataSetsFillAll(list.get(0).getTime()-3600000, list.get(list.size()-1).getTime()+3600000)) {
				map.put(d.getTimeStamp(), d);
			}
			for (DataRow dataRow : list) {
				count++;
				c.setTimeInMillis(dataRow.getTime());
				p = (int) ((double) count / maxCount * 80.0);
				this.notifyListenerLine("save...", p);
				// Rows whose timestamp already has a data set are merged into it; others get a new
				// set using the device period.
				dataSet = map.get(dataRow.getTime());
				if (dataSet == null) {
					dataSet = device.createDataSet();
					dataSet.setPeriod(device.getPeriod());
					dataSet.setTimeStamp(dataRow.getTime());
					map.put(dataRow.getTime(), dataSet);
					// New data sets get every column that has a channel, corrected as value * factor + offset.
					for (int i = 1; i < dataRow.getSize(); i++) {
						FODebug.p("I:"+i);
						channel = this.channelMap.get(i);
						if (channel == null) {
							continue;
						}
						channelData = dataSet.createChannelData(i);
						channelData.setValue(dataRow.getValue(i));
						channelData.setCorrectedValue(dataRow.getValue(i) * channel.getFactor() + channel.getOffset());
					}
					dataSet.store();
				}
				else {
					for (int i = 1; i < dataRow.getSize(); i++) {
						channel = this.channelMap.get(i);
						if (channel == null) {
							continue;
						}
						// Only channel values that are missing are added. A value already stored
						// for that timestamp is kept, even if the file holds a different one.
						channelData = dataSet.getChannelData(channel.getChannelNr());
						if (channelData == null) {
							channelData = dataSet.createChannelData(channel.getChannelNr());
							channelData.setValue(dataRow.getValue(channel.getChannelNr()));
							channelData.setCorrectedValue(dataRow.getValue(channel.getChannelNr()) * channel.getFactor() + channel.getOffset());
							FODebug.p(DateTool.getTimeString(dataRow.getTime())+" = "+dataRow.getValue(channel.getChannelNr()));
							channelData.store();
						}
					}
				}
				if (count % 1000 == 0) {
					this.notifyListenerLine("save...", p);
				}
			}
			f.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public long getFrom() {
		return from;
	}

	@Override
	public long getTill() {
		return till;
	}

	@Override
	public void initFromTill() {
		try {
			CharsetDetector cd = new CharsetDetector();
			Charset charSet = cd.detectCharset(file);
			FileInputStream fo = new FileInputStream(file);
			InputStreamReader fi = new InputStreamReader(fo, charSet);
			BufferedReader f = new BufferedReader(fi);
			String line = null;
			FischerDataRow row = null;
			int rowCount = 0;
			while ((line = f.readLine()) != null && isActive ) {
				if (++rowCount>6 && this.checkDataLine(line)) {
					row = new FischerDataRow(line);
					if (row.isValid()) {
						if (from == 0) {
							from = row.getTime();
							till = row.getTime();
						}
						else {
							if (row.getTime() > till) {
								till = row.getTime();
							}
						}
					}
				}
			}
			f.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stopIt() {
		// The read loops in startImport and initFromTill check this flag before each line.
		isActive = false;
	}
	// shifts the repeated hour on the last Sundays of October back by one hour
	public void checkListDST(ArrayList<DataRow> list)  {
		// Uses a GMT calendar. MONTH 9 is October, and a DAY_OF_MONTH above 24 on DAY_OF_WEEK 1
		// (Sunday) marks the last Sunday of the month.
		Calendar c = DateTool.getGMTCalendar();
		DataRow firstThreeOClock = null;
		int firstYear = -1;
		for (DataRow d: list) {
			c.setTimeInMillis(d.getTime());
			if (c.get(Calendar.MONTH)==9 && c.get(Calendar.DAY_OF_MONTH)>24 && c.get(Calendar.DAY_OF_WEEK)==1) {
				// Each further 03:00 row on such a day moves the first 03:00 row of that year back
				// one hour; with two 03:00 rows, the first becomes 02:00.
				if ((firstThreeOClock==null || c.get(Calendar.YEAR)!=firstYear) && c.get(Calendar.HOUR_OF_DAY)==3 && c.get(Calendar.MINUTE)==0) {
					firstThreeOClock = d;
					firstYear = c.get(Calendar.YEAR);
				}
				else {
					if (firstThreeOClock!=null && c.get(Calendar.HOUR_OF_DAY)==3 && c.get(Calendar.MINUTE)==0) {
						firstThreeOClock.setTime(firstThreeOClock.getTime()-3600000);
					}
				}			
			}
		}
		// Per year, the first row at each 02:MM minute on such a Sunday moves back one hour. Rows
		// 02:00, 02:15, 02:00, 02:15 become 01:00, 01:15, 02:00, 02:15.
		ArrayList<Integer> checked = new ArrayList<Integer>();
		int checkedYear = -1;
		for (DataRow d: list) {
			c.setTimeInMillis(d.getTime());
			if (c.get(Calendar.YEAR)!=checkedYear) {
				checked.clear();
				checkedYear = c.get(Calendar.YEAR);
			}
			if (c.get(Calendar.MONTH)==9 && c.get(Calendar.DAY_OF_MONTH)>24 && c.get(Calendar.DAY_OF_WEEK)==1) {
				if ((c.get(Calendar.HOUR_OF_DAY)==2 && !checked.contains(c.get(Calendar.MINUTE)))) {
					d.setTime(d.getTime()-3600000);
					checked.add(c.get(Calendar.MINUTE));
				}			
			}
		}
		
	}

	/**
	 * Recognises the format by its first line containing "hübe" or "huebe" in any case, and needs
	 * at least two lines.
	 */
	public static boolean isMyFile(ArrayList<String> lines) {
		boolean ret = false;
		String l = null;
		if (lines.size()>1) {
			l = lines.get(0).trim().toLowerCase();
			if (l.indexOf("h\u00fcbe")>=0 || l.indexOf("huebe")>=0) {
				ret = true;
			}
		}
		return ret;
	}

	

	/**
	 * Test run: clears the channels of device "testfischer" and imports a sample file limited to
	 * the last three months.
	 */
	public static void main(String args[]) {
		try {
			FODebug.init();
			DBFactory factory = TestFactory.getFactory();
			Device device = Device.find(factory, "testfischer");
			device.channels().removeAll();
			Calendar c = Calendar.getInstance();
			long till = c.getTimeInMillis();
			c.add(Calendar.MONTH, -3);
			long from = c.getTimeInMillis();
			File f = new File("c:\\work\\WS_FOF\\EMailClient\\TestDaten\\ExampleFischerHuebe\\"+File.separator+"fischerBDE Reporting Energiemanagement-Example 21-04-2021 06-00-00 22-04-2021 06-00-00.csv");
			FischerHuebeFileHandler b = new FischerHuebeFileHandler(device, f,from,till);
			b.startImport();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
