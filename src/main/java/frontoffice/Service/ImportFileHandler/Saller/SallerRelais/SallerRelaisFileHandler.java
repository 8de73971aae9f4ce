/*
 * Imports a relay statistics file into a device's monthly data sets. initFromTill and startImport
 * scan the file the same way. Lines after the second that contain "relais" after a semicolon
 * become RelaisDataRow objects numbered 1, 2, and so on. A "Hallen-Nr" line restarts that
 * numbering and may set the year. convertList merges the rows into one DataRow per month
 * timestamp, with a value slot per relay number. store writes those rows into existing or new
 * DataSets, using channels from getChannel, so startImport needs a constructor that was given a
 * Device. stopIt ends the reading loops.
 */
package frontoffice.Service.ImportFileHandler.Saller.SallerRelais;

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
import frontoffice.Util.TimeValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class SallerRelaisFileHandler extends BasicFileHandler {
  private DBFactory factory = null;
  private Device device = null;
  private long from = 0;
  private long till = 0;
  private String delemiter = ";";
  boolean isActive = true;
  boolean isDateTime = false;
  private String dateFormat = "dd.MM.yyyy HH:mm";
  /**
   * Maps relay number to Channel; initChannelMap fills it for 1..maxRelays before store uses it.
   */
  HashMap<Integer, Channel> channelMap = new HashMap<Integer, Channel>();
  Medium medium = null;
  /**
   * Highest relay number seen in any block; it is set while scanning, so initChannelMap gives
   * correct results only after a scan.
   */
  private int maxRelays = 0;

  public SallerRelaisFileHandler(Device device, File file,long from, long till) {
    super("SallerRelaisFileHandler["+file.getName()+"]");
	  this.device = device;
    this.file = file;
    factory = device.getDBFactory();
    this.from = from;
    this.till = till;
  }

  public SallerRelaisFileHandler(Device device,File file, long from,long till, String delemiter) {
    this(device, file,from,till);
    this.delemiter = delemiter;
  }

  public SallerRelaisFileHandler(File file) {
    super("SallerRelaisFileHandler["+file.getName()+"]");
    this.file = file;
    initFromTill();
  }

  public SallerRelaisFileHandler(File file,Integer offset) {
    super("SallerRelaisFileHandler["+file.getName()+"]");
    this.gmtOffset = offset;
    this.file = file;
    initFromTill();
    // If the first scan found no relay rows, from is still 0, so the delimiter is set to tab and
    // the file is scanned again.
    if (from == 0) {
    	delemiter = "\t";
    	initFromTill();
    }
  }

  public SallerRelaisFileHandler(File file,String delemiter) {
    super("SallerRelaisFileHandler["+file.getName()+"]");
    this.file = file;
    this.delemiter = delemiter;
    initFromTill();
  }

  /**
   * Hauptmethode in der alle Werte eingelesen, umgerechnet und in die Datenbank
   * geschrieben werden.
   */
  @Override
  public void startImport() {
	  FileInputStream fo = null;
	    InputStreamReader fi = null;

	    try {
	    	medium = Medium.get(factory, Medium.NUMMER);
	    	// 30*24*60*60 is 2,592,000 seconds, or 30 days; the device is stored only when its
	    	// period differs.
	    	if (device.getPeriod() != 30*24*60*60) {
	    		device.setPeriod(30*24*60*60);
	    		device.store();
	    	}
	      // Progress is count divided by the base class line count, scaled to the range 0..80.
	      int maxCount = getLineCount();
	      String line = null;
	      CharsetDetector cd = new CharsetDetector();
	      Charset charSet = cd.detectCharset(file);
	      fo = new FileInputStream(file);
	      fi = new InputStreamReader(fo, charSet);
	      BufferedReader f = new BufferedReader(fi);
	      int count = 0;
	      String t = "";
	      int p = 0;
	      //Read File Line By Line
	      ArrayList<DataRow> list = new ArrayList<DataRow>();
	      ArrayList<RelaisDataRow> listRelais = new ArrayList<RelaisDataRow>();
	      RelaisDataRow row = null;
	      int year = 22;
	      int relaisNr = 1;
	      while (((line = f.readLine()) != null) && isActive) {
	        count++;
	        p = (int) (((double) count / maxCount) * 80.);
	        notifyListenerLine("read...", p);
	        // The first two lines are always skipped, whatever they contain.
	        if (count > 2 && checkDataLine(line)) {
	          row = new RelaisDataRow(relaisNr,year,line);
	          if (row.isValid()) {
	        	  // maxRelays spans all blocks: blocks of 5 and 8 rows give 8.
	        	  if (relaisNr > maxRelays) {
	        		  maxRelays = relaisNr;
	        	  }
	          	// The number advances only for valid rows, so an unparsable line does not use up a
	          	// relay number.
	          	relaisNr++;
	        	 listRelais.add(row);	
	          }
	        } else {
	        	// Numbering restarts at 1 for each header, so a later block with the same year
	        	// overwrites the same relay and month slots in convertList.
	        	if (line.indexOf("Hallen-Nr") >= 0) {
	        		relaisNr = 1;
	        		int pos = line.indexOf("Mrz");
	        		if (pos > 0) {
	        			// The year text runs from just after "Mrz" to the next semicolon. For
	        			// example, "Mrz 24 ;" gives "24" after trimming, and the year becomes
	        			// 2024.
	        			String y = line.substring(pos+3,line.indexOf(";",pos+4));
	        			y = y.trim();
	        			year = 2000+Integer.parseInt(y);
	        		}
	        	}
	        }
	      }
	      f.close();
	      // All relay rows are merged and then stored in one pass after the file is closed.
	      list = convertList(listRelais);
	      store(list);
	      list.clear();
	      list = null;
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }
  }



  public static synchronized void sortByTime(ArrayList<DataRow> list) {
	  Comparator<DataRow> myComparator = new Comparator<DataRow>(){
	      @Override
	      public int compare(DataRow o1, DataRow o2) {
	        int result = 0;
	        // The time difference is converted to seconds before the int cast, so times less than
	        // a second apart compare as equal.
	        result = (int) ((o1.getTime() - o2.getTime()) / 1000);
	        return result;
	      }
	    };
  
	    Collections.sort(list, myComparator);
	  }
  
  public ArrayList<DataRow> convertList(ArrayList<RelaisDataRow> listRelais) {
	  ArrayList<DataRow> l = new ArrayList<DataRow>();
	  DataRow dataRow = null;
	  // Keying by timestamp puts every relay's value for the same month into one DataRow. If one
	  // relay number occurs twice for a month, the later value wins.
	  HashMap<Long, DataRow> map = new HashMap<Long, DataRow>();
	  for (RelaisDataRow r: listRelais) {
		  for(TimeValue t : r.list()) {
			  dataRow = map.get(t.getTime());
			  if (dataRow == null) {
				dataRow = new DataRow(t.getTime());
				map.put(t.getTime(),dataRow);  
			  }
			  dataRow.setValue(r.getRelaisNr(), t.getValue()); 
		  }
	  }
	  // HashMap order is arbitrary, which is why the rows are sorted by time afterwards.
	  l = new ArrayList<DataRow>(map.values());
	  sortByTime(l);
	  return l;
  }
  
  public void initChannelMap() {
	  for (int r = 1;r <= maxRelays;r++) {
		  channelMap.put(r, getChannel(r));
	  }
  }
  /**
   * Schreibt die Daten in die Datenbank.
   */
  public void store(ArrayList<DataRow> list) {
    try {
      // Device type 1004 is written only when the type differs.
      if (device.getType() != 1004) {
        device.setType(1004);
        device.store();
      }
      int maxCount = getLineCount();
      int count = 0;
      DataSet dataSet = null;
      ChannelData channelData = null;
      Calendar c = Calendar.getInstance();
      int p = 0;
      Channel channel = null;
      initChannelMap();
      HashMap<Long,DataSet> map = new HashMap<Long,DataSet>();
      // Existing data sets are preloaded for one hour before the first row through one hour after
      // the last. An empty list makes get(0) throw, and the catch then ends store with only a
      // stack trace.
      for (DataSet d: device.dataSetsFillAll(list.get(0).getTime()-(3600*1000), list.get(list.size()-1).getTime()+(3600*1000))) {
    	  map.put(d.getTimeStamp(),d);  
      }
      for (DataRow dataRow: list) {
          count++;
          c.setTimeInMillis(dataRow.getTime());
          p = (int) (((double) count / maxCount) * 80.);
          notifyListenerLine("save...", p);
          // An exact timestamp match decides whether an existing data set is updated or a new one
          // is created.
          dataSet = map.get(dataRow.getTime());
          if (dataSet == null) {
            dataSet = device.createDataSet();
            dataSet.setPeriod(device.getPeriod());
            dataSet.setTimeStamp(dataRow.getTime());
            map.put(dataRow.getTime(),dataSet);
            // Indexes start at 1, matching relay numbers. The corrected value is raw times factor
            // plus offset: raw 10 with factor 1 and offset 0 gives 10.
            for (int i = 1; i < dataRow.getSize(); i++) {
              channelData = dataSet.createChannelData(i);
              channelData.setValue(dataRow.getValue(i));
              channel = channelMap.get(i);
              channelData.setCorrectedValue(dataRow.getValue(i) *channel.getFactor()+channel.getOffset());
            }
            // A new data set is stored once, together with all its channel data.
            dataSet.store();
          }
          else {
            // For an existing set, each channel's data is fetched or created by channel number,
            // then stored and logged one by one.
            for (int i = 1; i < dataRow.getSize(); i++) {
            	 channel = channelMap.get(i);
              channelData = dataSet.getChannelData(channel.getChannelNr());
              if (channelData == null) {
                channelData = dataSet.createChannelData(channel.getChannelNr());
              }
              channelData.setValue(dataRow.getValue(channel.getChannelNr()));
              channelData.setCorrectedValue(dataRow.getValue(channel.getChannelNr()) *channel.getFactor()+channel.getOffset());
              FODebug.p(DateTool.getTimeString(dataRow.getTime()) + " = " + dataRow.getValue(channel.getChannelNr()));
              channelData.store();
            }
          }
          if ((count % 1000) == 0) {
            notifyListenerLine("save...", p);
          }
        }
      // dataSet holds the last row processed, which is the latest in time because the list is
      // sorted.
      if (dataSet != null) {
        dataSet.storeAsLastData();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected boolean checkDataLine(String line) {
    boolean checkLine = false;
    // The line must contain ";relais " or "; relais ", compared in lower case.
    if ((line.trim().indexOf(";") >= 0) && ((line.toLowerCase().trim().indexOf(";relais ") >= 0)||(line.toLowerCase().trim().indexOf("; relais ") >= 0))) {
      checkLine = true;
    }
    return checkLine;
  }

  public Channel getChannel(int nr) {
    Channel channel = null;
    try {
      channel = device.getChannel(nr);
      // A missing channel is created as "Relais n" with factor 1 and the number medium.
      if (channel == null) {
        channel = device.createChannel();
        channel.setChannelNr(nr);
        channel.setName("Relais "+nr);
        channel.setImportName(device.getName()+"_"+nr);
        channel.setDescription("");
        channel.setMedium(medium);
        channel.setType(0);
        channel.setFactor(1.);
 
        channel.store();
      }else {
    	  // An existing channel with no medium or a different medium type has its name, import
    	  // name, description, type and factor reset.
    	  if (channel.getMedium() == null || channel.getMedium().getType() != medium.getType()) {
    		  channel.setName("Relais "+nr);
            channel.setImportName(device.getName()+"_"+nr);
            channel.setDescription("");
            channel.setMedium(medium);
            channel.setType(0);
            channel.setFactor(1.);
            channel.store();  
    	  }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return channel;
  }

  /**
   * Liefert den Beginn der Datei zurück.
   * @return long
   */
  @Override
  public long getFrom() {
    return from;
  }

  /**
   * liefert das Ende der Datei zurück.
   * @return long
   */
  @Override
  public long getTill() {
    return till;
  }

  @Override
  public void initFromTill() {
	  FileInputStream fo = null;
	    InputStreamReader fi = null;

	    try {
	    	medium = Medium.get(factory, Medium.NUMMER);
	      String line = null;
	      CharsetDetector cd = new CharsetDetector();
	      Charset charSet = cd.detectCharset(file);
	      fo = new FileInputStream(file);
	      fi = new InputStreamReader(fo, charSet);
	      BufferedReader f = new BufferedReader(fi);
	      int count = 0;
	      String t = "";
	      int p = 0;
	      //Read File Line By Line
	      ArrayList<DataRow> list = new ArrayList<DataRow>();
	      ArrayList<RelaisDataRow> listRelais = new ArrayList<RelaisDataRow>();
	      RelaisDataRow row = null;
	      int year = 22;
	      int relaisNr = 1;
	      while (((line = f.readLine()) != null) && isActive) {
	        count++;
	        if (count > 2 && checkDataLine(line)) {
	          row = new RelaisDataRow(relaisNr,year,line);
	          if (row.isValid()) {
	        	  if (relaisNr > maxRelays) {
	        		  maxRelays = relaisNr;
	        	  }
	          	relaisNr++;
	        	 listRelais.add(row);	
	          }
	        } else {
	        	if (line.indexOf("Hallen-Nr") >= 0) {
	        		relaisNr = 1;
	        		int pos = line.indexOf("Mrz");
	        		if (pos > 0) {
	        			String y = line.substring(pos+3,line.indexOf(";",pos+4));
	        			y = y.trim();
	        			year = 2000+Integer.parseInt(y);
	        		}
	        	}
	        }
	      }
	      f.close();
	      list = convertList(listRelais);
	      // from and till stay unchanged when no rows were found; the constructor taking an offset
	      // relies on this to detect a failed scan.
	      if (list.size() > 0) {
	    	  from = list.get(0).getTime();
	    	  till = list.get(list.size()-1).getTime();
	      }
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }

  }

  /**
   * Stoppt den Import.
   */
  @Override
  public void stopIt() {
    isActive = false;
  }

  public static boolean isMyFile(ArrayList<String> lines) {
	boolean ret = false;
	if(lines.size() > 1) {
		String l = lines.get(0).trim().toLowerCase();
		// The file must have at least two lines, and the phrase must appear after the start of the
		// trimmed first line, because indexOf must be greater than 0.
		if (l.indexOf("zu dem tabellenblatt") > 0) {
			ret = true;
		}
	}
    return ret;
    }

  
  /**
   * Runs a test import: it clears all data sets and channels of the device found as "bbb", then
   * imports a fixed sample file over the last three months.
   */
  public static void main(String[] args) {
    try {
      FODebug.init();
      DBFactory factory = TestFactory.getFactory();
      Device device = Device.find(factory,"bbb");
      DataSet.delete(device);
      device.channels().removeAll();
      Calendar c = Calendar.getInstance();
      long till = c.getTimeInMillis();
      c.add(Calendar.MONTH, -3);
      long from = c.getTimeInMillis();
      File f = new File("c:\\work\\WS_FOF\\FrontOffice\\BspDaten\\Saller\\"+File.separator+"20250401115551_STATISTIKVERB-Musterhalle.csv");
      SallerRelaisFileHandler b = (SallerRelaisFileHandler)BasicFileHandler.getByFile(device, f, from, till,0);
      FODebug.p(f.getAbsolutePath()+" b");
      b.startImport();
      b.initFromTill();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    System.exit(0);
  }

}
