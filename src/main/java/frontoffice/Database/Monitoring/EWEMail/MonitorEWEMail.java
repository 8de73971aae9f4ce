/*
 * Checks each monitored device for data or events newer than a cutoff time and records the result
 * as type-10 events: value 1 for a gap and 0 when activity is current. The cutoff defaults to one
 * hour before now and is derived from the job's period when the monitoring has a job. Each
 * object's last check is then set to the run's start time.
 */
package frontoffice.Database.Monitoring.EWEMail;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Service.Job;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MonitorEWEMail extends BasicMonitor {

	MonitoringEvent lastEvent = null;

	public MonitorEWEMail(Monitoring monitoring) {
		super(monitoring);
	}


	public void check() {
		try {
			Device device = null;
			ArrayList<MonitoringObject> list = monitoring.monitoringObjects();
			setMax(list.size());
			long till = System.currentTimeMillis();
			lastEvent = null;
			long limesGab = till - 1000 * 60 * 60;

			Job job = Job.get(factory, monitoring);
			if (job != null) {
				limesGab = getLimesGab(job);
			}

			long tData = 0;
			long tEvent = 0;
			long tMax = 0;

			int count = 0;
			for (MonitoringObject monitoringObject : list) {
				count++;
				monitorProgress(count);
				device = monitoringObject.getDevice();

				checkLast(monitoringObject);

				tData = device.getLastTimeStamp();

				tEvent = device.getLastEventTimeStampNotEqual(10);

				tMax = Math.max(tData, tEvent);

				lastEvent = getLastEvent(device);
				// With no earlier event and current activity, a 1 and then a 0 event are written
				// just before tMax, one second apart, so the history starts in the cleared state.
				if (lastEvent == null && tMax >= limesGab) {
					lastEvent = writeEvent("EMAIL_GAB", 10, monitoringObject,
							device, tMax - 2000, 1);
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {

					}
					lastEvent = writeEvent("EMAIL_GAB", 10,
							monitoringObject, device, tMax - 1000, 0);

				} else {

					boolean check = checkIsNotLastEvent(lastEvent,
							10);

					// A gap is raised only when activity is older than the cutoff and the last
					// event is missing or cleared. It is cleared only when activity is current
					// again after a raised gap.
					if (tMax < limesGab && check && (lastEvent == null || lastEvent.getValue() <= 0)) {
						lastEvent = writeEvent("EMAIL_GAB",
								10, monitoringObject, device,
								tMax, 1);
					} else if (tMax >= limesGab && lastEvent != null
							&& lastEvent.getValue() > 0) {

						lastEvent = writeEvent("EMAIL_GAB",
								10, monitoringObject, device,
								tMax, 0);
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
	 * Period 3 goes back one month and one day, 2 one week and two hours, 1 one day and two hours,
	 * and 4 the job's hour and minute. One more minute is then subtracted and seconds are set to
	 * 0, so at 10:30:45 with period 1 the cutoff is 08:29:00 the previous day.
	 */
	private long getLimesGab(Job job) {
		int period = job.getPeriod();

		Date date = new Date(System.currentTimeMillis());
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date);


		if (period == 3) {
			c1.add(Calendar.MONTH, -1);
			c1.add(Calendar.DATE, -1);
		} else if (period == 2) {
			c1.add(Calendar.WEEK_OF_YEAR, -1);
			c1.add(Calendar.HOUR_OF_DAY, -2);
		} else if (period == 1) {
			c1.add(Calendar.DATE, -1);
			c1.add(Calendar.HOUR_OF_DAY, -2);
		} else if (period == 4) {
			c1.add(Calendar.HOUR_OF_DAY, -1 * job.getHour());
			c1.add(Calendar.MINUTE, -1 * job.getMinute());
		}
		c1.add(Calendar.MINUTE, -1);
		c1.set(Calendar.SECOND, 0);
		FODebug.println("Job Time:" + c1.getTime());
		return c1.getTime().getTime();
	}

	public MonitoringEvent getLastEvent(Device device) throws Exception {
		this.lastEvent = MonitoringEvent.getLast(monitoring, device,
				10);
		return lastEvent;
	}

}
