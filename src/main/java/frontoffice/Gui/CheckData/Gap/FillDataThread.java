/*
 * A background worker that fills gaps in a device's data between from and till with values built
 * by WeekDataCreator, for either a FillGapWeekValuesFrame or a MonitorDataGap. run narrows the
 * range to start no earlier than the compression point and end no later than the last stored
 * timestamp. It then asks the device for gaps longer than 1.1 periods and passes each gap that
 * starts after the first existing data set to fillGap, which clips it per channel and calls fill
 * and then store. store creates entries only where missing, and for meter-count channels
 * checkMeterCount then keeps corrected readings from falling. Progress text goes to the frame or
 * to debug output, and the owner is told in finally when the work ends.
 */
package frontoffice.Gui.CheckData.Gap;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.Gap.MonitorDataGap;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.CheckData.ChannelGap.WeekDataCreator;
import frontoffice.Util.DataGap;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class FillDataThread extends Thread
{
	FillGapWeekValuesFrame frame = null;
	DBFactory factory = null;
	Device device = null;
	
	long from = 0;
	long till = 0;
	/**
	 * Cleared by stopIt, and store checks it before each entry.
	 */
	boolean active = true;
	
	/**
	 * Each constructor sets only one of frame and monitorDataGap, so the other stays null.
	 */
	MonitorDataGap monitorDataGap = null;
	
	public FillDataThread(FillGapWeekValuesFrame frame, long from, long till, Device device)
	{
		this.frame = frame;
		this.device = device;
		factory = device.getDBFactory();
		this.from = from;
		this.till = till;
	}

	public FillDataThread(MonitorDataGap monitorDataGap, Device device, long from, long till)
	{
		this.monitorDataGap = monitorDataGap;
		this.device = device;
		factory = device.getDBFactory();
		this.from = from;
		this.till = till;
	}

	
	public void run()
	{
		// Filling never starts before the device's compress-till time.
		if (device.getCompressTill() > from)
		{
			from = device.getCompressTill();
		}
		long limitFrom = from;
		try
		{
			// Looks back ten hours before from. limitFrom becomes the first data set found there,
			// so gaps starting at or before it are skipped, and it stays at from when nothing is
			// found or the query fails.
			ArrayList<DataSet> list = device.dataSets(from - 10 * 3600 * 1000, till);
			if (list.size() > 0)
			{
				limitFrom = list.get(0).getTimeStamp();
				FODebug.p("limitFrom:"+DateTool.getTimeString(limitFrom));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);

		DataPackage dataPackage = null;
		try
		{
			// Clipping till to the last stored timestamp means nothing is filled after the newest
			// real data.
			long tm = device.getLastTimeStamp();
			if (till > tm)
			{
				till = tm;
			}
			
			// A gap must exceed 1.1 periods, so a period of 900 gives a threshold of 990.
			ArrayList<DataGap> dataGapList = device.dataGaps(from, till, (int)((float)device.getPeriod()*1.1));
			for(DataGap gap: dataGapList)
			{
				if (gap.getFrom() > limitFrom)
				{
					fillGap(device, gap);
				}
			}
			if (dataGapList.size() == 0)
			{
				write("no gaps\r\n");
			}

			dataGapList = null;
			System.gc();
			write("ready\r\n");
		}
		catch(Exception e)
		{
			FODebug.println("factory:"+factory+" "+dataPackage);
			e.printStackTrace();
		}
		finally
		{
			// Both owners are notified in finally, after success and after failure alike.
			if (monitorDataGap != null)
			{
				monitorDataGap.fillReady(this);
			}

			if (frame != null)
			{
				frame.ready();
			}
		}

	}
	
	public void fillGap(Device device, DataGap gap) throws Exception
	{
		long gapFrom = 0;
		long gapTill = 0;
		DBObjectList<Channel> list = new DBObjectList<Channel>(device.channels());
		for(Channel channel: list)
		{
			gapFrom = gap.getFrom();
			gapTill = gap.getTill();
			// Each channel starts from the unclipped gap and clips it to this thread's [from,
			// till], and a range that ends up empty is skipped.
			if (gapFrom < from)
			{
				gapFrom = from;
			}
			if (gapTill > till)
			{
				gapTill = till;
			}
			if (gapFrom < gapTill)
			{
				fill(channel, gapFrom, gapTill);
				write("Gap: "+channel.getDevice().getName()+"   "+DateTool.getTimeString(gapFrom)+" - "+DateTool.getTimeString(gapTill)+"\r\n");
			}
		}
	}

	public void write(String text)
	{
		if (frame != null)
		{
			frame.write(text);			
		}
		else
		{
			FODebug.p(text.trim());
		}
	}
	
	/**
	 * Exceptions are caught here, so a failure on one channel does not stop fillGap from handling
	 * the rest.
	 */
	public void fill(Channel channel, long myFrom, long myTill)
	{
		try
		{
			if (myFrom < myTill)
			{
				WeekDataCreator w = new WeekDataCreator(channel, myFrom, myTill);
				store(channel, w.list());
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Only creates channel data where none exists, so real readings are never overwritten. Raw
	 * value is value divided by the channel factor, less the channel offset, corrected value is
	 * the value itself. Returns the first created entry or null.
	 */
	public ChannelData store(Channel channel, ArrayList<TimeValue> iList)
	{
		ChannelData firstChannelData = null;
		DataSet dataSet = null;
		ChannelData channelData = null;
		
		try
		{
			int size = iList.size();
			Device device = channel.getDevice();
			int count = 0;
			int p = 0;
			int period = channel.getPeriod();
			long myFrom = from;
			long myTill = till;
			HashMap<Long, DataSet> dataSetMap = new HashMap<Long, DataSet>();
			// When from is 0, the lookup range comes from the first and last list entries rounded
			// to minutes.
			if (myFrom == 0 && iList.size() > 0 )
			{
				myFrom = iList.get(0).roundMin();
				myTill = iList.get(iList.size()-1).roundMin();
			}
			// Existing data sets are fetched with a margin of 15 minutes plus one channel period
			// (seconds times 1000) on each side, so a period of 900 gives 30 minutes, and they are
			// indexed by rounded minute.
			for(DataSet d: device.dataSetsWithPeriod(period, myFrom - 15*60*1000 - channel.getPeriod()*1000L , myTill + 15*60*1000 + channel.getPeriod()*1000L))
			{
				dataSetMap.put(d.getTimeRoundMin(), d);
			}
			
			boolean isMySQL = factory.getDBType() == DBFactory.MYSQL;
			boolean isMeterCount = channel.getType() == Channel.TYPE_METERCOUNT;
			
			for(TimeValue defaultData: iList)
			{
				// The lower bound compares the rounded minute and the upper bound the raw time.
				if (defaultData.roundMin() > from 
					&& defaultData.getTime() <= till)
				{
					if (active == false)
					{
						break;
					}

					count++;

					// An existing data set at the same minute is reused, otherwise a new one is
					// created with that timestamp and the channel's period.
					dataSet = dataSetMap.get(defaultData.roundMin());
					if (dataSet == null)
					{
						dataSet = device.createDataSet();
						dataSet.setTimeStamp(defaultData.roundMin());
						dataSet.setPeriod(period);
					}
					
					channelData = dataSet.getChannelData(channel.getChannelNr());
					if (channelData == null)
					{
						channelData = dataSet.createChannelData(channel.getChannelNr());
						// For example a value of 50 with factor 2 and offset 1 gives a raw value
						// of 24.
						channelData.setValue(defaultData.getValue()/channel.getFactor()-channel.getOffset());
						channelData.setCorrectedValue(defaultData.getValue());
						channelData.setType(ChannelData.TYPE_FILL);
						channelData.setCorrectedType(2);
						if (firstChannelData == null)
						{
							firstChannelData = channelData;
						}

						try
						{
							// Wenn der Datensatz schon existiert,
							// dann speicher nur den Kanal in den Datensatz (Update)
							if (dataSet.exists())
							{
								channelData.store();
							}
							else
							{
								if (isMySQL)
								{
									factory.storeDataSet( dataSet);
									dataSet.setStoreActionUpdate();
								}
								else
								{
									dataSet.store();
								}
							}
						}
						catch(DBException dE)
						{
							FODebug.println("M:"+dE.getMessage());
						}
					}
				}
				dataSetMap.remove(defaultData.getTime());
				channelData = null;
				dataSet = null;
			}
			// Meter-count channels are rechecked over the same range after filling.
			if (isMeterCount)
			{
				checkMeterCount(channel, period, myFrom, myTill);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return firstChannelData;
	}

	/**
	 * Walks the data sets in the order returned. When a corrected value drops below the previous
	 * one and the entry has a correction type other than NONE, it is raised to the previous value,
	 * so 100 followed by a filled 95 becomes 100. Uncorrected readings are left alone, and a data
	 * set without this channel resets the comparison.
	 */
	public void checkMeterCount(Channel channel, int period, long myFrom, long myTill)
	{
		try
		{
			ChannelData before = null;
			ChannelData channelData = null;
			for(DataSet d: device.dataSetsWithPeriod(period, myFrom - 15*60*1000 - channel.getPeriod()*1000L , myTill + 15*60*1000 + channel.getPeriod()*1000L))
			{
				channelData = d.getChannelData(channel.getChannelNr());
				if (before != null && channelData != null && 
					channelData.getCorrectedValue() < before.getCorrectedValue())
				{
					if (channelData.getCorrectedType() != ChannelData.CORRECT_TYPE_NONE)
					{
						channelData.setCorrectedValue(before.getCorrectedValue());
						channelData.store();
					}
				}
				before = channelData;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	
	/**
	 * Only store reads the flag, so a run stops creating entries at the next one but still
	 * finishes its remaining steps.
	 */
	public void stopIt()
	{
		active = false;
	}
	
	/**
	 * A test entry point that calls removeAll on a device's data sets over six days, then refills
	 * the range with a few minutes of margin before and an hour after.
	 */
	public static void main(String[] args)
	{
		try
		{
			FODebug.init();

			DBFactory factory = TestFactory.getFactory();
			Device device = Device.find(factory, "TestG1");
			Calendar c = Calendar.getInstance();
			c.set(Calendar.MILLISECOND, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.MONTH, Calendar.NOVEMBER);
			c.set(Calendar.DATE, 10);
			c.set(Calendar.HOUR_OF_DAY, 0);
			long from = c.getTimeInMillis();

			c.add(Calendar.DAY_OF_YEAR, 6);
			long till = c.getTimeInMillis();
			DBObjectList<DataSet> l = device.dataSets(from, till);
			l.removeAll();
			
			FillDataThread f = new FillDataThread(null, from-6*60*1000, till+60*60*1000, device);
			// run is called directly on this thread, so main waits for it to finish before
			// System.exit.
			f.run();
			
			DataSet dataSet = DataSet.getFirstAfter(device, till);
			for(ChannelData channelData: dataSet.channelDatas())
			{
			}
		}
		 
		catch(Exception e)
		{
			e.printStackTrace();
		}
		System.exit(0);
	}
	
}
