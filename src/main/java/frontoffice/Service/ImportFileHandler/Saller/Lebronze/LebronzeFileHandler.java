/*
 * Imports an Excel sheet into a device's data sets. readDocument groups the sheet's rows into
 * LebronzeRow entries: each entry starts at a row with a date formula in column 0, and later rows
 * with numeric cells are added to it. store then writes one data set per entry, with one channel
 * per position, and creates any data sets and channels that are missing. from and till bound the
 * existing data sets loaded for matching, and are taken from the first and last entry when not
 * supplied. store reads dataList, so readDocument must run before it, as startImport does.
 */
package frontoffice.Service.ImportFileHandler.Saller.Lebronze;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.TestFactory;
import frontoffice.Service.ImportFileHandler.BasicFileHandler;
import frontoffice.Util.Check;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

@SuppressWarnings("serial")
public class LebronzeFileHandler extends BasicFileHandler {

	boolean isActive	= true;

	/**
	 * Entries in sheet order, rebuilt from scratch on each readDocument call; null until the first
	 * call.
	 */
	ArrayList<LebronzeRow> dataList = null;

	private DBFactory factory		= null;
	private Device device 			= null;
	private long from				= 0;
	private long till				= 0;

	/**
	 * Reads the whole sheet right away so from and till reflect the first and last entry; device
	 * and factory stay null here.
	 */
	public LebronzeFileHandler ( File file )  {
		super("SallerLebronzeFileHandler");
		this.file = file;
		initFromTill();
	}
	
	
	/**
	 * A from of 0 makes store take the range from the entries it has read.
	 */
	public LebronzeFileHandler(Device device, File file, long from, long till) {
		super("SallerLebronzeFileHandler");
		this.setName("SallerLebronzeFileHandler[" + file.getName() + "]");
		this.device = device;
		this.file = file;
		factory = device.getDBFactory();
		this.from = from;
		this.till = till;
	}

	public LebronzeFileHandler(Device device, File file, long from, long till,
							   String delemiter) {
		this(device, file, from, till);
	}

	/**
	 * With no entries, from and till keep their previous values.
	 */
	@Override
	public void initFromTill() {
		readDocument();
		if (dataList.size() > 0) {
				from = dataList.get(0).getTime();
				till = dataList.get(dataList.size()-1).getTime();
		}
	}
	
	@Override
	public void startImport() {
			try {
				readDocument();
				this.store();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Opens the workbook separately and returns the zero-based last row index of the first sheet,
	 * so rows 0..N report N; any failure gives 0.
	 */
	@Override
	public int getLineCount ( ) {
		int count = 0;
			try {
					Workbook ws = WorkbookFactory.create(this.file);
					Sheet sheet = ws.getSheetAt(0);
					count = sheet.getLastRowNum();
			} catch (Exception e) {
					e.printStackTrace();
			}
		return count;
	} // end getLineCount

	public void readDocument() {
		

		// Try-with-resources closes the workbook even when a row fails to parse.
		try	(Workbook workbook = WorkbookFactory.create(this.file)) {
			Sheet sheet = workbook.getSheetAt(0);
			int maxCount = sheet.getLastRowNum();
			
			dataList = new ArrayList<LebronzeRow>();
			LebronzeRow lebronzeRow = null;
			
			int count =	0;
			int p	= 0;
			
			Cell c = null;
			Row row = null;
			for ( int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++ ) {
				count++;
				// Progress runs from 0 to 80; e.g. count 50 with maxCount 100 reports 40.
				p = (int) ((double)(count) / (double)(maxCount) * 80.0);
				notifyListenerLine ( "read..." , p );
				row = sheet.getRow(r);
				if (row == null) {
					continue;
				}
				
				c = row.getCell(0);
				if (c != null) {
					FODebug.p("c.getCellType():" + String.valueOf(c.getCellType()));
					// a date formula in the first column starts a new entry,
					// following rows with numeric values are added to it
					if (c.getCellType() == CellType.FORMULA && c.getDateCellValue() != null) {
						lebronzeRow = new LebronzeRow(row);
						dataList.add(lebronzeRow);
					} else {
						if (isValidRow(row)) {
							// Numeric rows that appear before the first date row are dropped,
							// because no entry exists yet.
							if (lebronzeRow != null) {
								lebronzeRow.add(row);
							}
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Column 0 is skipped; a row with no cells has a last cell number of -1, so the loop never
	 * runs and the result is false.
	 */
	public boolean isValidRow ( Row row ) {
		boolean ret = false;
		for (int i = 1; i < row.getLastCellNum(); i++  ) {
			if (row.getCell(i) != null && row.getCell(i).getCellType() == CellType.NUMERIC) {
				ret = true; 
			}
		}
		return ret;
	}

	/**
	 * Returns an empty string for null and any other string unchanged.
	 */
	public static String nvl(String s) {
		if (s == null)
			return "";
		return s;
	}

	@Override
	public void stopIt() {
		isActive = false;
	}

	/**
	 * Existing data sets are indexed by TimeValue.round(timestamp, 60), so an entry whose time
	 * rounds to the same key updates that data set instead of adding a second one.
	 */
	public void store( ) {
		
		
		try {

			int maxCount = dataList.size();
			DataSet dataSet 			= null;
			ChannelData channelData 	= null;
		
			int count 	= 0;
			int p		= 0;
			HashMap<Long, DataSet> dataSetMap 		= new HashMap<Long, DataSet>();
			
			// Same range rule as initFromTill, applied when the caller passed 0.
			if ((from == 0) && (dataList.size()>0)) {
				from = dataList.get(0).getTime();
				till = dataList.get(dataList.size()-1).getTime();
			}
			// The 100000 ms margin on each side also loads data sets lying just outside the entry
			// range.
			for ( DataSet d : device.dataSetsFillAll(from - 100000, till+100000) ) {
				dataSetMap.put(TimeValue.round(d.getTimeStamp(), 60), d);
			}
			
			
			HashMap<String, Channel> map = new HashMap<String, Channel>();
			
			// if one of the 8 channels has no import name delete all channels
			boolean toDelete = false;
			if(device.channels().size() == 8) {
				for (Channel c : device.channels() ) {
					if ( Check.isEmpty(c.getImportName() ) ) {
						toDelete = true;
						break;
					}
				}
			}
			
			// Channels are keyed by import name, which matches the E<pos> names of LebronzeOfen;
			// after removeAll the map stays empty, so every position gets a new channel.
			if (!toDelete) {
				for (Channel c : device.channels() ) {
					map.put(c.getImportName(), c);
				}
			} else {
				device.channels().removeAll();
			}
			
			
			// set device period to day
			int period = device.getPeriod();
			// 86400 seconds is one day; the device is stored only when its period changes, and new
			// data sets and channels get the same period.
			if (period != 86400) {
				device.setPeriod(86400);
				period = 86400;
				device.store();
			}
			
			
			
			
			Channel channel = null;
			
			String test = "";
			for ( LebronzeRow r : dataList  ) {
				count++;
				p = (int) ((double)(count) / (double)(maxCount) * 80.0);
				notifyListenerLine ( "save..." , p );
			
				// New data sets go into the same map, so two entries that round to one key share a
				// data set.
				dataSet = dataSetMap.get(TimeValue.round(r.getTime(), 60));
				if (dataSet == null) {
					dataSet = device.createDataSet();
					dataSet.setTimeStamp( r.getTime() );
					dataSet.setPeriod( period );
					dataSetMap.put(TimeValue.round(r.getTime(), 60), dataSet);
				}
				
				test = "";
				for (LebronzeOfen o : r.ofen() ) {
					// Collects a debug line per entry, printed once all its positions are set.
					test += o.getPos()+ ". " + o.getLegierung() + " " + o.getValue() + " ";
					channel = map.get(o.getName());
					if (channel == null) {
						channel = device.createChannel();
						// A new channel takes the number after the device's current maximum and
						// starts with factor 1.0, so its corrected value equals the raw value.
						channel.setChannelNr(device.getMaxChannelNr()+1);
						channel.setName(o.getName());
						channel.setImportName(o.getName());
						channel.setType(0);
						channel.setPeriod(period);
						channel.setFactor(1.0);
						// Uses the medium found for unit kg, or Medium.STROM when there is none.
						Medium medium = Medium.findByUnit(factory, "kg");
						if (medium == null) {
							medium = Medium.get(factory,Medium.STROM);
						}
						channel.setMedium(medium);
						channel.store();
						map.put(o.getName(), channel);	
					}
					// An existing value for this channel is overwritten, not added to.
					channelData = dataSet.getChannelData(channel.getChannelNr());
					if ( channelData == null) {
						channelData = dataSet.createChannelData(channel.getChannelNr());
					}
					channelData.setValue(o.getValue());
					// Corrected value is the raw value times the channel factor; e.g. 120 with
					// factor 1.0 stays 120.
					channelData.setCorrectedValue(o.getValue() * channel.getFactor());
				}
				FODebug.p("" + test);
				// If storing one data set fails, the loop still continues with the next entry.
				try {dataSet.store();} catch (DBException e) {}
			}		
			
		}  catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	/**
	 * Accepts only names ending in xls in any case, whose first sheet's first row has a last cell
	 * number above 16 and a column 9 string starting with Durchsatz; any read error gives false.
	 */
	public static boolean isMyFile(File file) {
		
		boolean ret = false;
		
		if ( file.getName().toLowerCase().endsWith("xls")) {
			Workbook workbook = null;
			Row row = null;
			try 
			{
				workbook = WorkbookFactory.create(file);
				Sheet sheet = workbook.getSheetAt(0);
				row = sheet.getRow(0);
				
				if (row.getLastCellNum() > 16 ) {
					Cell c = row.getCell(9);
					String type = c.getStringCellValue();
					if ( type != null && type.startsWith("Durchsatz")) {
						ret = true;
					}
				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}
			finally 
			{
				if (workbook != null) {
					try {
						workbook.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ret;
	}

	@Override
	public long getFrom() {
		return from;
	}


	public void setFrom(long from) {
		this.from = from;
	}


	@Override
	public long getTill() {
		return till;
	}


	public void setTill(long till) {
		this.till = till;
	}
	
	
    /**
     * Imports into the test factory's TestRT device after removing all of its data sets.
     */
    public static void main ( String args[] ) {
        
        FODebug.init();

        try {
			File file = new File("c:\\work\\WS_FOF\\FrontOffice\\Import\\SallerLebronze\\Durchsatz2.xls");
			
			if (LebronzeFileHandler.isMyFile(file)) {
				
		    	 DBFactory factory = TestFactory.getFactory();
				
				Device device = factory.findDevice("TestRT");
				device.dataSets().removeAll();
				FODebug.println("read");
				LebronzeFileHandler h = new LebronzeFileHandler(device, file, 0,0 );
				h.startImport();
				
			}

		} catch (Exception e) {e.printStackTrace();}
        
        
        
        System.exit(0);
    }

}
