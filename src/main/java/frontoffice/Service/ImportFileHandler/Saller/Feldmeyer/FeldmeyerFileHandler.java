/*
 * Imports a spreadsheet of daily blade counts and moisture values into two channels of a device.
 * isMyFile recognizes the file by the header of its first sheet, and initFromTill scans column A
 * through FeldmeyerDateRow for the date range. startImport reads the data rows into FeldmeyerRow
 * objects through readDocument, then store creates or renames the two channels and writes each row
 * into a dataset. from, till and dataList are shared between these steps, so store needs
 * readDocument to have run first.
 */
package frontoffice.Service.ImportFileHandler.Saller.Feldmeyer;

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
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Importiert Schaufel- und Feuchtedaten aus einer XLSX-Datei.
 */
public class FeldmeyerFileHandler extends BasicFileHandler
{
	
	boolean isActive = true;
	/**
	 * Holds the rows accepted by readDocument; it stays null until that method runs.
	 */
	ArrayList<FeldmeyerRow> dataList = null;
	FeldmeyerDateRow feldmeyerDateRow = null;
	
	private DBFactory factory = null;
	private long from = 0;
	private long till = 0;
	private Device device = null;
	
	public FeldmeyerFileHandler(File file)
	{
		super("SallerFeldmeyerFileHandler");
		this.file=file;					
		initFromTill();
	}
	
	public FeldmeyerFileHandler(Device device, File file, long from, long till)
	{
		super("SallerFeldmeyerFileHandler");
		this.setName("SallerFeldmeyerFileHandler"+"["+file.getName()+"]");
		this.device=device;
		this.file=file;
		this.factory = device.getDBFactory();
		this.from=from;
		this.till=till;
	}
	
	/**
	 * The delimiter argument is not used.
	 */
	public FeldmeyerFileHandler(Device device, File file, long from, long till, String delemiter)
	{
		this(device,file,from,till);
	}

	@Override
	public void initFromTill()
	{
		readDateRow();
		if (feldmeyerDateRow!=null && feldmeyerDateRow.isValid())
		{
			from=feldmeyerDateRow.getFrom();
			till=feldmeyerDateRow.getTill();
		}
	}
	
	@Override
	public void startImport() 
	{
		try
		{
			readDocument();
			store();
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}
	}
	
	@Override
	public int getLineCount() 
	{
		int count = 0;
		try
		{
			
			Workbook ws = WorkbookFactory.create(file);
			Sheet sheet = ws.getSheetAt(0);
			count = sheet.getLastRowNum();;	
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return count;
	}

	
	/**
	 * Every row, header included, goes through the same FeldmeyerDateRow, so the range covers all
	 * rows with a readable date in column A.
	 */
	public void readDateRow() 
	{
		try (Workbook workbook = WorkbookFactory.create(file))
		{			
			Sheet sheet = workbook.getSheetAt(0);
			
			int maxCount = sheet.getLastRowNum();
			feldmeyerDateRow = new FeldmeyerDateRow();
			int count = 0;
			int p = 0;
			Cell c = null;
			Row row = null;
			for (int r = sheet.getFirstRowNum(); r<=sheet.getLastRowNum();r++)
			{		
				count++;
				p=(int)(((double)count/(double)maxCount)*80.0);											
				notifyListenerLine("read...",p);
				row = sheet.getRow(r);
				
				feldmeyerDateRow.init(row);
			}			
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}
	}
	
	public void readDocument() 
	{
		try (Workbook workbook = WorkbookFactory.create(file))
		{			
			Sheet sheet = workbook.getSheetAt(0);
			
			int maxCount = sheet.getLastRowNum();
			dataList = new ArrayList<>();
			FeldmeyerRow feldmeyerRow = null;
			int count = 0;
			int p = 0;
			Cell c = null;
			Row row = null;
			String anlage = null;
			int anlagePos = 0;
			// Starts one past the first row to skip the header.
			for (int r = sheet.getFirstRowNum()+1; r<=sheet.getLastRowNum();r++)
			{		
				count++;
				p=(int)(((double)count/(double)maxCount)*80.0);											
				notifyListenerLine("read...",p);
				row = sheet.getRow(r);
				// Gaps in the sheet come back as null rows and are skipped.
				if (row==null)
				{
					continue;
				}
				feldmeyerRow = new FeldmeyerRow(row);
				if (feldmeyerRow.isValid())
				{
					dataList.add(feldmeyerRow);
					// If the constructor was given no range, the first valid row sets both bounds;
					// after that, and with a given range, the bounds are only widened.
					if (from==0 && till == 0)
					{
						from = feldmeyerRow.getTime();
						till = feldmeyerRow.getTime();
					}
					else if (feldmeyerRow.getTime()<from)
					{
						from = feldmeyerRow.getTime();
					}
					else if (feldmeyerRow.getTime()>till)
					{
						till = feldmeyerRow.getTime();
					}
				}
			}
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}
	}
	
	/**
	 * Maps null to an empty string and returns any other string unchanged.
	 */
	public static String nvl(String s)
	{
		if (s==null) return "";
		else return s;
	}
	
	@Override
	public void stopIt()
	{
		isActive = false;
	}	
	
	/**
	 * Kanäle anlegen.
	 * 
	 */
	public void checkChannel()
	{
		try
		{
			// The device type is forced to 1005 and stored only when it differs.
			if (device.getType()!=1005)
			{
				device.setType(1005);
				device.store();
			}
			// Channel 1 holds the blade count with medium NUMMER. It is created when missing and
			// reset when its import name is not "Anzahl_Schaufeln"; a matching channel is left
			// unchanged.
			Channel channel = device.getChannel(1);
			if (channel==null)
			{
				channel=device.createChannel();
				channel.setChannelNr(1);
				channel.setName("Anzahl Schaufeln");
				channel.setImportName("Anzahl_Schaufeln");
				channel.setType(0);
				channel.setPeriod(86400);
				channel.setFactor(1);
				Medium medium = Medium.get(factory, Medium.NUMMER);
				channel.setMedium(medium);
				channel.store();
			}
			else if (channel.getImportName()==null || !channel.getImportName().equals("Anzahl_Schaufeln"))
			{
				channel.setName("Anzahl Schaufeln");
				channel.setImportName("Anzahl_Schaufeln");
				channel.setType(0);
				channel.setPeriod(86400);
				channel.setFactor(1);
				Medium medium = Medium.get(factory, Medium.NUMMER);
				channel.setMedium(medium);
				channel.store();
			}
			// Channel 2 holds moisture with medium WEDNESS and is handled the same way, with
			// import name "Feuchte".
			channel = device.getChannel(2);
			if (channel==null)
			{
				channel=device.createChannel();
				channel.setChannelNr(2);
				channel.setName("Feuchte");
				channel.setImportName("Feuchte");
				channel.setType(0);
				channel.setPeriod(86400);
				channel.setFactor(1);
				Medium medium = Medium.get(factory, Medium.WEDNESS);
				channel.setMedium(medium);
				channel.store();
			}
			else if (channel.getImportName()==null || !channel.getImportName().equals("Feuchte"))
			{
				channel.setName("Feuchte");
				channel.setImportName("Feuchte");
				channel.setType(0);
				channel.setPeriod(86400);
				channel.setFactor(1);
				Medium medium = Medium.get(factory, Medium.WEDNESS);
				channel.setMedium(medium);
				channel.store();
			}
			// With more than two channels, channels 3 through 8 are deleted; higher numbers are
			// not touched.
			if (device.channels().size()>2)
			{
				for (int i=3; i<9;i++)
				{
					channel = device.getChannel(i);
					if (channel!=null)
					{
						channel.delete();
					}
				}
			}
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}
	}
	
	public void store()
	{
		try
		{
			// Runs first so that channels 1 and 2 exist when their factors are read below.
			checkChannel();
			int maxCount= dataList.size();
			DataSet dataSet = null;
			ChannelData channelData = null;
			int count = 0;
			int p = 0;
			HashMap<Long,DataSet> dataSetMap = new HashMap<Long,DataSet>();
			// Falls back to the range found by initFromTill while from is still zero.
			if (from==0 && feldmeyerDateRow!=null)
			{
				from=feldmeyerDateRow.getFrom();
				till=feldmeyerDateRow.getTill();				
			}
			// Existing datasets within 100000 ms on either side of the range are indexed by their
			// timestamp rounded with TimeValue.round at 60. A row whose rounded time matches
			// updates that dataset instead of creating a second one.
			for (DataSet d: device.dataSetsFillAll(from-100000, till+100000))
			{
				dataSetMap.put(TimeValue.round(d.getTimeStamp(),60),d);
			}
			HashMap<Integer,Integer> delKeyMap = new HashMap<Integer,Integer>();
			boolean toDelete = false;
			toDelete = false;
			// Rows are daily, so the period is forced to 86400 before new datasets take it.
			int period = device.getPeriod();
			if (period!=86400)
			{
				device.setPeriod(86400);
				period = 86400;
				device.store();
			}
			Channel channel1 = device.getChannel(1);
			Channel channel2 = device.getChannel(2);			
			String channelName = null;
			for (FeldmeyerRow o: dataList)
			{
				count++;
				p=(int)(((double)count/(double)maxCount)*80.0);											
				notifyListenerLine("save...",p);
				
				dataSet = dataSetMap.get(TimeValue.round(o.getTime(),60));
				if (dataSet==null)
				{
					dataSet = device.createDataSet();
					dataSet.setTimeStamp(o.getTime());
					dataSet.setPeriod(period);
					// New datasets go into the map as well, so a later row with the same rounded
					// time overwrites the values in this dataset.
					dataSetMap.put(TimeValue.round(o.getTime(),60),dataSet);
				}
				channelData = dataSet.getChannelData(1);
				if (channelData==null)
				{
					channelData = dataSet.createChannelData(1);
				}				
				// The corrected value is the raw value times the channel factor, e.g. 12 blades
				// with factor 1 gives 12.
				channelData.setValue(o.getSchaufeln());
				channelData.setCorrectedValue(o.getSchaufeln()*channel1.getFactor());
				
				channelData = dataSet.getChannelData(2);
				if (channelData==null)
				{
					channelData = dataSet.createChannelData(2);
				}				
				channelData.setValue(o.getFeuchte());
				channelData.setCorrectedValue(o.getFeuchte()*channel2.getFactor());
				try
				{
					// Each dataset is stored on its own, so datasets already written stay stored
					// when a later one fails.
					dataSet.store();					
				}
				catch (DBException e)
				{
					// Fehler beim Speichern eines Datensatzes werden ignoriert
				}	
			}			
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}
	}	
	
	
	/**
	 * Ist es meine Datei.
	 * 
	 * @param file Die Datei.
	 * @return Meine Datei.
	 */
	public static boolean isMyFile(File file)
	{
		boolean ret = false;
		// Only names ending in xlsx are opened. The first row needs more than two cells, and a
		// cell B that holds no text throws, which is caught and returns false.
		if (file.getName().toLowerCase().endsWith("xlsx"))
		{
			Workbook workbook = null;
			Row row = null;
			try
			{
				workbook = WorkbookFactory.create(file);
				Sheet sheet = workbook.getSheetAt(0);			
				row=sheet.getRow(0);
				// Spalte B: Anzahl Schaufeln
				if (row.getLastCellNum()>2)
				{
					Cell c = row.getCell(1);
					String text = c.getStringCellValue();					
					if (text!=null)
					{
						if (text.startsWith("Anzahl Schaufeln"))
						{
							ret=true;
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally 
			{
				// The workbook is closed whether the check passed, failed or threw.
				if (workbook!=null)
				{
					try
					{
						workbook.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return ret;	
	}
	
	@Override
	public long getFrom() 
	{
		return from;
	}
	
	public void setFrom(long from) 
	{
		this.from = from;
	}
	
	@Override
	public long getTill() 
	{
		return till;
	}
	
	public void setTill(long till) 
	{
		this.till = till;
	}
	
	/**
	 * Test
	 * 
	 * @param args
	 */
	public static void main(String[] args)
	{
		// Test harness: checks a fixed sample file and imports it into the device "TestRT" from
		// the test factory, printing the detected range first.
		FODebug.init();
		try
		{
			File file= new File("c:\\work\\testdata\\Beispiel\\Erfassung Biomasse.xlsx");
			if (isMyFile(file))
			{				
				DBFactory factory = TestFactory.getFactory();
				Device device = factory.findDevice("TestRT");
				FODebug.println("read");
				FeldmeyerFileHandler h = new FeldmeyerFileHandler(device, file,0,0);
				h.initFromTill();										
				FODebug.println("From: "+DateTool.getTimeString(h.getFrom())+" Till: "+DateTool.getTimeString(h.getTill()));
				h.startImport();
			}
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}
		System.exit(0);			
	}	
}
