/*
 * Finds gaps in a device's stored data between two times, creates data sets for the missing
 * periods and fills their channel values, either from a weekly average or by repeating the last
 * value before the gap. The constructor runs init, which builds list as runs of the set before a
 * gap, the created sets and the set after it. getNext and getBefore then step through that list by
 * dirty sets, handing out EditGroups of a set and its two neighbours for manual editing, and store
 * writes every listed set. stopIt clears a flag that the loops check, so a running pass ends
 * early.
 */
package frontoffice.Gui.CheckData.FillData;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Gui.CheckData.ChannelGap.WeekDataCreator;
import frontoffice.Util.DataGap;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class GapHandler {
	
	public static final int TYPE_AVG = 1;
	public static final int TYPE_LAST = 2;
	
	Device device = null;
	long from = 0;
	long till = 0;		
	DBObjectList<DataSet> list = new DBObjectList<>();
	/**
	 * Index into list of the set being edited; -1 means none, and getNext searches from the
	 * position after it.
	 */
	int currentIndex = -1;
	int type = TYPE_AVG;
	boolean initOK = false;
	FillDataFrame frame = null;
	
	boolean active = true;
	
	/**
	 * Test run: deletes each set in a one-month window whose channel data has a positive corrected
	 * type, then refills the gaps by average and stores the result.
	 */
	public static void main(String[] args) {
		try {
			FODebug.init();
			DBFactory factory = FillDataFrame.initFactory("localhost", "webdb", "Administrator", "<password>");
			
			Device device = factory.findDevice("testG4");
			
			
			Calendar c = Calendar.getInstance();
			
			c.set(Calendar.YEAR, 2024);
			c.set(Calendar.MONTH, 1);
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			
			long from = c.getTimeInMillis();
			
			c.add(Calendar.MONTH, 1);
			
			long till = c.getTimeInMillis();
			
			for(ChannelDataSet d :device.channelDataSets(1, from, till)) {
				if(d.getChannelData().getCorrectedType() > 0) {
					DataSet.get(factory,d.getDataSetID()).delete();
					
				}
			}
			
			GapHandler gapHandler = new GapHandler(null, device, from, till, GapHandler.TYPE_AVG);

			gapHandler.store();
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public GapHandler(FillDataFrame frame, Device device, long from, long till, int type) {
		this.frame = frame;
		this.device = device;
		this.from = from;
		this.till = till;
		this.type = type;
		try {
			init();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		// initOK becomes true when the constructor ends, whether or not init threw.
		initOK = true;
		
		
	}

	/**
	 * Clears active, which init, getNext and store check, so their loops end early and later calls
	 * do nothing.
	 */
	public void stopIt() {
		active = false;
	}
	
	public void init() throws Exception {
		
		log("read...");
		
		if (device.getCompressTill() > from) {
			from = device.getCompressTill();
		}

		
		long lastDate = 0;
		int fillCount = 0;

		DataGap gap = null;
		long time = 0;
		long periodLong = device.getPeriod()*1000L;
		DataSet dataSetBefore = null;
		DataSet dataSetNext = null;
		DataSet dataSet = null;
		// A gap is a distance of more than 1.1 periods between sets, e.g. 66 for a period of 60.
		ArrayList<DataGap> gapList = device.dataGaps(from,  till, (int) ((float) device.getPeriod()*1.1));
		ArrayList<DataSet> myList = null;
		ChannelData channelData = null;
		ChannelData channelDataBefore = null;
		Double value = null;
		HashMap<Long,Double> map = null;
		device.clearDataSetMap();
		for(DataGap g:gapList) {		
			if(!active)break;
			gap = g;
			myList = new ArrayList<DataSet>();
			// The 1000 ms shifts let a set stamped exactly at the gap's start or end be returned
			// as its neighbour.
			dataSetBefore = DataSet.getLastBefore(device, gap.getFrom()+1000);
			dataSetNext = DataSet.getFirstAfter(device, gap.getTill()-1000);
			FODebug.p("gap.getFrom(): "+DateTool.getTimeString(gap.getFrom())+" gap.getTill(): "+DateTool.getTimeString(gap.getTill()));
			// Gaps with no following set are left unfilled.
			if(dataSetNext != null) {
				
				FODebug.p("gap.getFrom(): "+DateTool.getTimeString(gap.getFrom()));
				// One set per period strictly inside the gap: with from 0, till 300000 ms and a 60
				// s period the times are 60000, 120000, 180000 and 240000.
				for(time = gap.getFrom()+(device.getPeriod()*1000L);time < gap.getTill(); time += periodLong) {
				    dataSet = createDataSet(TimeValue.round(time, device.getPeriod()));
					myList.add(dataSet);
				}
				
				if(type == TYPE_AVG) {
					ChannelData b = null;
					ArrayList<Channel> l = new ArrayList<>(device.channels());
					DataSet tempDataSet = null;
					for(Channel channel:l) {
						if(!active)break;
						WeekDataCreator w = new WeekDataCreator(channel,gap.getFrom(), gap.getTill());
						map = new HashMap<>();
						for(TimeValue tv:w.list()) {
							// Keys are rounded to the period so they match the set timestamps
							// looked up below.
							map.put(TimeValue.round(tv.getTime(),device.getPeriod()), tv.getValue());
						}
						
						for(DataSet d:myList) {
							if(!active)break;
							channelData = d.getChannelData(channel.getChannelNr());
							// Only channel data of corrected type 2, as createDataSet marks new
							// entries, is overwritten; values of other types are kept.
							if(channelData.getCorrectedType() == 2) {

								value = map.get(d.getTimeStamp());
								// no weekly average available: fall back to the last value before
								if(value == null) {
									try {
										tempDataSet = DataSet.getLastBefore(channel.getDevice(), d.getTimeStamp());
										if(tempDataSet != null) {
											b = tempDataSet.getChannelData(channel.getChannelNr());
										}
										else {
											b = null;
										}
										
										// Without any earlier set the value becomes 0, as it also
										// does when the lookup throws.
										if(b != null) {
											value = b.getCorrectedValue();											
										}
										else {
											value = 0d;
										}
										
									}
									catch(Exception e) {
										e.printStackTrace();
										value = 0d;
									}
								}
								
								channelData.setCorrectedValue(value);
								
								// The raw value is corrected value divided by the factor less the
								// offset, e.g. 18 / 1.5 - 2 = 10.
								channelData.setValue(channelData.getCorrectedValue()/channel.getFactor()-channel.getOffset());
							}
						}
					}
				}
				else {
					
					for(Channel channel:device.channels()) {
						if(!active)break;
						for(DataSet d:myList) {
							if(!active)break;
							channelData = d.getChannelData(channel.getChannelNr());
							if(channelData.getCorrectedType() == 2) {
								channelDataBefore = dataSetBefore != null ? dataSetBefore.getChannelData(channel.getChannelNr()) : null;
								// With no set before the gap the entries keep their current
								// values, 0 for those createDataSet made.
								if(channelDataBefore != null) {
									channelData.setCorrectedValue(channelDataBefore.getCorrectedValue());						
									channelData.setValue(channelDataBefore.getValue());
								}
							}
						}
					}
					
				}
				if(dataSetNext != null)FODebug.p("dataSetNext" +DateTool.getTimeString(dataSetNext.getTimeStamp()));
				
				if(dataSetBefore != null) {
					FODebug.p("dataSetBefore" +DateTool.getTimeString(dataSetBefore.getTimeStamp()));
					// When present, the before set goes in ahead of the gap's sets and the next
					// set after them, giving each filled set a neighbour on both sides for an
					// EditGroup.
					list.add(dataSetBefore);
				}
					
				list.addAll(myList);
				list.add(dataSetNext);
				
				
			
			} 
		}
		
		fillCount = list.size();
		if(fillCount > 0) {
			log("to fill: "+fillCount);
		}
		else {
			log("no gaps");
		}
	}
	
	public void log(String text) {
		if(frame != null) {
			frame.setLogText(text);
		}
	}
	
	/**
	 * Reuses a set at that time if the device finds one in the widened range, else creates one;
	 * every channel lacking data gets a zero entry of corrected type 2 and type TYPE_FILL, which
	 * marks it for filling in init.
	 */
	public DataSet createDataSet(long time) throws Exception {
		DataSet dataSet = device.findOrCreateDataSet(from-device.getPeriod(), till+device.getPeriod(), time); 
		dataSet.setPeriod(device.getPeriod());
		ChannelData channelData = null;
		for(Channel channel: device.channels()) {
			channelData = null;
			if(dataSet.exists()) {
				channelData = dataSet.getChannelData(channel.getChannelNr());
			}
			if(channelData == null) {
				channelData = dataSet.createChannelData(channel.getChannelNr());
				channelData.setValue(0d);
				channelData.setCorrectedValue(0d);
				channelData.setCorrectedType(2);
				channelData.setType(ChannelData.TYPE_FILL);
			}
		}
		
		return dataSet;
		
	
	}

	/**
	 * Moves to the first dirty set after the current one and wraps it with its list neighbours.
	 * currentIndex drops to -1 when none is found, so the next call starts over, and index 0 is
	 * never chosen because it has no predecessor; an exception while building yields null.
	 */
	public EditGroup getNext() {
		
		EditGroup editGroup = null;
		if(active) {
			int i = 0;
			
			int old = currentIndex;
			currentIndex = -1;
			for(DataSet d:list) {
				if(i > old && d.isDirty()) {
					currentIndex = i;
					break;
				}
				i++;
			}
			if(currentIndex > 0 && list.size() > currentIndex) {
				
				try {
					editGroup = new EditGroup(device, device.channels(), list.get(currentIndex-1), list.get(currentIndex), list.get(currentIndex + 1));
					return editGroup;
					
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		return editGroup;	
		
	}
	
	/**
	 * Searches downward from the second-to-last entry, stopping above index 1, for the highest
	 * dirty index below currentIndex; if none is found currentIndex is kept and its group is
	 * rebuilt.
	 */
	public EditGroup getBefore() {
		DataSet d = null;
		for(int i = (list.size()-2);i > 1;i--) {
			d = list.get(i);
			if(i < currentIndex && d.isDirty()) {
				currentIndex = i;
				break;
			}
		}
		
		EditGroup editGroup = null;
		if(currentIndex >= 0 && list.size() > currentIndex) {
			list.get(currentIndex);
			try {
				editGroup = new EditGroup(device, device.channels(), list.get(currentIndex-1), list.get(currentIndex), list.get(currentIndex + 1));
				
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			
		}
		return editGroup;

	
		
	}
	
	/**
	 * Debug dump of every listed set with its time, dirty flag and raw values, then the groups
	 * from getNext and getBefore; both calls move currentIndex.
	 */
	public void show() {
		try {
			String s = "";
			
			for(DataSet d:list) {
				s = DateTool.getTimeString("dd.MM.yyyy HH:mm",d.getTimeStamp()) + " "+d.isDirty();
				for(ChannelData c:d.channelDatas()) {
					s +=" "+ c.getValue();
				}
				
				FODebug.println(s);

			}
			
			EditGroup editGroup = getNext();
			if(editGroup != null) {
				
				FODebug.println(DateTool.getTimeString("dd.MM.yyyy HH:mm",editGroup.getDataSet().getTimeStamp()));
			}
			else {
				FODebug.println("EditGroup null");
			}
			
			editGroup = getBefore();
			if(editGroup != null) {
				FODebug.println(DateTool.getTimeString("dd.MM.yyyy HH:mm",editGroup.getDataSet().getTimeStamp()));
			}
			else {
				FODebug.println("EditGroup null");
			}
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void store() {
		if(active) {
			// Every set in list is stored, including the before and next neighbours; an
			// exception for one set does not stop the remaining stores.
			for(DataSet d:list) {
				if(!active)break;
				try {
					d.store();
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public boolean isInitOK() {
		return initOK;
	}

	public void setInitOK(boolean initOK) {
		this.initOK = initOK;
	}
	

}
