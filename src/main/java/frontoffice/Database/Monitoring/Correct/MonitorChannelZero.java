/*
 * Scans each monitored channel's recent samples for zero readings (and negative ones when
 * PARA_MINUS_VALUES_TO is set) and overwrites their corrected value. check reads each object's
 * samples from two periods before its last check up to now. It hands every uncorrected bad sample
 * to correctMeterCount for meter channels or correctValueDefault otherwise, and writes an event
 * when one was changed. The replacement mode (fixed value, nearest earlier non-zero value, or
 * WeekDataCreator estimate) is chosen once by init from the constructor. The field correctValue
 * carries the chosen value from the correction method back to check for the event.
 */
package frontoffice.Database.Monitoring.Correct;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.CheckData.ChannelGap.WeekDataCreator;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;

public class MonitorChannelZero extends BasicMonitor{

	/**
	 * Last replacement value; check passes it into the event right after a correction method
	 * returns true, so nothing may change it in between.
	 */
	private double correctValue=0f;
	private double fixValue=0.0;
	/**
	 * typeFix and typeBeforeValue select the replacement mode; init never sets both, and with both
	 * false the week-data estimate is used.
	 */
	private boolean typeFix = false;	
	private boolean typeBeforeValue = false;
	/**
	 * When set, negatives count as errors in isError and geValidAfter, but geValidBefore still
	 * accepts them as neighbours.
	 */
	private boolean minusValuesAlso = false;

	
	public MonitorChannelZero(Monitoring monitoring) {
		super(monitoring);
		init();
	}

	/**
	 * Zero is always an error, a negative value only with minusValuesAlso; e.g. -3 is an error
	 * only with the parameter on, 5 never is.
	 */
	public boolean isError(double value){
		boolean ret = false;
		if(value==0){
			ret = true;
		}
		else if((value<0) && (minusValuesAlso)){
			ret = true;
		}
		return ret;
	}
	
	public void check(){
		try{
			Channel channel = null;
			ArrayList<MonitoringObject> list = monitoring.monitoringObjects();
			int maxCount = 0;
			maxCount = list.size();
			setMax(maxCount);
			long time = System.currentTimeMillis();
			long peakTime = 0;
			double lastValue = 0;
			ArrayList<ChannelDataSet> dataList = null;
			int count = 0;
			long startTime = 0;
			boolean hasCorrected = false;
			for(MonitoringObject monitoringObject : list){
				channel = monitoringObject.getChannel();
				checkLast(monitoringObject);
				startTime = monitoringObject.getLastCheck();
				count++;
				monitorProgress(count);
				if(channel==null){
					continue;
				}
				peakTime = 0;
				// The window starts two periods before the last check so earlier neighbours of the
				// first new sample are in the list; a 900 s period reaches back 1 800 000 ms.
				dataList = channel.getDevice().channelDataSets(channel.getChannelNr(), startTime-(channel.getPeriod()*1000L*2), time);
				if(channel.isMeterCount()){			
					int index = 0;
					for(ChannelDataSet ds : dataList){
						// Only samples with corrected type 0 are handled, so a sample already
						// stored as type 6 is not corrected again when windows overlap.
						if((ds.getCorrectedType()==0) && (isError(ds.getCorrectedValue()))){
							peakTime = ds.getTimeStamp();
							hasCorrected = correctMeterCount(channel, dataList, index);
							if((peakTime>0)&&(hasCorrected)){	
								writeEvent("CHANNEL_CORRECT_ZERO", 
										37, 
										monitoringObject,
										channel, 
										peakTime, 
										correctValue);	
								FODebug.p("CorrectMeter:"+DateTool.getTimeString(ds.getTimeStamp())+" "+ds.getCorrectedValue());
							}
						}
						index++;
					}
				}
				else{
					int index = 0;
					for(ChannelDataSet ds : dataList){
						if((ds.getCorrectedType()==0) && (isError(ds.getCorrectedValue()))){
							peakTime = ds.getTimeStamp();
							FODebug.p("Correct:"+DateTool.getTimeString(ds.getTimeStamp())+" "+ds.getCorrectedValue());							
							hasCorrected = correctValueDefault(channel, dataList, index);
							if((peakTime>0)&&(hasCorrected)){
								writeEvent("CHANNEL_CORRECT_ZERO", 
										37, 
										monitoringObject,
										channel, 
										peakTime, 
										correctValue);	
							}
						}
						index++;
					}
				}
				// With an empty window lastCheck stays put, so the same range is scanned again
				// next time.
				if(dataList.size()>0){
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
	 * Takes the fixed value, the nearest earlier non-zero value, or the week-data estimate for the
	 * sample's time. It writes only when that value is non-zero and valid samples exist on both
	 * sides. A value outside the earlier-to-later neighbour range becomes their mean, e.g.
	 * neighbours 100 and 110 with estimate 120 give 105. The result is stored as corrected type 6.
	 */
	public boolean correctMeterCount(Channel channel, ArrayList<ChannelDataSet> list, int index)throws Exception{
		boolean hasCorrected = false;
		ChannelDataSet dataSet = list.get(index);
		ChannelDataSet ds1 = null;
		ChannelDataSet ds2 = null;
		ds1 = geValidBefore(list, index);
		ds2 = geValidAfter(list, index);
		boolean ok = true;
		// Before-value mode and fixed mode are exclusive, as init guarantees. In fixed mode,
		// correctValue starts from the configured fixed value.
		if(typeFix){
			correctValue = fixValue;
		}
		if(typeBeforeValue){
			correctValue = 0;
			if(ds1!=null){
				correctValue = ds1.getCorrectedValue();
			}
		}
		else{
			if(!typeFix){
				// The estimate window spans two periods either side of the bad sample; a null
				// estimate clears ok, so nothing is written.
				WeekDataCreator weekData = new WeekDataCreator(channel, dataSet.getTimeStamp()-(2*channel.getPeriod()*1000L),
						 dataSet.getTimeStamp()+(2*channel.getPeriod()*1000L));
				Double value = weekData.getValue(dataSet.getTimeStamp());
				if(value!=null){
					correctValue= value;
				}
				else{
					ok = false;
				}
			}
		}	
		FODebug.p(DateTool.getTimeString(dataSet.getTimeStamp())+" "+correctValue);
		// Requiring both neighbours leaves a bad sample unchanged when no valid sample follows or
		// precedes it in the loaded list.
		if((ok)&&(correctValue!=0)&&(ds1!=null)&&(ds2!=null)){
			// a meter value must lie between its valid neighbours, otherwise take their mean
			if((correctValue>=ds1.getCorrectedValue()) && (correctValue<=ds2.getCorrectedValue())){
				
			}
			else{
				correctValue = (ds1.getCorrectedValue()+ds2.getCorrectedValue())/2;
			}
			dataSet.getChannelData().setCorrectedValue(correctValue);
			dataSet.getChannelData().setCorrectedType(6);
			dataSet.getChannelData().store();
			hasCorrected = true;			
		}
		return hasCorrected;
	}
	
	/**
	 * Same mode selection as correctMeterCount but with no neighbour bounds: any non-zero result
	 * is stored as type 6. Without a non-zero earlier sample, before-value mode falls back to the
	 * directly preceding sample, whose value is then zero, so nothing is written.
	 */
	public boolean correctValueDefault(Channel channel, ArrayList<ChannelDataSet> list, int index)throws Exception{
		boolean hasCorrected = false;
		ChannelDataSet dataSet = list.get(index);
		ChannelDataSet ds1 = null;
		boolean ok = true;
		if(typeFix){
			correctValue = fixValue;
		}
		if(typeBeforeValue){
			correctValue = 0;
			ds1 = geValidBefore(list, index);
			if(ds1!=null){
				correctValue = ds1.getCorrectedValue();
			}
			else{
				if(index>=1){
					ds1 = list.get(index-1);
					correctValue = ds1.getCorrectedValue();
				}
			}
		}
		else{
			if(!typeFix){
				WeekDataCreator weekData = new WeekDataCreator(channel, dataSet.getTimeStamp()-(2*channel.getPeriod()*1000L),
						 dataSet.getTimeStamp()+(2*channel.getPeriod()*1000L));
				Double value = weekData.getValue(dataSet.getTimeStamp());
				if(value!=null){
					correctValue= value;
				}
				else{
					ok = false;
				}
			}
		}	
		if((ok)&&(correctValue!=0)){	
			dataSet.getChannelData().setCorrectedValue(correctValue);
			dataSet.getChannelData().setCorrectedType(6);
			dataSet.getChannelData().store();
			hasCorrected = true;
		}
		return hasCorrected;
	}
	
	/**
	 * Walks backwards to the nearest sample whose corrected value is not exactly zero; null at
	 * index 0 or when all earlier values are zero.
	 */
	public ChannelDataSet geValidBefore(ArrayList<ChannelDataSet> list, int index){
		ChannelDataSet ret = null;
		for(int i=1;((index-i)>=0)&&(ret==null);i++){
			ret = list.get(index-i);
			if(ret.getCorrectedValue()==0){
				ret = null;
			}
		}
		return ret;
	}
	
	/**
	 * Walks forwards to the nearest sample isError accepts; null if none follows.
	 */
	public ChannelDataSet geValidAfter(ArrayList<ChannelDataSet> list, int index){
		ChannelDataSet ret = null;
		for(int i=1;((index+i)<list.size())&&(ret==null);i++){
			ret = list.get(index+i);
			if(isError(ret.getCorrectedValue())){
				ret = null;
			}
		}
		return ret;
	}
	
	/**
	 * CTF takes precedence over CBV; minusValuesAlso is only ever set to true here.
	 */
	public void init(){
		if(monitoring.getParaBoolean("PARA_MINUS_VALUES_TO")){
			minusValuesAlso = true;
		}
		if(monitoring.getParaBoolean("CTF")){
			fixValue = monitoring.getParaDouble("CV");
			correctValue = fixValue;
			typeFix = true;
			typeBeforeValue = false;
		}
		else if(monitoring.getParaBoolean("CBV")){
			typeFix = false;	
			typeBeforeValue = true;		
		}
		else{	
			typeBeforeValue = false;
			typeFix = false;
		}
	}
	
	/**
	 * Undoes corrections from one period before each object's last check to now. Each sample with
	 * a non-zero corrected type gets type 0 and a value recomputed from raw as (value + offset) *
	 * factor, e.g. raw 10, offset 2, factor 0.5 gives 6.
	 */
	public void testResetFlag(){
		ArrayList<ChannelDataSet> dataList = null;
		Channel channel = null;
		long startTime = 0;
		try{
			ArrayList<MonitoringObject> list = monitoring.monitoringObjectsReload();
			long currentTime = System.currentTimeMillis();
			for(MonitoringObject monitoringObject : list){
				startTime = monitoringObject.getLastCheck();
				channel = monitoringObject.getChannel();
				dataList = channel.getDevice().channelDataSets(channel.getChannelNr(), startTime-(channel.getPeriod()*1000L), currentTime);
				for(ChannelDataSet ds : dataList){
					
					if(ds.getChannelData().getCorrectedType()!=0){
						ds.getChannelData().setCorrectedType(0);
						ds.getChannelData().setCorrectedValue((ds.getValue()+channel.getOffset())*channel.getFactor());
						ds.getChannelData().store();
					}
				}
	
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Test entry: rewinds every object's last check to a fixed start, resets earlier corrections,
	 * then runs the inherited execute.
	 */
	public static void main(String [] args){
		FODebug.init();
		try{
			DBFactory factory = TestFactory.getFactory();
			Monitoring monitoring = Monitoring.find(factory, "TestU2");
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, 2016);
			c.set(Calendar.MONTH, 2);
			c.set(Calendar.DATE, 1);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			for(MonitoringObject o : monitoring.monitoringObjects()){
				o.setLastCheck(c.getTimeInMillis());
				o.store();
			}
			FODebug.println("Check");
			MonitorChannelZero m = new MonitorChannelZero(monitoring);
			FODebug.println("Reset");
			m.testResetFlag();
			FODebug.println("Exec");
			m.execute();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
