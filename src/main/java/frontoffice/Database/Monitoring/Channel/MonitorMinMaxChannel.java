/*
 * A monitor pass checks each monitored channel's power values since its last check against the
 * channel's lower and upper limits. Values below or above raise MIN_CHANNEL or MAX_CHANNEL events,
 * and a value back in range raises OK_CHANNEL only after a different last event. The last check
 * time advances with each time part, so a later pass resumes where this one stopped. When the CV
 * parameter is on, the out-of-range values are then corrected in the stored data sets, either as
 * power values or as meter counts.
 */
package frontoffice.Database.Monitoring.Channel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Monitoring.TimePart;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;

public class MonitorMinMaxChannel extends BasicMonitor {
	
	/**
	 * Latest event for the channel being checked; it is reset for each monitoring object so one
	 * channel's state never carries into the next.
	 */
	MonitoringEvent lastEvent=null;
	
	/**
	 * Read from PARA_REPLACE_WITH_NULL before each correction. When true, the correction writes
	 * zero (for meter counts, no increase) instead of the limit.
	 */
	boolean replaceWithNull=false;
	
	public MonitorMinMaxChannel(Monitoring monitoring) {
		super(monitoring);
	}

	public void check() {
		try {
			Channel channel=null;
			ArrayList<MonitoringObject>list= monitoring.monitoringObjects();
			setMax(list.size());
			lastEvent=null;
			int count=0;
			ArrayList<TimeValue> dataList=null;
			ArrayList<TimeValue> peakMinList = new ArrayList<TimeValue>();
			ArrayList<TimeValue> peakMaxList = new ArrayList<TimeValue>();
			long startTime=0;
			for(MonitoringObject monitoringObject:list){
				count++;
				monitorProgress(count);
				channel= monitoringObject.getChannel();
				peakMinList.clear();
				peakMaxList.clear();
				checkLast(monitoringObject);
				lastEvent=null;
				// Limits are truncated to thousandths, so a channel is checked only if its min or
				// max is at least 0.001 in size; 0.0004 counts as unset.
				if (channel!=null && ((int)(channel.getMinValue()*1000)!=0 || (int)(channel.getMaxValue()*1000)!=0)) {
					lastEvent=getLastEvent(channel);
					startTime = monitoringObject.getLastCheck();
					// The range runs from the object's stored last check time up to now and is
					// split into parts by Monitoring.
					ArrayList<TimePart> partList=monitoring.timeParts(startTime,System.currentTimeMillis());
					for(TimePart p:partList){
						dataList=channel.powerTimeValues(p.getFrom(), p.getTill());
						for(TimeValue t:dataList){
							if (t.getValue()<channel.getMinValue()){
								peakMinList.add(t);
								if (checkIsNotLastEvent(lastEvent,1))lastEvent =writeEvent("MIN_CHANNEL",1,monitoringObject,channel,t);
							}else if (t.getValue()>channel.getMaxValue()){
								peakMaxList.add(t);
								if (checkIsNotLastEvent(lastEvent,2))lastEvent =writeEvent("MAX_CHANNEL",2,monitoringObject,channel,t);
							}else{
								if (checkSetOK())lastEvent =writeEvent("OK_CHANNEL",3,monitoringObject,channel,t);
							}
						}
						if (dataList.size()>0){
							// Advancing per part means values already seen are not read again on
							// the next pass, even if a later part fails.
							monitoringObject.setLastCheck(dataList.get(dataList.size()-1).getTime());
							monitoringObject.store();
						}
					}
					// CV defaults to true, so correction runs unless the parameter turns it off.
					if (monitoring.getParaBoolean("CV",true)){
						replaceWithNull=monitoring.getParaBoolean("PARA_REPLACE_WITH_NULL",false);
						if (peakMinList.size()>0)this.correctMin(channel, peakMinList);
						if (peakMaxList.size()>0)this.correctMax(channel, peakMaxList);
					}
				}
			}	
		} catch (Exception ex) {
			// One try covers the whole loop, so any exception ends the pass for all remaining
			// objects.
			ex.printStackTrace();
			p("Check Error:"+ex.getMessage());
		}
	}

	public boolean checkSetOK() {
		boolean ret=false;
		if (lastEvent!=null&&lastEvent.getType()!=3)ret=true;
		return ret;
	}
	
	public MonitoringEvent getLastEvent(Channel channel) throws Exception {
		// Asks for the latest event with the type codes 2, 1 and 3 this monitor writes, and keeps
		// it in lastEvent as well as returning it.
		lastEvent= MonitoringEvent.getLast(monitoring,channel,2,1,3);
		return lastEvent;
	}

	public boolean isMyEvent(MonitoringEvent event){
		boolean ret=false;
		if (event.getType()==2||event.getType()==1||event.getType()==3)ret=true;
		return ret;
	}

	public void correctMin(Channel channel,ArrayList<TimeValue> errorList){
		if (channel.isMeterCount()){
			correctMinMeterCount(channel,errorList);
		}else{
			correctMinPower(channel,errorList);
		}
	}
	
	public void correctMax(Channel channel,ArrayList<TimeValue> errorList){
		if (channel.isMeterCount()){
			correctMaxMeterCount(channel,errorList);
		}else{
			correctMaxPower(channel,errorList);
		}
	}

	/**
	 * The limit is divided by the power factor before it is compared with the data sets' corrected
	 * values; for example, min 10 with factor 4 gives 2.5. Each error time is matched to data sets
	 * within one second on either side. Matches below the limit are set to 0 or to the limit and
	 * marked with corrected type 1.
	 */
	public void correctMinPower(Channel channel,ArrayList<TimeValue> errorList){
		try {
			if (channel.getPeriod()>0){
				double min=channel.getMinValue()/channel.getPowerFactor();
				for(TimeValue t :errorList){
					for(ChannelDataSet d :channel.channelDataSets(t.getTime()-1000, t.getTime()+1000)){
						if (d.getCorrectedValue()<min){
							if (replaceWithNull){
								d.getChannelData().setCorrectedValue(0);
							}else{
								d.getChannelData().setCorrectedValue(min);
							}
							d.getChannelData().setCorrectedType(1);
							d.getChannelData().store();
						}
					}
				}
			}
		} catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Meter counts are cumulative, so the check is on the step between neighbouring readings. The
	 * range is widened by one period on each side, in milliseconds using long arithmetic. Example:
	 * readings 100, 100.5 and 103 with a limit of 1 give a step of 0.5, so 100.5 becomes 101 (or
	 * 100 with replaceWithNull) and is marked type 1. errorList must not be empty; check() only
	 * calls this with a non-empty list.
	 */
	public boolean correctMinMeterCount(Channel channel,ArrayList<TimeValue> errorList){
		boolean ret=false;
		try {
			double min=channel.getMinValue()/channel.getPowerFactor();
			ChannelDataSet before=null;
			ChannelDataSet current=null;
			ChannelDataSet next=null;
			double dif=0;
			ArrayList<ChannelDataSet> list=channel.channelDataSets(errorList.get(0).getTime()-1000-channel.getPeriod()*1000L, errorList.get(errorList.size()-1).getTime()+1000+channel.getPeriod()*1000L);
			// Sliding window of three readings. The last reading is never the current one, so it
			// is handled after the loop; with fewer than three readings the loop is skipped and
			// next stays null.
			for(int i=0;i<list.size()-2;i++){
				before=list.get(i);
				current=list.get(i+1);
				next=list.get(i+2);
				dif=current.getCorrectedValue()-before.getCorrectedValue();
				if (dif<min){
					if (replaceWithNull){
						current.getChannelData().setCorrectedValue(before.getCorrectedValue());
					}else{
						current.getChannelData().setCorrectedValue(before.getCorrectedValue()+min);
					}
					current.getChannelData().setCorrectedType(1);
					current.getChannelData().store();
				}
			}
			// If the final step is also too small, the last reading is only marked with type 5 and
			// its value is left unchanged.
			if (next!=null&&((next.getCorrectedValue()-current.getCorrectedValue()<min))){
				next.getChannelData().setCorrectedType(5);
				next.getChannelData().store();
			}
		} catch (Exception e) {e.printStackTrace();}
		return ret;			
	}
	
	
	/**
	 * Mirror of correctMinPower for values above the scaled upper limit.
	 */
	public void correctMaxPower(Channel channel,ArrayList<TimeValue> errorList){
		try {
			if (channel.getPeriod()>0){
				double max=channel.getMaxValue()/channel.getPowerFactor();
				for(TimeValue t :errorList){
					for(ChannelDataSet d :channel.channelDataSets(t.getTime()-1000, t.getTime()+1000)){
						if (d.getCorrectedValue()>max){
							if (replaceWithNull){
								d.getChannelData().setCorrectedValue(0);
							}else{
								d.getChannelData().setCorrectedValue(max);
							}
							d.getChannelData().setCorrectedType(1);
							d.getChannelData().store();
						}
					}
				}
			}
		} catch (Exception e) {e.printStackTrace();}
	}
	
	
	
	/**
	 * Mirror of correctMinMeterCount: a step above the scaled upper limit sets the reading to the
	 * previous one plus the limit, or to the previous one with replaceWithNull.
	 */
	public boolean correctMaxMeterCount(Channel channel,ArrayList<TimeValue> errorList){
		boolean ret=false;
		try {
			double max=channel.getMaxValue()/channel.getPowerFactor();
			ChannelDataSet before=null;
			ChannelDataSet current=null;
			ChannelDataSet next=null;
			double dif=0;
			ArrayList<ChannelDataSet> list=channel.channelDataSets(errorList.get(0).getTime()-1000-channel.getPeriod()*1000L, errorList.get(errorList.size()-1).getTime()+1000+channel.getPeriod()*1000L);
			for(int i=0;i<list.size()-2;i++){
				before=list.get(i);
				current=list.get(i+1);
				next=list.get(i+2);
				dif=current.getCorrectedValue()-before.getCorrectedValue();
				if (dif>max){
					if (replaceWithNull){
						current.getChannelData().setCorrectedValue(before.getCorrectedValue());
					}else{
						current.getChannelData().setCorrectedValue(before.getCorrectedValue()+max);
					}
					current.getChannelData().setCorrectedType(1);
					current.getChannelData().store();
				}
			}
			// As with the minimum, a final step that is too large only marks the last reading with
			// type 5.
			if (next!=null&&((next.getCorrectedValue()-current.getCorrectedValue()>max))){
				next.getChannelData().setCorrectedType(5);
				next.getChannelData().store();
			}
		} catch (Exception e) {e.printStackTrace();}
		return ret;			
	}
}
