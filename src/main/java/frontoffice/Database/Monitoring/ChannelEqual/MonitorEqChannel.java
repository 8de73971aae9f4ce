/*
 * Checks each monitoring object's channel for readings equal, to one decimal place, to the
 * object's alarm value. A match writes an EQ_CHANNEL event (type 53), and a reading that moves
 * away writes EQ_CHANNEL_OK (type 54). Objects without a channel or still carrying the marker
 * value are skipped. The lastEvent field holds the newest 53/54 event for the current object and
 * decides whether to write again. Each object's last check advances to its final reading.
 */
package frontoffice.Database.Monitoring.ChannelEqual;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;

public class MonitorEqChannel extends BasicMonitor {

	MonitoringEvent lastEvent=null;
	public MonitorEqChannel(Monitoring monitoring) {
			super(monitoring);	
		}
		
		@Override
		public void check() {
			// A single exception ends the run for all remaining objects; the monitoring's name and
			// id are logged.
			try {
				Channel channel=null;
				ArrayList<MonitoringObject> list=monitoring.monitoringObjects();
				setMax(list.size());		
				// One end time is shared by all objects in this run.
				long till=System.currentTimeMillis();
			
				lastEvent=null;
				ArrayList<TimeValue> dataList=null;
				int count=0;
				long start=0;
				for (MonitoringObject monitoringObject:list) {
					count++;
					monitorProgress(count);
					channel=monitoringObject.getChannel();
					checkLast(monitoringObject);		
					lastEvent=null;
					dataList=null;
					start=0;
					// this marker value means no alarm value is set
					if (channel!=null && monitoringObject.getValue()!=1.401298464324817e-45) {
						lastEvent=getLastEvent(channel,53,54);			
						// For period-0 channels reading resumes 1000 ms after the last event;
						// otherwise it resumes at the object's last check.
						if (channel.getPeriod()==0 && lastEvent!=null)
							start=lastEvent.getEventTime()+1000;
						else
							start=monitoringObject.getLastCheck();
						dataList=channel.timeValues(start,till);						
						for (TimeValue t:dataList) {
							// Both sides are scaled by 10 and truncated toward zero. An alarm of
							// 5.0 gives 50, so 5.07 matches and 5.12 (51) does not, and -0.05
							// gives 0 and matches an alarm of 0.0.
							if ((int)(t.getCorrectedValue()*10) ==(int)(monitoringObject.getValue()*10) ) {
								if (channel.getPeriod()==0) 
									{
									if(checkIsNotLastEvent(lastEvent,53)) 	 
										lastEvent=writeEvent("EQ_CHANNEL",53,monitoringObject,channel,t);
									else  {
										// When the gate refuses, a period-0 channel still gets a
										// new event for a reading later than the last event.
										if (lastEvent!=null && lastEvent.getEventTime()<t.getTime())
											lastEvent=writeEvent("EQ_CHANNEL",53,monitoringObject,channel,t);	
										}
									}
								else
									if(checkIsNotLastEvent(lastEvent,53)) 	
										lastEvent=writeEvent("EQ_CHANNEL",53,monitoringObject,channel,t); 	
							}
							else {
								// An OK event needs a prior event that is not already OK.
								if (checkSetOK(channel))
									lastEvent=writeEvent("EQ_CHANNEL_OK",54,monitoringObject,channel,t);
								}
						}
					}
					// Skipped objects and empty reads keep their previous last check.
					if (dataList!=null && dataList.size()>0){
						monitoringObject.setLastCheck(dataList.get(dataList.size()-1).getTime());
						monitoringObject.store();
						}
				}
			}catch (Exception ex) {FODebug.pe("Monitoring:"+monitoring.getName()+" "+monitoring.getid());ex.printStackTrace();}
	}
		
	/**
	 * Only a Channel argument with a prior, non-OK event allows an OK event to be written.
	 */
	public boolean checkSetOK(Object object) {
		boolean ret=false;
		if (lastEvent!=null && object instanceof Channel && lastEvent.getType()!=54)
				ret=true;
		return ret;
	}
}
