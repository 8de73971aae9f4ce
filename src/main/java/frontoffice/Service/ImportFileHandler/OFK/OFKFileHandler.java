/*
 * Imports OFK CSV readings into a device as daily data. The constructors without a device scan the
 * file through initFromTill to find the time range of its valid rows, while the device
 * constructors take the range as given. startImport passes the header line to checkChannel so that
 * channels match the column names, parses the remaining lines into OFKRow objects, deletes the
 * device's stored data for the span they cover and stores them as one DataPackage. The isActive
 * flag, cleared by stopIt, ends both read loops early.
 */
package frontoffice.Service.ImportFileHandler.OFK;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.Medium;
import frontoffice.Service.ImportFileHandler.BasicFileHandler;
import frontoffice.Service.ImportFileHandler.CharsetDetector;
import frontoffice.Util.Check;
import frontoffice.Util.MyTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Import Datei für OFK Auslesungen.
 */
public class OFKFileHandler extends BasicFileHandler
{
	/**
	 * Database access taken from the device. Only the constructors that receive a device set it,
	 * so startImport needs one of those.
	 */
	private DBFactory factory = null;
	private Device device = null;
	/**
	 * from and till are times in milliseconds. In startImport, a zero in either one means valid
	 * rows are kept without checking their time.
	 */
	private long from = 0;
	private long till = 0;
	/**
	 * The constructors store this separator, but the header and the rows are tokenized on a
	 * semicolon.
	 */
	private String delemiter = ";";
	/**
	 * Checked before each line in the read loops; stopIt clears it, so the loop ends after the
	 * current line.
	 */
	boolean isActive = true;
	boolean isDateTime = false;
	private String dateFormat = "dd.MM.yyyy HH:mm";
	
	public OFKFileHandler(Device device, File file, long from, long till)
	{
		super("OFKFileHandler[" + file.getName() + "]");
		this.device=device;
		this.file=file;
		this.factory = device.getDBFactory();
		this.from=from;
		this.till=till;
	}
	
	public OFKFileHandler(Device device, File file, long from, long till, String delemiter)
	{
		this(device,file,from,till);
		this.delemiter=delemiter;
	}
	
	public OFKFileHandler(File file) 
	{	
		super("OFKFileHandler[" + file.getName() + "]");
		this.file=file;					
		initFromTill();
	}
	
	/**
	 * If the first scan leaves from at zero, no valid row was found, so the delimiter field is set
	 * to a tab and the scan runs again.
	 */
	public OFKFileHandler(File file, Integer offset) 
	{	
		super("OFKFileHandler[" + file.getName() + "]");
		this.gmtOffset=offset;
		this.file=file;					
		initFromTill();
		if (from==0)
		{
			delemiter="\t";
			initFromTill();
		}
	}
		
	public OFKFileHandler(File file, String delemiter) 
	{	
		super("OFKFileHandler[" + file.getName() + "]");
		this.file=file;					
		this.delemiter=delemiter;					
		initFromTill();
	}
	
	@Override
	public void startImport() 
	{
		FileInputStream fo = null;
		InputStreamReader fi = null;
		try
		{
			// Readings are one per day, so the device period is forced to 86400 and stored only
			// when it differs.
			if (device.getPeriod()!=86400)
			{
				device.setPeriod(86400);
				device.store();
			}
			int maxCount = getLineCount();
			String line = null;
			CharsetDetector cd = new CharsetDetector();
			Charset charSet = cd.detectCharset(file);
			fo = new FileInputStream(file);
			fi = new InputStreamReader(fo, charSet);
			BufferedReader f = new BufferedReader(fi);
			int count = 0;
			String t="";
			int p = 0;
			DataPackageRow row = null;
			DataPackage dataPackage = DataPackage.create(device);
			OFKRow ofkRow = null;
			int channelNr = 0;
			
			ArrayList<OFKRow> list = new ArrayList<>();
			while ((line = f.readLine()) != null && isActive) 
			{			
				count++;
				p=(int)(((double)count/(double)maxCount)*80.0);											
				notifyListenerLine("read...",p);																					
				
				// The first line is the header with the column names; it only drives channel setup
				// and is never parsed as data.
				if (count==1)
				{
					checkChannel(line);
					continue;
				}
						
				if (checkLine(line))
				{
					ofkRow = new OFKRow(line);
					// A row is kept when it is valid and either bound is zero, or when its time
					// lies between from and till inclusive.
					if ((ofkRow.isValid() && (from==0 || till==0) || (ofkRow.getTime()>=from && ofkRow.getTime()<=till)))
					{
						list.add(ofkRow);
					}
				}
			}
			f.close();
			if (list.size()>0)
			{
				OFKRow first = list.get(0);
				OFKRow last = list.get(list.size()-1);
				// Löschen
				DataSet.delete(device,first.getTime()-1000,last.getTime());
				for (OFKRow r: list)
				{
					row = dataPackage.createRow(r.getTime());
					row.setPeriod(device.getPeriod());
					channelNr = 0;
					// Values are numbered from 1 in column order, the same numbering checkChannel
					// gives the header names, so each value goes to the channel created for its
					// column.
					for (Double d: r.getValueList())
					{
						channelNr++;
						row.addValue(channelNr, d.doubleValue(), 0, d.doubleValue(), 0);
					}
				}
			}
			// The package is stored even when no row was kept.
			factory.storeDataPackageAdd(dataPackage);
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}	
	}
		
	/**
	 * Kanäle anlegen. Kanäle ohne Importnamen löschen.
	 * 
	 * @param line Kopfzeile.
	 */
	public void checkChannel(String line)
	{
		try
		{
			MyTokenizer m = new MyTokenizer(line,";","\"");
			Channel channel = null;
			// The header needs more than five fields; a shorter one leaves the channels untouched.
			if (m.values().size()>5)
			{
				String name = null;
				int channelnr = 0;
				// Column 0 holds the date, so header column i maps to channel i.
				for (int i=1;i<m.values().size();i++)
				{
					channelnr++;
					name=m.get(i);
					channel = device.getChannel(channelnr);
					if (channel!=null)
					{
						// An existing channel is reset only when its import name differs, so
						// importing the same layout again does not rewrite it.
						if (channel.getImportName()==null || !channel.getImportName().equals(name))
						{
							channel.setImportName(name);
							channel.setName(name);
							channel.setPeriod(86400);
							channel.setType(0);
							channel.store();
						}
					}
					else
					{
						// New channels get factor 1 and medium STROM.
						channel=device.createChannel();
						channel.setChannelNr(channelnr);
						channel.setFactor(1);
						channel.setMedium(Medium.get(factory, Medium.STROM));
						channel.setImportName(name);
						channel.setName(name);
						channel.setPeriod(86400);
						channel.setType(0);
						channel.store();						
					}
				}
				// Löschen
				DBObjectList<Channel> deleteList = new DBObjectList<>();
				// Any channel whose import name is still empty after the loop is removed. Channels
				// that took a name from an earlier header keep it.
				for (Channel c: device.channels())
				{
					if (Check.isEmpty(c.getImportName()))
					{
						deleteList.add(c);
					}
				}
				if (deleteList.size()>0)
				{
					deleteList.removeAll();
				}
			}
			else return;
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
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
	
	@Override
	public void initFromTill() 
	{
		try
		{
			CharsetDetector cd = new CharsetDetector();
			Charset charSet = cd.detectCharset(file);
			FileInputStream fo = new FileInputStream(file);
			InputStreamReader fi = new InputStreamReader(fo, charSet);
			BufferedReader f = new BufferedReader(fi);
			String line = null;
			OFKRow row = null;
			// from takes the time of the first valid row and till the time of each later one. till
			// therefore ends at the last valid row in file order rather than at the largest time,
			// and from is set only while it is still zero.
			while ((line = f.readLine()) != null && isActive) 
			{							
				if (checkLine(line))
				{
					row = new OFKRow(line);
					if (row.isValid())
					{
						if (from==0)
						{
							this.from=row.getTime();
							this.till=row.getTime();
						}
						else
						{
							this.till=row.getTime();						
						}
					}
				}
			}
			f.close();
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}
	}
	
	@Override
	public void stopIt()
	{
		isActive = false;
	}
	
	protected boolean checkLine(String line)
	{
		boolean checkLine = false;
		// A data line must be longer than 30 characters and must not contain "Datum" past position
		// 0. This skips short lines and the header, whose "Datum" follows a quote.
		if (line.length()>30 && line.indexOf("Datum")<=0)
		{
			checkLine = true;
		}	
		return checkLine;
	}
	
	/**
	 * Ist es meine Datei.
	 * 
	 * @param lines Die ersten Zeilen.
	 * @return Meine Datei.
	 */
	public static boolean isMyFile(ArrayList<String> lines)
	{
		boolean ret = false;
		
		// At least two lines are needed; the first is the header.
		if (lines.size()>1)
		{
			String l = lines.get(0);
			// The quoted "DATUM" may start at index 0 or 1, which allows one character before the
			// opening quote.
			int p = l.toUpperCase().indexOf("\"DATUM\"");
			// Erste Spalte muss Datum enthalten.
			if (p==0 || p==1)
			{
				// Irgendwo muss OFK sein
				if (l.toUpperCase().indexOf("\"GESAMT OFK\"")>0)
				{
					ret =  true;
				}			
			}
		}
		return ret;	
	}
}
