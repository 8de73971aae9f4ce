/*
 * Imports files with one day per line: a date followed by 24 hourly yes/no answers, stored as
 * hourly values on channel 1 of a device. startImport first makes sure that channel exists with
 * the on/off medium and a one-hour period. It then filters lines with checkLine, turns each line
 * into 24 timestamped values with readList, moves the repeated late-October hour with checkListDST
 * and writes everything with store. iList carries the values from startImport to store. from/till
 * hold the covered range in milliseconds, either passed in or found by initFromTill. stopIt clears
 * isActive, which ends the reading loops before the next line.
 */
package frontoffice.Service.ImportFileHandler.EWEKMK;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Service.ImportFileHandler.BasicFileHandler;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;
import frontoffice.Util.TimeValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class EWEKMKFileHandler extends BasicFileHandler
{
	private DBFactory factory = null;
	private Device device = null;
	Channel channel = null;
	/**
	 * Start of the covered range in epoch milliseconds; zero means not yet known, and then store
	 * and initFromTill fill it from the data.
	 */
	private long 	from = 0;
	private long 	till = 0;
	/**
	 * Only checkLine splits with this separator.
	 */
	private String delemiter = ";";
	/**
	 * Cleared by stopIt; both reading loops check it before each line.
	 */
	boolean isActive = true;
	/**
	 * Used only in the log message for values without a positive time.
	 */
	private String dateFormat = "dd.MM.yyyy HH:mm";
	/**
	 * Period for the channel and the device in seconds, one hour.
	 */
	int period = 60*60;
	/**
	 * Filled by startImport and read by store, so store has nothing to work on before an import.
	 */
	ArrayList<TimeValue> iList = null;

	public EWEKMKFileHandler(Device device, File file, long from, long till)
	{
		super("EWEKMKFileHandler[" + file.getName() + "]");
		this.device = device;
		this.file = file;
		this.factory = device.getDBFactory();
		this.from = from;
		this.till = till;
		
		try
		{
			// The device type is set to 114 and persisted only when it differs; a failure is
			// printed and the handler is still built.
			if(device.getType() != 114) 
			{
				device.setType(114);
				device.store();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();;
		}
	}

	public EWEKMKFileHandler(Device device, File file, long from, long till, String delemiter)
	{
		// The delegated constructor has already set the type and the range; only the name is set
		// again and the separator is replaced.
		this(device, file, from, till);
		setName("EWEKMKFileHandler[" + file.getName() + "]");
		this.delemiter = delemiter;
	}

	/**
	 * These constructors leave device unset, so startImport does nothing and only the range from
	 * initFromTill is available.
	 */
	public EWEKMKFileHandler(File file)
	{
		super("EWEKMKFileHandler[" + file.getName() + "]");
		this.file = file;
		initFromTill();
	}
	
	public EWEKMKFileHandler(File file, Integer offset)
	{
		super("EWEKMKFileHandler[" + file.getName() + "]");
		gmtOffset = offset;
		this.file = file;
		initFromTill();
	}

	public EWEKMKFileHandler(File file, String delemiter)
	{
		super("EWEKMKFileHandler[" + file.getName() + "]");
		this.file = file;
		this.delemiter = delemiter;
		initFromTill();
	}
	
	public void checkChannel()
	{
		try
		{
			// Channel 1 is kept only if it exists, uses the on/off medium and has a period of 3600
			// seconds. Any mismatch drops every channel of the device and rebuilds channel 1, so
			// earlier channel settings are lost.
			channel = device.getChannel(1);
			if(	channel == null || 
				channel.getMedium().getType() != Medium.ONOFF || 
				channel.getPeriod() != 60*60)
			{
				device.channels().removeAll();
				int channelNr = 1;
				channel = device.createChannel();
				channel.setChannelNr(channelNr);
				channel.setName("KWK_Verguetung");

				Medium medium = null;
				// A factor of 1 makes the corrected value written by store equal the raw 0/1
				// value.
				double factor = 1.0;
				medium = Medium.get(factory, Medium.ONOFF);

				channel.setPeriod(period);
				channel.setMedium( medium);
				channel.setFactor(factor);
				channel.setWebFactor(factor);
				channel.setDescription("");
				channel.setShortName("KWK_Verguetung");
				channel.store();
				// The device period follows the channel, so new data sets get the same one-hour
				// spacing.
				device.setPeriod(period);
				device.store();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();;
		}
	}

	/**
	 * Turns one data line into 24 hourly values stamped at the end of each hour. The date token is
	 * parsed with dd.MM.yyyy, and the calendar moves one hour before each value. So for
	 * "30.09.2024;Nein;Ja;..." the first value, 1.0, lands at 01:00 on 30.09 and the 24th at 00:00
	 * on 01.10. A token holding "j" or "y" in any case gives 0.0; anything else gives 1.0. A
	 * missing token or a bad date is printed, and the values built so far are returned.
	 */
	public static ArrayList<TimeValue> readList(String line)
	{
		ArrayList<TimeValue> list = new ArrayList<TimeValue>();
		try
		{
			MyTokenizer m = new MyTokenizer(line);
			long startTime = DateTool.getUCT(m.get(0), "dd.MM.yyyy");
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(startTime);

			double value = 0.0;
			for(int i = 1; i <= 24; i++)
			{
				c.add(Calendar.HOUR_OF_DAY, 1);
				
				// "Ja" bzw. "yes" gefunden
				if(m.get(i).toLowerCase().indexOf("j") >= 0 || m.get(i).toLowerCase().indexOf("y") >= 0)
					value = 0.0;
				else value = 1.0;
				
				list.add(new TimeValue(c.getTimeInMillis(), value));
			}
			
			return list;
		}
		catch (Exception e)
		{
			e.printStackTrace();;
		}
		
		return list;
	}

	@Override
	public void startImport()
	{
		try
		{
			if(device != null)
			{
				// Runs before reading so that the channel field is set when store needs its
				// number, period and factor.
				checkChannel();
				
				// Reading reports progress from 0 to 80 percent of the file's line count.
				int maxCount = getLineCount();
				String line = null;

				BufferedReader f = new BufferedReader(new FileReader(file));

				int count = 0;
				int p = 0;
				this.iList = new ArrayList<TimeValue>();

				ArrayList<TimeValue> list = null;
				while ( (line = f.readLine()) != null && isActive)
				{
					count++;
					p = (int)(((double)count / (double)maxCount) * 80);
					notifyListenerLine("read...", p);

					if(checkLine(line))
					{
						try
						{
							list = readList(line);
							for(TimeValue tv : list)
							{
								// Values whose timestamp is not positive are logged together with
								// their line and are not stored.
								if(tv.getTime() > 0)
									iList.add(tv);
								else FODebug.println(dateFormat + " EData:" + line);
							}
						}
						catch (Exception ex)
						{
							ex.printStackTrace();;
						}

					}
				}

				f.close();
				
				// noch die Zeit korrigieren
				checkListDST(iList);
				
				if(iList.size() > 0)
					store();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();;
		}
	}
	
	public void store()
	{
		try
		{
			int maxCount = iList.size();
			boolean isMySQL = factory.getDBType() == DBFactory.MYSQL;

			DataSet dataSet         = null;
			ChannelData channelData = null;
			int count = 0;
			int p = 0;

			// Die Datensaetze sammeln
			HashMap<Long, DataSet> dataSetMap = new HashMap<Long, DataSet>();
			// When no range was given, the first and last collected values define it, which relies
			// on the list being in time order.
			if(from == 0 && iList.size() > 0)
			{	
				from = iList.get(0).getTime();
				till = iList.get(iList.size()-1).getTime();
			}

			// Loads existing data sets from 100 seconds before the range to 100 seconds after it
			// and indexes them by exact timestamp. A value reuses a data set only when the times
			// match to the millisecond.
			for(DataSet d : device.dataSetsFillAll(from -100000, till + 100000))
			{
				dataSetMap.put(d.getTimeStamp(), d);
				
			}
			
			for(TimeValue tv : iList)
			{
				count++;
				p = (int)(((double)count / (double)maxCount) * 80);
				notifyListenerLine("save...", p);

				dataSet = dataSetMap.get(tv.getTime());
				if(dataSet == null)
				{
					dataSet  = device.createDataSet();
					dataSet.setTimeStamp(tv.getTime());
					dataSet.setPeriod(channel.getPeriod());
				}

				channelData = dataSet.getChannelData(channel.getChannelNr());
				if(channelData == null)
					channelData = dataSet.createChannelData(channel.getChannelNr());

				channelData.setValue(tv.getValue());
				// The corrected value is the raw value times the channel factor.
				channelData.setCorrectedValue(tv.getValue() * channel.getFactor());

				try
				{
					// An existing data set only needs this channel's value written; a new one is
					// inserted as a whole.
					if( dataSet.exists())
						channelData.store();
					else
					{
						// On MySQL the factory inserts the data set and the set is then switched
						// to update mode; other databases use the data set's own store.
						if(isMySQL)
						{
							this.factory.storeDataSet(dataSet);
							dataSet.setStoreActionUpdate();
						}
						else 
						{
							dataSet.store();
						}
					}
				}
				catch (DBException dE)
				{
					FODebug.println("M:" + dE.getMessage());
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();;
		}
	}	

	@Override
	public long getFrom()	{	return from;	}
	@Override
	public long getTill()	{	return till;	}

	@Override
	public void initFromTill()
	{
		// The first timestamp read becomes from and every later one overwrites till, so till ends
		// at the last hourly value. With a single value, till stays 0.
		try
		{
			String line = null;

			BufferedReader f = new BufferedReader(new FileReader(file));
			long time = 0;
			int count = 0;
			ArrayList<TimeValue> list = null;
			while ( (line=f.readLine()) != null && isActive)
			{
				if(checkLine(line))
				{
					list = readList(line);
					for(TimeValue tv : list)
					{
						time = tv.getTime();
						count++;
						if(from  == 0) from = time;
						else till = time;
					}
				}
			}

			f.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();;
		}
	}

	@Override
	public void stopIt() {	isActive = false;	}

	/**
	 * Accepts a line only if: its trimmed length is at least 7; it is neither a "#" comment nor
	 * the "Datum" header; it splits into at least two tokens on the separator; and its first token
	 * holds more than three digits. "30.09.2024" passes with eight digits.
	 */
	protected boolean checkLine(String line)
	{
		boolean checkLine = false;

		if(line.trim().length() < (7))			return false;
		if(line.trim().startsWith("#"))		return false;
		if(line.trim().startsWith("Datum"))	return false;
		
		MyTokenizer m = new MyTokenizer(line, this.delemiter);
		if(m.values().size() < 2)				return false;

		// Erster Token hat mehr als 3 Ziffern
		String d = m.values().get(0);
		int c = 0;
		for(int i=0; i<d.length(); i++)
			if(Character.isDigit(d.charAt(i)))
			{
				c++;
				if(c > 3)
				{
					checkLine = true;
					break;
				}
			}
		
		return checkLine;
	}
	
	
	/**
	 * Acts on Sundays in October after the 24th, read in GMT. There, the first entry per minute
	 * value at hour 2 is moved back one hour, and later entries with the same minute stay. With
	 * hourly data only minute 0 occurs, so of two 02:00 entries the earlier becomes 01:00. The
	 * list is changed in place.
	 */
	public void checkListDST(ArrayList<TimeValue> list)
	{
		Calendar c = DateTool.getGMTCalendar();

		ArrayList<Integer> checked = new ArrayList<Integer>();
		
		for(TimeValue tv : list)
		{
			c.setTimeInMillis(tv.getTime());
			if(c.get(Calendar.MONTH) == Calendar.OCTOBER && c.get(Calendar.DAY_OF_MONTH) > 24 && c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
			{
				if(c.get(Calendar.HOUR_OF_DAY) == 2)
				{
					if(!checked.contains(c.get(Calendar.MINUTE)))
					{
						tv.setTime(tv.getTime() - (60*60*1000));
						checked.add(c.get(Calendar.MINUTE));
					}
				}
			}
		}
	}
	
	/**
	 * Recognises the format by the header alone. The trimmed first line must start with "Datum"
	 * and name the columns "00 - 01 Uhr" and "01 - 02 Uhr"; a null or empty list gives false.
	 */
	public static synchronized boolean isMyFile(ArrayList<String> lines)
	{
		boolean ret = false;

		// 1. Zeile
		//Datum;Anlage;Regel;00 - 01 Uhr;01 - 02 Uhr;02 - 03 Uhr;03 - 04 Uhr;04 - 05 Uhr;05 - 06 Uhr;06 - 07 Uhr;07 - 08 Uhr;08 - 09 Uhr;09 - 10 Uhr;10 - 11 Uhr;11 - 12 Uhr;12 - 13 Uhr;13 - 14 Uhr;14 - 15 Uhr;15 - 16 Uhr;16 - 17 Uhr;17 - 18 Uhr;18 - 19 Uhr;19 - 20 Uhr;20 - 21 Uhr;21 - 22 Uhr;22 - 23 Uhr;23 - 24 Uhr

    // 2. Zeile
  	//30.09.2024;Nein;Ja;Ja;Nein;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja

		if(lines != null && lines.size() > 0)
		{
			String line = lines.get(0).trim();
			if(line.startsWith("Datum") && line.indexOf("00 - 01 Uhr") > 0 && line.indexOf("01 - 02 Uhr") > 0)
				ret = true;
		}
		
		return ret;
	}


	public DBFactory getFactory()					{	return factory;	}
	public void setFactory(DBFactory factory)	{	this.factory = factory;	}
	
	
	/**
	 * Prints the 24 values parsed from a sample line, then exits the JVM.
	 */
	public static void main(String[] args)
	{
		FODebug.init();
		
		try
		{
			String line = 
					"30.09.2024;Nein;Ja;Ja;Nein;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja;Ja";

			ArrayList<TimeValue> list = readList(line);
			for(TimeValue tv : list)
				FODebug.p(DateTool.getTimeString("dd.MM.yyyy HH:mm:ss", tv.getTime()) + " = " + tv.getValue());
		}
		catch (Exception e)
		{
			e.printStackTrace();;
		}
		System.exit(0);
	}

}
