/*
 * Worker thread that fills gaps in one channel's data within a from–till window. run() moves the
 * start up to the device's compress point, asks the channel for its gaps, clips each gap to the
 * window and stores WeekDataCreator values into it through fill() and store(). Progress goes to
 * the owning ChannelGapDialog or, without one, to FODebug. When run() ends, also after a caught
 * exception, it calls the dialog's ready() so the next queued thread can start.
 */
package frontoffice.Gui.CheckData.ChannelGap;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DataGap;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class FillChannelDataThread extends Thread {
	
	ChannelGapDialog frame=null;
	DBFactory factory=null;
	Device device=null;
	Channel channel=null;
	long from=0;
	long till=0;
	/**
	 * Cleared by stopIt() from another thread; once false, store() writes no more values.
	 */
	boolean active=true;
	/**
	 * Gaps into which at least one value was stored, read through getGapList().
	 */
	ArrayList<DataGap> gapList=new ArrayList<DataGap>();

	public FillChannelDataThread(ChannelGapDialog frame,long from,long till,Channel channel) {
		
		this.frame=frame;
		this.channel=channel;
		device=channel.getDevice();
		factory=device.getDBFactory();
		this.from=from;
		this.till=till;

	}


	
	public void run() {
		Calendar c=Calendar.getInstance();
		c.setTimeInMillis(from);
		

		DataPackage dataPackage=null;
		try {
			write("Channel: "+channel.getDevice().getName()+"/"+channel.getName()+"\r\n");
			// Data at or before the device's compress point is not filled: with a compress point
			// after from, the window starts there.
			if (device.getCompressTill() > from)
				from=device.getCompressTill();
			ArrayList<DataGap> dataGapList = channel.dataGaps(from, till);
			
			for(DataGap gap:dataGapList) {
				fillGap(channel,gap);
			}
			
			if (dataGapList.size()==0) {
				write("no gaps\r\n");
			}
				
			
			write("ready"+"\r\n");
		} catch (Exception e) {
			FODebug.println("factory:"+factory+" "+dataPackage);
			e.printStackTrace();
			
		}
		
		
		// Reached after success and after a caught exception alike, so the dialog's queue moves
		// on.
		if (frame != null)
			frame.ready();
	}
	
	
	
	/**
	 * Fills the same gap in each channel of the device.
	 */
	public void fillGap(Device device,DataGap gap) throws Exception {
					
			for (Channel channel:device.channels())
				fillGap(channel,gap);
	}

	public void fillGap(Channel channel,DataGap gap) throws Exception {

		long gapFrom=0;
		long gapTill=0;

		gapFrom=gap.getFrom();
		gapTill=gap.getTill();
					
		
		// Clips the gap to the window: a gap of 08:00–12:00 with a window of 10:00–20:00 becomes
		// 10:00–12:00, while a gap wholly outside leaves gapFrom not below gapTill and is skipped.
		if (gapFrom< from)
			gapFrom=from;
		if (gapTill > till)
			gapTill=till;
		
		if (gapFrom < gapTill)
		if (fill(channel,gapFrom,gapTill)==true) {
			gapList.add(gap);
			write("Gap: "+channel.getName()+"   "+DateTool.getTimeString(gapFrom)+" - "+DateTool.getTimeString(gapTill)+"\r\n");
		}
		
	}
	

	

	
	
	public void write(String text) {
		if (frame != null)
			frame.write(text);
		else 
			FODebug.p(text.trim());
		
		
		
	}

	
	/**
	 * Returns false for an empty range or when building or storing the values throws.
	 */
	public boolean fill(Channel channel,long myFrom,long myTill) {
		boolean ret=false;
		try {
			
			if (myFrom < myTill) {
				WeekDataCreator w=new WeekDataCreator(channel,myFrom, myTill);
				ret=store(channel,w.list());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	
	
	
	
	/**
	 * Stores the given values as filled channel data wherever no channel data exists yet.
	 * 
	 * @param channel
	 * @param iList
	 * @return true if at least one value was stored
	 */
	public boolean store(Channel channel,ArrayList<TimeValue> iList) {

		boolean ret=false;
	    ChannelData firstChannelData=null;
		DataSet dataSet=null;
		ChannelData channelData=null;
		try {

			Device device=channel.getDevice();

			
			int count=0;
			int p=0;
			int period=channel.getPeriod();

			
			// The window is the thread's from and till, not the gap's bounds.
			long myFrom=from;
			long myTill=till;

			
			HashMap<Long, DataSet> dataSetMap=new HashMap<>();
			// If from is 0 and values exist, the window is taken from the rounded minutes of the
			// first and last values. The data sets with the channel's period are then loaded once,
			// from 100 s before to 10 s after the window, and keyed by rounded minute, so no
			// single value needs its own query.
			if (myFrom == 0 && iList.size() > 0) {
				myFrom=iList.get(0).roundMin();
				myTill=iList.get(iList.size()-1).roundMin();
			}
			
			
			
			//DataBase Optimierung
			for (DataSet d:device.dataSetsWithPeriod(period, myFrom-(100*1000), myTill+(10*1000)))
				dataSetMap.put(d.getTimeRoundMin(), d);
			
			
			// A new data set is stored through the factory and then marked for update on MySQL,
			// and through the data set itself on other databases.
			boolean isMySQL=(factory.getDBType()==DBFactory.MYSQL);
			
			for (TimeValue defaultData:iList) {
			
				// Only values whose rounded minute is after from and whose time is not past till
				// are written.
				if (defaultData.roundMin() > from && defaultData.getTime() <= till)
				{
					// Checked before each value, so stopIt() ends storing within one value; the
					// result says whether anything was stored so far.
					if (active==false)
						return ret;
					count++;
	
					//looking for old data
					dataSet=dataSetMap.get(defaultData.getTime());

				
					
					// No data set exists at that minute, so a new one is built with the value's
					// time and the channel's period.
					if (dataSet==null) {
						
						dataSet=device.createDataSet();
						dataSet.setTimeStamp(defaultData.getTime());
	
						dataSet.setPeriod(period);
					}
					channelData=dataSet.getChannelData(channel.getChannelNr());
					// Existing channel data is never overwritten. The raw value is the corrected
					// value divided by the factor, less the offset: 50 with factor 10 and offset 1
					// stores 4.
					if (channelData==null) {
						channelData=dataSet.createChannelData(channel.getChannelNr());
						channelData.setValue(defaultData.getValue()/channel.getFactor()-channel.getOffset());
						channelData.setType(ChannelData.TYPE_FILL);
						channelData.setCorrectedValue(defaultData.getValue());
						channelData.setCorrectedType(2);
						
						if (firstChannelData == null)
							firstChannelData=channelData;
						
						ret=true;

												
						// For an existing data set only the new channel data is stored; a new data
						// set is stored whole.
						try {
							if (dataSet.exists() == true)
								channelData.store();
							else {
								if (isMySQL) {
									factory.storeDataSet(dataSet);
									dataSet.setStoreActionUpdate();
								}
								else 
									dataSet.store();
							}
						}
						catch(DBException dE) {
							// A failed write is only logged, and the loop goes on with the next
							// value.
							FODebug.println("M:"+dE.getMessage());
						}
					
					
					}
				}
				// The entry is removed after use, so a later value with the same time finds no
				// data set and builds a new one.
				dataSetMap.remove(defaultData.getTime());
                				
				channelData=null;
				dataSet=null;

			}

			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
		
		
	}
	
	/**
	 * Only stops the writing: run() still goes through the remaining gaps and then calls ready().
	 */
	public void stopIt() {
		active=false;
		
	}


	/**
	 * Runs the fill synchronously, through run() rather than start(), for every channel of every
	 * device of type 105 over a fixed range. With no dialog, output goes to FODebug, and the VM
	 * exits at the end.
	 */
	public static void main(String[] args) {
		
		try {
			FODebug.init();
			DBFactory factory=TestFactory.getFactory("db.example","webdb","administrator","PASSWORD");
			
			FillChannelDataThread fillChannelDataThread=null;
			
			Calendar c=Calendar.getInstance();
			c.set(Calendar.MILLISECOND, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.YEAR, 2026);
			c.set(Calendar.MONTH,Calendar.FEBRUARY);
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.set(Calendar.HOUR_OF_DAY, 0);
			long from=c.getTimeInMillis();
			c.set(Calendar.MONTH,Calendar.MAY);
			c.set(Calendar.DAY_OF_MONTH, 8);
			long till=c.getTimeInMillis();
	
			
			DBObjectList<Device> list=Device.getAllByType(factory,105);
			for (Device device:list) {
				for (Channel channel:device.channels()) {
					FODebug.p(channel.getDevice().getName()+"/"+channel.getName());
					fillChannelDataThread=new FillChannelDataThread(null, from, till, channel);
					fillChannelDataThread.run();
				}
					
				
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.exit(0);
	}



	public ArrayList<DataGap> getGapList() {
		return gapList;
	}

	
}
