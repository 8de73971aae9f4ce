/*
 * Finds gaps in a device's recorded data and queues device-read job requests to fill them. For
 * each monitored object, check builds a time window that ends at the last run of the device's
 * active job and spans JOB_COUNT job periods. It asks the device for the gaps in that window and
 * merges nearby gaps with cleanList. For each gap not already covered by an open request, it
 * stores a new read request and a DATAGAP event of type 7. It then sets the object's last-check
 * time to the window end. writeEvent keeps each event in lastEvent and appends it to lastEvents.
 */
package frontoffice.Database.Monitoring.ReCollection;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobRequest;
import frontoffice.Util.DataGap;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;

public class MonitorReCollection  extends BasicMonitor {

	private MonitoringEvent lastEvent = null; 
	/**
	 * Gap-detection period in seconds, taken from the DAYS, HOURS and MINUTES parameters; 0 means
	 * each device's own period is used instead.
	 */
	int gap = 0;
	
	public MonitorReCollection(Monitoring m){
		super(m);
		int days = monitoring.getParaInt("DAYS");
		int hours = monitoring.getParaInt("HOURS");
		int minute = monitoring.getParaInt("MINUTES");
		// Example: 1 day, 2 hours and 30 minutes give 86400 + 7200 + 1800 = 95400.
		gap = days*86400 +hours*3600+minute*60;
	}
	
	public void check(){
		Device device;
		try {
		  	long from = 0;
			long till = 0;
			
			ArrayList<MonitoringObject> list = monitoring.monitoringObjects();
			setMax(list.size());
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			int days = monitoring.getParaInt("DAYS");
			int hours = monitoring.getParaInt("HOURS");
			int jobCount = monitoring.getParaInt("JOB_COUNT");
			cal.add(Calendar.DAY_OF_YEAR, -days);
			cal.add(Calendar.HOUR_OF_DAY, -hours);
			ArrayList<DataGap>dataGapList = null;
			lastEvent = null;
			JobRequest jobRequest = null;
			int myPeriod = 0;
			long myFrom = 0;
			long myTill = 0;
			JobInfo jobInfo = null;
			
			int count = 0;
			for (MonitoringObject monitoringObject:list) {
				count++;
				monitorProgress(count);
				device = monitoringObject.getDevice();
				checkLast(monitoringObject);
				jobInfo = getJobInfo(device);
				if ((jobInfo != null) && (jobInfo.getLastTime() > 0)) {
					till = jobInfo.getLastTime();
					// The job period is in milliseconds, so with a daily job and JOB_COUNT 3 the
					// window starts three days before till.
					from  = till - jobInfo.getJobPeriod() * jobCount;
					if (gap>0){
						myPeriod = gap;
					} else {
						myPeriod = device.getPeriod() + 20;
					}
					// A period below one minute is replaced by 900; for example, gap 0 with a
					// device period of 30 gives 50, which becomes 900.
					if (myPeriod <= 59)myPeriod = 900;
					dataGapList = cleanList(device,device.dataGapsAll(from, till, myPeriod));
					if ((dataGapList != null) && (dataGapList.size() > 0)) {
						for (DataGap dataGap:dataGapList) {
							// A gap that reaches back before the window is clipped to the window
							// start, and a gap left empty or reversed by clipping is skipped.
							if (dataGap.getFrom() < from) {
								myFrom = from;
							} else {
								myFrom = dataGap.getFrom();
							}
							myTill = dataGap.getTill(); 
							if (myTill > myFrom) {
								// An open request (new or in work) of the read type for this
								// device and range suppresses both a duplicate request and its
								// event.
								jobRequest = JobRequest.find(device.getDBFactory().getDBUser(), device, JobRequest.TYPE_READ_DEVICE, JobRequest.STATUS_NEW, JobRequest.STATUS_WORK, myFrom, myTill);
								FODebug.println("jobRequest:"+jobRequest+" "+DateTool.getTimeString(from)+" "+DateTool.getTimeString(till));
								if (jobRequest == null) {
									jobRequest = device.getDBFactory().createJobRequest();
									jobRequest.setName("Job_"+device.getName());
									jobRequest.setDescription("Job: "+monitoring.getName());
									jobRequest.setStatus(JobRequest.STATUS_NEW);
									jobRequest.setDevice(device);
									jobRequest.setDBUser(factory.getDBUser());
									jobRequest.setType(JobRequest.TYPE_READ_DEVICE);
									jobRequest.setFromTime(myFrom);
									jobRequest.setTillTime(myTill);
									jobRequest.store();
									writeEvent("DATAGAP", 7, device, dataGap);
								}
								
							}
						}
					}
				}
				monitoringObject.setLastCheck(till);
				monitoringObject.store();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Merges neighbouring gaps that lie closer together than a threshold: the later gap takes the
	 * earlier gap's start, the earlier gap is removed, and i steps back so the merged gap is also
	 * compared with the one after it. Only the list is copied; the DataGap objects are shared, so
	 * merged gaps also change in the caller's list.
	 */
	public ArrayList<DataGap> cleanList(Device dev, ArrayList<DataGap>list){
		ArrayList<DataGap>dataGapList = new ArrayList<DataGap>(list);
		DataGap dataGap = null;
		DataGap dataGap1 = null;
		int i = 0;
		// The threshold is 6 hours in milliseconds, widened to 120 hours when the device parameter
		// Porttype is 2; if that lookup fails, 6 hours is kept.
		long d = 6*3600*1000;
		try {
			if (dev.getDeviceParaInt("Porttype", 0) == 2) d = 120*3600*1000;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (dataGapList.size() > 1) {
			do {
				dataGap = dataGapList.get(i);
				i += 1;
				if (i < dataGapList.size()) {
					dataGap1 = dataGapList.get(i);
					if ((dataGap.getTill() > 0) && (dataGap1.getFrom()>0)) {
						// Example with 6 hours: gaps 10:00–11:00 and 14:00–15:00 are 3 hours apart
						// and become one gap, 10:00–15:00. Gaps with a non-positive till or from
						// are never merged.
						if ((dataGap1.getFrom() - dataGap.getTill() < d)) {
							dataGap1.setFrom(dataGap.getFrom());
							dataGapList.remove(i-1);
							i -= 1;
						}
					}
				}
			} while (i < dataGapList.size());
		}
		return dataGapList;
	}
	
	/**
	 * Stores an event whose description and event time come from the gap, with the node taken from
	 * the device location and the leaf from the device name.
	 */
	private void writeEvent(String name, int type, Device device, DataGap dataGap) throws Exception{
		MonitoringEvent monitoringEvent = null;
		monitoringEvent = monitoring.createMonitoringEvent();
		monitoringEvent.setName(name);
		monitoringEvent.setDescription(DateTool.getTimeString(dataGap.getFrom())+" - "+DateTool.getTimeString(dataGap.getTill()));
		monitoringEvent.setDevice(device);
		monitoringEvent.setType(type);
		monitoringEvent.setTimeStamp(System.currentTimeMillis());
		monitoringEvent.setEventTime(dataGap.getFrom());
		monitoringEvent.setValue(0);
		monitoringEvent.setNodeGroup(name);
		monitoringEvent.setNode(device.getDeviceLocation().getName());
		monitoringEvent.setLeaf(device.getName());
		monitoringEvent.store();
		lastEvent = monitoringEvent;
		lastEvents.add(lastEvent);		
	}	
	
	/**
	 * Prefers the device's external job and falls back to its read-device job. When that job is
	 * missing or inactive, the JobInfo is returned as newly created, and check skips it unless it
	 * reports a last time above 0.
	 */
	public JobInfo getJobInfo(Device device) throws Exception {
		JobInfo jobInfo = new JobInfo();
		Job job = null;
		job = device.getJob(Job.JOBTYPE_EXTERN);
		if (job == null)job = device.getJob(Job.JOBTYPE_READDEVICE);
		if ((job != null) && (job.isActive())) {
			jobInfo.setLastTime(job.getLastTime());
			if (job.getPeriod() == Job.JOB_MINUTELY){
				// Minutely jobs use their hour and minute fields as the interval, so hour 0 and
				// minute 15 give 900,000 ms; any period other than minutely, daily or weekly
				// counts as 30 days.
				jobInfo.setJobPeriod((job.getHour()*3600+job.getMinute()*60)*1000L);
			} else if (job.getPeriod() == Job.JOB_DAILY) {
				jobInfo.setJobPeriod(24 * 3600 * 1000L);
			} else if (job.getPeriod() == Job.JOB_WEEKLY) {
				jobInfo.setJobPeriod(7 * 24 * 3600 * 1000L);
			} else {
				jobInfo.setJobPeriod(30 * 24 * 3600 * 1000L);				
			}
		}	
		return jobInfo;
	}
}
