/*
 * Imports an MSCONS text file into a device's data sets. readDocument splits the file at
 * apostrophes into segment strings and parses them into an MSConsDocument. store then walks each
 * group-6 segment: it resolves or creates a channel for the meter location and OBIS, and writes
 * every value into a DataSet of the group's period. The device constructor forces the device type
 * to 23. The file-only constructor parses the file at once to derive from and till, which the
 * static folder tools rely on. stopIt ends reading early through the shared isActive flag.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.MSCONS.OBIS;
import frontoffice.Database.Toolbox;
import frontoffice.Service.ImportFileHandler.BasicFileHandler;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MSConsFileHandler extends BasicFileHandler {
	
	/*
	INHALTSVERZEICHNIS:

//#001:
public MSConsFileHandler(Device device, File file, long from, long till);

//#002:
public static synchronized boolean isMyFile(ArrayList<String> lines);

//#003:
public void initFromTill();

//#004:
public void startImport();

//#005:
public void readDocument();

//#006:
public MSConsDocument getDocument() ;

//#007:
public void saveToFile(String fileName);

//#008:
public Channel getChannel(String name, OBIS obis,int period) throws Exception ;

//#009:
public void stopIt();

//#010:
public void store();



*/
	boolean isActive = true;
	
	/**
	 * Holds the segment strings of the last readDocument call, without their terminators;
	 * saveToFile writes them back one per line.
	 */
	ArrayList<String> dataList = null;
	
	MSConsDocument document = null;
	
	private DBFactory factory = null;
	
	private Device device = null;
	
	/**
	 * The import window. A from of zero makes store derive both bounds from the first and last
	 * parsed values.
	 */
	private long from = 0;
	
	private long till = 0;

	//0
	public MSConsFileHandler(File file){
		// This constructor sets no device or factory, so store and getChannel need setDevice
		// first.
		super("MSConsFileHandler[" +file.getName() + "]");
		this.file = file;
		initFromTill();
	}
	
	//#001:
	public MSConsFileHandler(final Device device, final File file,final  long from,final  long till) {
		super("MSConsFileHandler[" +file.getName() + "]");
		this.device = device;
		this.file = file;
		this.factory = device.getDBFactory();
		this.from = from;
		this.till = till;
		// The device type is changed to 23 and stored; a failure to store is printed and
		// construction continues.
		if(device.getType()!=23){
		device.setType(23);
			try {
			device.store();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	//0
	public MSConsFileHandler(Device device, File file,long from,long till,String delemiter) {
		this(device,file,from,till);
	}
	
	//#003:
	@Override
	public void initFromTill(){
		// from and till are taken from the first and last value in list order; they are left
		// unchanged when there are no values.
		readDocument();
		ArrayList<MSConsValue> list = document.allValues();
		if(list.size()>0){
			from = list.get(0).getTime();
			till = list.get(list.size()-1).getTime();
		}
	}
	
	//0
	public void setDevice(Device device) {
		this.device = device;
		this.factory = device.getDBFactory();
	}
	
	
	
	//#004:
	@Override
	public void startImport() {
		try {
			readDocument();
			store();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	//#005:
	public void readDocument(){
		try{
			File f = this.file;
			int maxCount = this.getLineCount();
			
			String line = null;
			MyTokenizer t = null;
			dataList = new ArrayList<String>();
			BufferedReader in = new BufferedReader(new FileReader(f));
			int count = 0;
			int p = 0;
			// isActive is checked before each line, so after stopIt the document is built from the
			// lines read so far.
			while((line=in.readLine())!=null && isActive){
				count++;
				p = (int)((double)count /(double)maxCount * 80.0);
				notifyListenerLine("read...", p);
				// One line may hold several segments; pieces that are blank after trimming are
				// dropped.
				t = new MyTokenizer(line,"'");
				// the text after the last segment terminator is no segment
				for(String v:t.values()){
					if(v.trim().length()>0)
						dataList.add(v);
				}
			}
			in.close();
			document = new MSConsDocument(dataList);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	//#006:
	public MSConsDocument getDocument(){
		return document;
	}
	
	//#007:
	public void saveToFile(String fileName){
		try{
			OutputStreamWriter fw = Toolbox.getFileWriter(new File(fileName));
			for(String s:dataList){
				fw.write(s + "\r\n");
			}
			fw.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	//#008:
	public Channel getChannel(String name, OBIS obis,int period) throws Exception {
		// The import name is the location followed by the OBIS text, so "A" and "X" give "AX".
		String importName = name + obis.getText();
		Channel channel = device.getChannelByImportName(importName);
		
		if(channel == null){
			FODebug.p(importName);
			// Before a new channel is created, channels whose name starts with "Kanal" and that
			// have no import name are deleted.
			DBObjectList<Channel> toDelete = new DBObjectList<Channel>();
			for(Channel ch:device.channels()){
				if(ch.getName().startsWith("Kanal") && (ch.getImportName() == null || ch.getImportName().length() == 0)){
					toDelete.add(ch);
				}
			}
			if(toDelete.size()>0){
				toDelete.removeAll();
			}
			channel = device.createChannel();
			channel.setChannelNr(device.getMaxChannelNr()+1);
			// Medium 7 with channel number 20 or 10 gets a fixed gas name; any other OBIS is named
			// after its measured quantity.
			if(obis.getMedium() == 7 && obis.getChannelNr() == 20){
				channel.setName(name+ "/Gas_Abrechnung");
			}else if(obis.getMedium() == 7 && obis.getChannelNr() == 10){
				channel.setName(name + "/Gas_Lastgang");
			}else
				channel.setName(name + "/" + obis.getMessGroesse());
			
			channel.setFactor(1.0);
			channel.setImportName(importName);
			channel.setOBIS(obis.getText());
			String unit = obis.getMediumUnit();
			channel.setFreeUnit(unit);
			Medium medium = null;
			// Medium 7 with quantity 54 maps to medium 26, falling back to 18; other medium 7
			// values map to 18; everything else maps to 1. For a unit other than kWh, the first
			// medium whose unit matches case-insensitively replaces that choice.
			if(obis.getMedium() == 7){
				if(obis.getMessGroesseInt() == 54){ 
					medium = device.getDBFactory().getMedium(26);
					if(medium==null){
						medium = device.getDBFactory().getMedium(18);
					}			
				}
				else
					medium = device.getDBFactory().getMedium(18);
			}else
				medium = device.getDBFactory().getMedium(1);
			
			if(!unit.equalsIgnoreCase("kWh")){
				for(Iterator iterator = device.getDBFactory().mediums().iterator(); iterator.hasNext();){
					Medium m = (Medium)iterator.next();
					if(m.getUnit().equalsIgnoreCase(unit)){
						medium =m;
						break;
					}
				}			
			}
			channel.setPeriodFirst(period);
			channel.setMedium(medium);
			FODebug.p("Medium:" + medium);
			channel.store();
		}
		// Existing channels are brought up to date as well: the OBIS is refreshed, and a "Kanal"
		// name is replaced by the measured quantity and unit.
		if(channel.getOBIS()==null || !channel.getOBIS().equalsIgnoreCase(obis.getText())){
			channel.setOBIS(obis.getText());
			channel.store();			
		}
		if(channel.getName().startsWith("Kanal")){
			channel.setName(obis.getMessGroesse());
			channel.setFreeUnit(obis.getMediumUnit());
			channel.store();
		}
		// Runs for every group, so the device short name ends up as the location of the last group
		// stored.
		if(!name.equalsIgnoreCase(device.getShortName())){
			device.setShortName(name);
			device.store();			
		}
		return channel;
	}
	
	//#009:
	@Override
	public void stopIt() {
		isActive = false;
	}
	
	//#010:
	public void store(){
		try{
			// count runs across all groups, so progress climbs to 80 over the whole import rather
			// than per group.
			int maxCount = document.allValues().size();
			Channel channel  = null;
			DataSet dataSet = null;
			ChannelData channelData = null;
			int count = 0;
			int p = 0;
			boolean isMySQL = factory.getDBType() == DBFactory.MYSQL;
		
			HashMap<Long,DataSet> dataSetMap = new HashMap<Long,DataSet>();
			// A from of zero makes both bounds come from the first and last parsed values.
			if(from == 0){
				ArrayList<MSConsValue> list = document.allValues();
				if(list.size()>0){
					from = list.get(0).getTime();
					till = list.get(list.size()-1).getTime();
				}
			}
			for(MSConsSegmentGroup6 s:document.getMsConsSegmentGroup2().getMsConsSegmentGroup6List()){
				// The period defaults to 900 s and falls back to 900 when reading it throws. A
				// zero period becomes 3600 only for medium 7 and otherwise stays 0.
				int period = 900;
				dataSetMap.clear();
				try{
					period = s.getPeriod();
					if(period==0){
						if(s.getObis().getMedium() == 7)
							period = 3600;
					}
					else{
						// a 31-day period is stored as 30 days
						if(period == 2678400)
							period = 2592000;
					}
				}catch(Exception ex){
					ex.printStackTrace();
					FODebug.println("Fehler Test mit 900s");
					period = 900;
				}

				double factor = 1.0;
				// Power values are scaled by the period in hours; for example, a period of 900
				// gives factor 0.25, so 8 is stored as 2.0. A zero period leaves the factor at 1.
				if(period > 0 && s.getObis().isPower()){
					factor= (double)period/3600.0;
				}
				channel = getChannel(s.getMeterLocation(),s.getObis(),period);
				
				// The map is refilled for each group because its keys belong to one period.
				// Existing sets are keyed by their time rounded to the minute, and values are
				// looked up by their exact time.
				for(DataSet d:device.dataSetsWithPeriod(period, from-100000, till+10000)){
					dataSetMap.put(d.getTimeRoundMin(), d);
				}
				for(MSConsValue value:s.values()){
					count++;
					p = (int)((double)count /(double)maxCount * 80.0);
					notifyListenerLine("save...", p);
					dataSet = dataSetMap.get(value.getTime());
					// A new set is put into the map so that a repeated time within this group
					// reuses it.
					if(dataSet==null){
						dataSet = device.createDataSet();
						dataSet.setTimeStamp(value.getTime());
						dataSet.setPeriod(period);
						dataSetMap.put(value.getTime(), dataSet);
					}
					channelData = dataSet.getChannelData(channel.getChannelNr());
					if(channelData==null){
						channelData = dataSet.createChannelData(channel.getChannelNr());
					}
					channelData.setValue(value.getValue()*factor);
					channelData.setCorrectedValue(value.getValue()*factor);
					try{
						// For an existing set only this channel's data is written; a new set is
						// stored whole, and on MySQL it goes through the factory and is then
						// marked for update.
						if(dataSet.exists()){
							channelData.store();
						}
						else{
							if(isMySQL){
								factory.storeDataSet(dataSet);
								dataSet.setStoreActionUpdate();
							}
							else{
								dataSet.store();
							}
						}
					}catch(DBException dE){
						FODebug.println("M:" + dE.getMessage());
					}
				}
			}
			
		
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	
	
	
	//S
	public static synchronized boolean isMyFile(ArrayList<String> lines){
		boolean ret = false;
		int count = 0;
		if(lines.size()>0){
			
			for(int i=0;i<lines.size();i++){
				
				if(lines.get(i).indexOf("UNA")>=0){
					
					count |= 1;
				}
				if(lines.get(i).indexOf("UNB")>=0){
					count |= 2;
				}
				if(lines.get(i).indexOf("UNH")>=0){
					count |= 4;
				}
			}
		}
		if((count & 6) == 6){
			ret = true;
		}
		return ret;
	}
	
	//S
	@Override
	public long getFrom() {
		return from;
	}

	//S
	public void setFrom(long from) {
		this.from = from;
	}

	//S
	@Override
	public long getTill() {
		return till;
	}

	//S
	public void setTill(long till) {
		this.till = till;
	}


	String messort = null;
	/**
	 * Caches the first non-empty meter location. If none is non-empty, the last group's value is
	 * kept; when that value is null, the groups are scanned again on the next call.
	 */
	public String getMessort(){
		if(messort==null){
			for(MSConsSegmentGroup6 s:getDocument().getMsConsSegmentGroup2().getMsConsSegmentGroup6List()){
				messort = s.getMeterLocation();
				if(messort!=null && messort.length()>0)
					break;
			}
		}
		return messort;
	}
	
	//#M
	public static void checkFolder(File root){
		try{
			MSConsFileHandler h = null;
			MSConsDocument d = null;
			File f = null;
			ArrayList<MSConsValue> list = null;
			File target = null;
			for(File f2:root.listFiles()){
				f=f2;
				if(f.isFile() && f.getName().toLowerCase().endsWith(".txt")){
					FODebug.println("File:" + f.getName());
					h = new MSConsFileHandler(f);
					h.readDocument();
					d = h.getDocument();
					FODebug.println("Sender:" + d.getSender());
					FODebug.println("Empfänger:" + d.getReceiver());
					FODebug.println("Zähleradresse:" + d.getMeterAddress());
					for(MSConsSegmentGroup6 s:d.getMsConsSegmentGroup2().getMsConsSegmentGroup6List()){						
						FODebug.println("Messort:" + s.getMeterLocation());
						FODebug.println("OBIS/PIA:" + s.getObis().getText());
						FODebug.println("OBIS/ChannelNr:" + s.getObis().getChannelNr());
						FODebug.println("Unit:" + s.getObis().getMediumUnit());
						FODebug.println("Messgrösse:" + s.getObis().getMessGroesse());
						FODebug.println("Period:" + s.getPeriod());
						if(s.getObis().getText().indexOf(":52")>0){
							target = new File(f.getParent() + File.separator + "Z" + File.separator + f.getName());
							Toolbox.copy(f, target);						
						}
						else if(s.getObis().getText().indexOf("1-1")>=0){
							target = new File(f.getParent() + File.separator + "Strom" + File.separator + f.getName());
							Toolbox.copy(f, target);						
						}
						else if(s.getObis().getText().indexOf(":54")>0){
						}
						list = s.values();
						if(list.size()>0){
							for(MSConsValue value:list){
								FODebug.println(DateTool.getTimeString(value.getTime()) + "  " + value.getValue() + " " + value.getType());
							}
						}
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}
	
	//#M
	public static void sortFolder(File root){
		try{
			MSConsFileHandler h = null;
			MSConsDocument d = null;
			File f = null;
			ArrayList<MSConsValue> list = null;
			File target = null;
			File mRoot = new File("c:\\temp\\mscons");
			File mRootLoc = null;
			if(!mRoot.exists())
				mRoot.mkdir();
			for(File f2:root.listFiles()){
				f=f2;
				if(f.isFile() && f.getName().toLowerCase().endsWith(".txt")){
					FODebug.println("File:" + f.getName());
					h = new MSConsFileHandler(f);
					h.readDocument();
					d = h.getDocument();
					FODebug.println("Sender:" + d.getSender());
					FODebug.println("Empfänger:" + d.getReceiver());
					FODebug.println("Zähleradresse:" + d.getMeterAddress());
					for(MSConsSegmentGroup6 s:d.getMsConsSegmentGroup2().getMsConsSegmentGroup6List()){						
						FODebug.println("Messort:" + s.getMeterLocation());
						FODebug.println("OBIS/PIA:" + s.getObis().getText());
						FODebug.println("OBIS/ChannelNr:" + s.getObis().getChannelNr());
						FODebug.println("Unit:" + s.getObis().getMediumUnit());
						FODebug.println("Messgrösse:" + s.getObis().getMessGroesse());
						FODebug.println("Period:" + s.getPeriod());
						mRootLoc = new File(mRoot.getPath() + File.separator + s.getMeterLocation());
						if(!mRootLoc.exists()){
							mRootLoc.mkdirs();
						}
						target = new File(mRootLoc.getPath() + File.separator + f.getName());
						Toolbox.copy(f, target);						
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}
	
	//#M
	public static void main1(String[] args) {
		FODebug.init();
		File file = new File("c:\\web\\MSCONS\\MSCONS_TL_9900000000001_9900000000002_20240101_00000000S.txt_sample.txt");
		MSConsFileHandler h = new MSConsFileHandler(file);
		h.readDocument();
		MSConsDocument d = h.getDocument();
		h.saveToFile("c:\\temp\\y.txt");
		FODebug.println("Sender:" + d.getSender());
		FODebug.println("Empfänger:" + d.getReceiver());
		FODebug.println("Zähleradresse:" + d.getMeterAddress());
		for(MSConsSegmentGroup6 s:d.getMsConsSegmentGroup2().getMsConsSegmentGroup6List()){
			FODebug.println("Messort:" + s.getMeterLocation());
			FODebug.println("OBIS/PIA:" + s.getObis().getText());
			FODebug.println("Unit:" + s.getObis().getMediumUnit());
			FODebug.println("Messgrösse:" + s.getObis().getMessGroesse());
			FODebug.println("Period:" + s.getPeriod());
			for(MSConsValue value:s.values()){
				FODebug.println(DateTool.getTimeString(value.getTime()) + "  " + value.getValue() + " " + value.getType());
			}
		}
	}
	
	//#M
	public static void main(String[] args) {
		FODebug.init();
		try{
			File root = new File("c:\\web\\MSCONS");
			checkFolder(root);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	
		System.exit(0);
	}
}
