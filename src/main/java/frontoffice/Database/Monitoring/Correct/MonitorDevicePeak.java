/*
 * Detects and repairs out-of-range readings on every channel of each monitored device. check reads
 * each channel's samples from one period before the object's last check up to now. Meter channels
 * whose raw series mostly rises go to checkMeterCount, which tests the step between consecutive
 * corrected values against MINV and MAXV. On other channels, each uncorrected value outside that
 * range is replaced by correctValueDefault. Repairs are stored as corrected type 1 and reported
 * through writeEvent, and init reads the limits and the fixed-value mode once from the
 * constructor.
 */
package frontoffice.Database.Monitoring.Correct;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;

public class MonitorDevicePeak extends BasicMonitor{

	/**
	 * For plain channels these bound each corrected value; for meter channels they bound the step
	 * between consecutive values.
	 */
	private double maxValue = 0;
	private double minValue = 0;
	/**
	 * In fixed mode this keeps the CV parameter; otherwise correctValueDefault recomputes it on
	 * each call.
	 */
	private double correctValue = 0;
	private boolean typeFix = false;
	private MonitoringEvent lastEvent = null;

	public MonitorDevicePeak(Monitoring monitoring) {
		super(monitoring);
		init();
	}


	
	public void check(){
		try{
			Device device = null;
			ArrayList<MonitoringObject> list = monitoring.monitoringObjects();
			int maxCount = 0;
			for(MonitoringObject monitoringObject : list){
				maxCount+=monitoringObject.getDevice().channels().size();
			}
			setMax(maxCount);
			long currentTime = System.currentTimeMillis();
			long time = System.currentTimeMillis();
			lastEvent = null;
			long peakTime = 0;
			double lastValue = 0;
			ChannelDataSet rDs = null;
			ArrayList<ChannelDataSet> dataList = null;
			int count = 0;
			long startTime = 0;
			
			boolean hasCorrected = false;
			for(MonitoringObject monitoringObject : list){
				// The progress counter advances once per object and once per channel.
				count++;
				monitorProgress(count);
				device = monitoringObject.getDevice();
				dataList = null;
				checkLast(monitoringObject);
				startTime = monitoringObject.getLastCheck();		
				for(Channel channel : device.channels()){
					count++;
					monitorProgress(count);
					lastEvent = getLastEvent(channel, 11);
					peakTime = 0;
					dataList = device.channelDataSets(channel.getChannelNr(), startTime-(channel.getPeriod()*1000L), time);
					if(channel.isMeterCount()){
						// count rising against falling steps; only mostly rising meter series are checked
						int posCount = 0;
						ChannelDataSet prev = null;
						for(ChannelDataSet ds : dataList){
							if(prev!=null){
								// Equal raw values count as rising, so 5, 5, 6, 4 gives +1 +1 -1 =
								// 1 and the series is checked.
								if(ds.getValue()>=prev.getValue()){
									posCount++;
								}
								else if(ds.getValue()<prev.getValue()){
									posCount--;
								}
								
							}
							prev = ds;
						}
						if(posCount>0){
							// After a meter correction the list is read again, so the last-check
							// update below sees the stored state.
							if(checkMeterCount(channel, monitoringObject, dataList)){
								dataList = channel.getDevice().channelDataSets(channel.getChannelNr(), startTime-(channel.getPeriod()*1000L), currentTime);
							}
						}
					}
					else{
						int index = 0;
						for(ChannelDataSet ds : dataList){
							if(ds.getCorrectedType()==0){
								if((ds.getCorrectedValue() < minValue) || (ds.getCorrectedValue() > maxValue)){
									peakTime = ds.getTimeStamp();
									// The original value is kept for the event, since
									// correctValueDefault replaces the corrected value.
									lastValue = ds.getCorrectedValue();

									FODebug.p("Correct:"+DateTool.getTimeString(ds.getTimeStamp())+" "+ds.getCorrectedValue()+" min:"+minValue+" max:"+maxValue);
									hasCorrected = correctValueDefault(channel, dataList, index);
									if((peakTime>0)&&(hasCorrected)){
										writeEvent("DEVICE_CORRECT_PEAK", 11, monitoringObject, channel, peakTime, lastValue);
									}
								}
							}
							index++;
						}
					}
				}
				// dataList holds only the last channel read, so the new last-check time comes from
				// that channel's newest sample; a device without channels leaves it null and
				// nothing is stored.
				if((dataList!=null)&&(dataList.size()>0)){
					monitoringObject.setLastCheck(dataList.get(dataList.size()-1).getTimeStamp());
					monitoringObject.store();
				}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	

	/**
	 * When the step from the previous sample falls outside [minValue, maxValue], the sample
	 * becomes the mean of its predecessor and the next fitting sample found by getNext. Example
	 * with min 0, max 10 and values 100, 500, 105, 108: step 400 is too large, getNext finds 105
	 * (step 5), so 500 becomes 102.5. If none fits but the value fell, the predecessor is lowered
	 * to the current value instead. Returns whether anything was stored; an exception ends the
	 * scan.
	 */
	public boolean checkMeterCount(Channel channel, MonitoringObject monitoringObject, ArrayList<ChannelDataSet> dataList){
		boolean ret = false;
		ChannelDataSet before = null;
		ChannelDataSet next = null;
		double dif = 0;
		double correctedValue = 0;
		try{
			ChannelDataSet dataSet = null;
			for(int index=0;index<dataList.size();index++){
				dataSet = dataList.get(index);
				if(before!=null){
					dif = dataSet.getCorrectedValue()-before.getCorrectedValue();
					if((dif<minValue) || (dif>maxValue)){
						next = getNext(index, dataList, before);
						if(next!=null){
							correctedValue = (next.getCorrectedValue()+before.getCorrectedValue())/2;
							FODebug.p(DateTool.getTimeString(dataSet.getTimeStamp())+" "+dataSet.getCorrectedValue()+"=>"+correctedValue);
							dataSet.getChannelData().setCorrectedType(1);
							dataSet.getChannelData().setCorrectedValue(correctedValue);
							dataSet.getChannelData().store();
							// The sample after the corrected one becomes the next comparison base;
							// the event carries its timestamp and value, not the corrected
							// sample's.
							if(index<(dataList.size()-1)){
								index++;
								dataSet = dataList.get(index);
							}
							writeEvent("CHANNEL_CORRECT_PEAK", 19, monitoringObject, channel, dataSet.getTimeStamp(), dataSet.getCorrectedValue());							
							ret = true;
						}
						else if((dif<0)&&(before.getCorrectedValue()>dataSet.getCorrectedValue())){
							correctedValue = dataSet.getCorrectedValue();
							FODebug.p(DateTool.getTimeString(dataSet.getTimeStamp())+" "+dataSet.getCorrectedValue()+"=>"+correctedValue);
							before.getChannelData().setCorrectedType(1);
							before.getChannelData().setCorrectedValue(correctedValue);
							before.getChannelData().store();
							if(index<(dataList.size()-1)){
								index++;
								dataSet = dataList.get(index);
							}
							writeEvent("CHANNEL_CORRECT_PEAK", 19, monitoringObject, channel, dataSet.getTimeStamp(), dataSet.getCorrectedValue());							
							ret = true;
						}
						else{
							FODebug.p("next is null");
						}
					}
					
				}
				before = dataSet;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Searches from the sample after startIndex for one whose step from before is at least
	 * minValue and at most maxValue times a tolerance growing 20% per rejected sample (10, 12,
	 * 14.4 for maxValue 10). It stops at samples 100 periods past before, never inspects the
	 * list's last element, and returns null if none fits.
	 */
	public ChannelDataSet getNext(int startIndex, ArrayList<ChannelDataSet> dataList, ChannelDataSet before){
		ChannelDataSet current = null;
		ChannelDataSet ret = null;
		try{
			double dif = 0;
			double factor = 1;
			// search at most 100 periods ahead, widening the allowed step each time
			long maxDate=before.getTimeStamp()+(before.getPeriod()*1000L)*100L;
			for(int index=startIndex+1;index<dataList.size()-1;index++){
				current = dataList.get(index);
				if(current.getTimeStamp()>=maxDate){
					break;
				}
				dif = current.getCorrectedValue()-before.getCorrectedValue();
				if((dif>=minValue) && (dif<=(maxValue*factor))){
					ret = current;
					break;
				}
				factor=factor * 1.2;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns the index preceding the first sample whose scaled raw step from its predecessor lies
	 * within range, or -1; the last element is never tested.
	 */
	public int getNextValid(Channel channel, int startIndex, ArrayList<ChannelDataSet> dataList){
		int ret = -1;
		ChannelDataSet before = null;
		ChannelDataSet current = null;
		try{
			before = dataList.get(startIndex);
			double value = 0;
			for(int index=startIndex+1;index<dataList.size()-1;index++){
				current = dataList.get(index);
				value = getValue(channel, current, before);
				if((value>=minValue) && (value<=maxValue)){
					ret = index-1;
					break;
				}
				before = current;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Difference of scaled raw values; with offset 0 and factor 2, raw 5 and 3 give 4.
	 */
	public double getValue(Channel channel, ChannelDataSet current, ChannelDataSet before){
		double ret = 0;
		ret = (current.getValue()+channel.getOffset())*channel.getFactor()-(before.getValue()+channel.getOffset())*channel.getFactor();	
		return ret;
	}
	
	/**
	 * Fixed mode uses CV. Otherwise it takes the mean of the nearest in-range neighbours on both
	 * sides (20 and 30 give 25); if either is missing it takes the directly preceding sample, and
	 * at index 0 it writes nothing. The value is written only if it lies in [minValue, maxValue].
	 */
	public boolean correctValueDefault(Channel channel, ArrayList<ChannelDataSet> list, int index)throws Exception{
		boolean hasCorrected = false;
		ChannelDataSet dataSet = list.get(index);
		ChannelDataSet ds1 = null;
		if(!typeFix){
			correctValue = 0;
			ds1 = geValidBefore(list, index);
			ChannelDataSet ds2 = geValidAfter(list, index);
			if((ds1!=null)&&(ds2!=null)){
				correctValue = (ds1.getCorrectedValue()+ds2.getCorrectedValue())/2;
			}
			else if(index>=1){
				ds1 = list.get(index-1);
				correctValue = ds1.getCorrectedValue();
			}
		}
		if(((ds1!=null) || (typeFix))&&(correctValue>=minValue) && (correctValue<=maxValue)){
			dataSet.getChannelData().setCorrectedValue(correctValue);
			dataSet.getChannelData().setCorrectedType(1);
			// The change is stored through a freshly loaded DataSet's entry for this channel
			// number; without such an entry the method returns false.
			DataSet ds = DataSet.get(factory, dataSet.getDataSetID());
			for(ChannelData channelData : ds.channelDatas()){
				if(channelData.getChannelNr()==channel.getChannelNr()){
					channelData.setCorrectedType(1);
					channelData.setCorrectedValue(correctValue);
					channelData.store();
					hasCorrected = true;
					break;
				}
			}
		}
		return hasCorrected;
	}
	
	/**
	 * Nearest earlier sample whose corrected value lies within [minValue, maxValue]; null if none.
	 */
	public ChannelDataSet geValidBefore(ArrayList<ChannelDataSet> list, int index){
		ChannelDataSet ret = null;
		for(int i=1;((index-i)>=0)&&(ret==null);i++){
			ret = list.get(index-i);
			if((ret.getCorrectedValue() < minValue) || (ret.getCorrectedValue() > maxValue)){
				ret = null;
			}
		}
		return ret;
	}
	
	/**
	 * Nearest later sample whose corrected value lies within [minValue, maxValue]; null if none.
	 */
	public ChannelDataSet geValidAfter(ArrayList<ChannelDataSet> list, int index){
		ChannelDataSet ret = null;
		for(int i=1;((index+i)<list.size())&&(ret==null);i++){
			ret = list.get(index+i);
			if((ret.getCorrectedValue() < minValue) || (ret.getCorrectedValue() > maxValue)){
				ret = null;
			}
		}
		return ret;
	}
	
	public void init(){
		minValue = monitoring.getParaDouble("MINV");
		maxValue = monitoring.getParaDouble("MAXV");
		if(monitoring.getParaBoolean("CTF")){
			correctValue = monitoring.getParaDouble("CV");
			typeFix = true;
		}
		else{
			typeFix = false;
		}

	}

	
	/**
	 * Test entry: logs the monitoring's user objects, rewinds each object's last check to a fixed
	 * start, and runs the inherited execute.
	 */
	public static void main(String [] args){
		FODebug.init();
		try{
			DBFactory factory = TestFactory.getFactory();
			Monitoring monitoring = Monitoring.find(factory, "P1");
			FODebug.p(monitoring.getName()+" "+monitoring.getType());
			for(DBObject o : monitoring.userObjects()){
				FODebug.p("o: "+o.getName());
			}
			MonitorDevicePeak m = new MonitorDevicePeak(monitoring);
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, 2024);
			c.set(Calendar.MONTH, 4);
			c.set(Calendar.DATE, 20);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			for(MonitoringObject o : monitoring.monitoringObjects()){				
				o.setLastCheck(c.getTimeInMillis());
				o.store();
			}
			FODebug.println("Exec");
			m.execute();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
