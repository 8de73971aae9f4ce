/*
 * Scans channels for raw readings below the negated channel offset. It records sensor-minimum
 * events (type 20) and recovery events (type 22), and it clamps negative corrected values to zero
 * on summable channels. check() first keeps only monitoring objects whose channel offset lies
 * outside ±0.0000001. For each kept object it walks the time parts since the object's last check
 * and reads the channel's data sets part by part. The lastEvent field carries the newest type
 * 20/22 event through the loop, so duplicates can be suppressed, and each object's last check
 * advances after every non-empty part.
 */
package frontoffice.Database.Monitoring.Channel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Monitoring.TimePart;

import java.util.ArrayList;
import java.util.Iterator;

public class MonitorSensorChannel extends BasicMonitor {
	
	/**
	 * Newest type 20 or 22 event for the channel being checked; it is reloaded per object and
	 * replaced whenever writeEvent writes.
	 */
	MonitoringEvent lastEvent=null;
	public MonitorSensorChannel(Monitoring monitoring) {
		super(monitoring);	
	}
	
	@Override
	public void check() {
		try {
			Channel channel=null;
			ArrayList<MonitoringObject> oList=monitoring.monitoringObjects();
			ArrayList<MonitoringObject> list= new ArrayList<MonitoringObject>();
			Iterator<MonitoringObject> mIter=oList.iterator();
			MonitoringObject o=null;
			while (mIter.hasNext()) {
				o=mIter.next();
				// Offsets within ±0.0000001 count as zero, so those channels are not checked at
				// all.
				if (o.getChannel()!=null && (o.getChannel().getOffset()<-0.0000001 || o.getChannel().getOffset()>0.0000001))
					list.add(o);
			}
			// The progress maximum counts only the filtered objects, which matches the count
			// advanced below.
			setMax(list.size());		
			lastEvent=null;
			int count=0;
			MonitoringObject monitoringObject=null;
			ArrayList<ChannelDataSet> dataList=null;	
			Iterator<MonitoringObject> iter=list.iterator();
			while (iter.hasNext()) {
				count++;
				monitorProgress( count);
				monitoringObject=iter.next();
				channel=monitoringObject.getChannel();
				// The threshold is the negated offset: an offset of 4 gives min -4, so a raw value
				// of -4.5 raises type 20 while -3 does not.
				double min=channel.getOffset()*-1;
				checkLast(monitoringObject);		
				lastEvent=null;
				lastEvent=getLastEvent(channel);
				// Time parts span from the object's last check to now, and each part is read
				// separately.
				ArrayList<TimePart> partList=monitoring.timeParts(monitoringObject.getLastCheck(), System.currentTimeMillis());
				Iterator<TimePart> pIter=partList.iterator();
				TimePart p;
				ChannelDataSet t;
				Iterator<ChannelDataSet> dIter;
				while (pIter.hasNext()) {
					p=pIter.next();
					dataList = channel.channelDataSets(p.getFrom(),p.getTill());
					dIter=dataList.iterator();					
					while (dIter.hasNext()) {	
						t=dIter.next();
						// The comparison uses the raw value, but the event records the corrected
						// value.
						if (t.getValue()<min)
							{
							if(checkIsNotLastEvent(lastEvent,20))
								lastEvent=writeEvent("CHANNEL_SENSOR_MIN",20,monitoringObject,channel,t.getTimeStamp(),t.getCorrectedValue());
							}
						else if (checkSetOK())
							lastEvent=writeEvent("OK_CHANNEL",22,monitoringObject,channel,t.getTimeStamp(),t.getCorrectedValue());
						// Runs for every data set whichever event branch was taken: a corrected
						// value of -0.3 on a summable channel is stored as 0 with corrected type
						// 2.
						if (t.getCorrectedValue()<0 && channel.canSum())
							{
							t.getChannelData().setCorrectedValue(0);
							t.getChannelData().setCorrectedType(2);
							t.getChannelData().store();
							}
						}	
					// Moves the last check to this part's final timestamp so the next run resumes
					// there; an empty part leaves it unchanged.
					if (dataList.size()>0)
						{
						monitoringObject.setLastCheck(dataList.get(dataList.size()-1).getTimeStamp());
						monitoringObject.store();
						}
					}				
			}
				
		}catch (Exception ex) {ex.printStackTrace(); p("Check Error:"+ex.getMessage());}
	}
	/**
	 * OK is written only when an earlier event exists and it is not already an OK (22).
	 */
	public boolean checkSetOK() {
		boolean ret=false;
		if (lastEvent!=null && lastEvent.getType()!=22)
				ret=true;
		return ret;
	}

	/**
	 * Loads the latest type 20 or 22 event for the channel, caches it in lastEvent and also
	 * returns it.
	 */
	public MonitoringEvent getLastEvent(Channel channel) throws Exception {
		lastEvent=MonitoringEvent.getLast(monitoring,channel,20,22);
		return lastEvent;
	}

	/**
	 * True only for types 20 and 22, the two types this monitor writes.
	 */
	public boolean isMyEvent(MonitoringEvent event) {
		boolean ret=false;
		if (event.getType()==20 || event.getType()==22)
			ret=true;
		return ret;
	}
	
}
