/*
 * Checks each channel's new readings against a weekly reference profile and writes min, max or OK
 * events. For each monitoring object with a channel, check averages the reference values around
 * the unchecked span and turns the LP_MIN and LP_MAX percentages of that average into tolerances.
 * It then compares each new reading with the reference value at the same timestamp. The lastEvent
 * field is loaded per channel and replaced by every event written, and it decides whether min, max
 * or OK may be written next.
 */
package frontoffice.Database.Monitoring.ChannelLP;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.HashMap;

public class MonitorMinMaxChannelLP extends BasicMonitor {

	/**
	 * Last min, max or OK event of the channel being checked; reset for each object and replaced
	 * by every event written.
	 */
	MonitoringEvent lastEvent = null;

	public MonitorMinMaxChannelLP(Monitoring monitoring) {
		super(monitoring);
	}

	@Override
	public void check() {
		try {
			Channel channel = null;
			ArrayList<TimeValue> tvList = null;
			long till = System.currentTimeMillis();
			lastEvent = null;
			HashMap<Long, TimeValue> map = new HashMap<>();

			double avg = 0;
			double minPercent = monitoring.getParaDouble("LP_MIN");
			double maxPercent = monitoring.getParaDouble("LP_MAX");
			double max = 0;
			double min = 0;
			// Progress runs from 1 up to the number of monitoring objects.
			setMax(monitoring.monitoringObjects().size());
			int countP = 0;
			ArrayList<TimeValue> dataList = null;
			for (MonitoringObject monitoringObject : monitoring.monitoringObjects()) {
				countP++;
				monitorProgress(countP);
				channel = monitoringObject.getChannel();
				checkLast(monitoringObject);
				lastEvent = null;
				if (channel != null) {
					lastEvent = getLastEvent(channel);
					avg = 0;

					int count = 0;
					// The reference window reaches 10000 seconds past both ends of the unchecked
					// span; values are keyed by timestamp so each new reading can find its
					// counterpart.
					tvList = monitoringObject.weekValues(monitoringObject.getLastCheck() - 10000 * 1000L,
							till + 10000 * 1000L);
					map.clear();
					for (TimeValue tv : tvList) {
						avg += tv.getValue();
						count++;
						map.put(tv.getTime(), tv);
					}
					if (count > 0) {
						// Example: reference values -20 and 120 give avg 50; with LP_MIN 20 and
						// LP_MAX 30, min is 10 and max is 15, so a reference value of 40 allows
						// corrected readings from 30 to 55. With no reference values the map is
						// empty and every reading below is skipped.
						avg = Math.abs(avg / (double) count);
						min = avg * minPercent / 100.0;
						max = avg * maxPercent / 100.0;
					}

					double minValue = 0;
					double maxValue = 0;
					TimeValue tc = null;

					dataList = channel.timeValues(monitoringObject.getLastCheck(), till);
					for (TimeValue t : dataList) {
						tc = map.get(t.getTime());
						if (tc == null) {
							// A reading is only checked if a reference value exists at exactly the
							// same timestamp.
							continue;
						}
						minValue = tc.getValue() - min;
						maxValue = tc.getValue() + max;
						if (t.getCorrectedValue() < minValue) {
							if (!checkIsNotLastEvent(lastEvent, 13))
								continue;
							lastEvent = writeEvent("MIN_CHANNEL_LP", 13, monitoringObject, channel, t);
							// After one min or max event, the remaining readings of this object
							// are not compared in this run.
							break;
						} else if (t.getCorrectedValue() > maxValue) {
							if (!checkIsNotLastEvent(lastEvent, 14))
								continue;
							lastEvent = writeEvent("MAX_CHANNEL_LP", 14, monitoringObject, channel, t);
							break;
						} else {
							// OK is written only when the last event was min or max, so each
							// deviation is closed by one OK.
							if (checkSetOK()) {
								lastEvent = writeEvent("OK_CHANNEL_LP", 15, monitoringObject, channel,
										t);
							}
						}
					}
					// The time of the last fetched reading becomes the start of the next run's
					// span.
					if (dataList.size() > 0) {
						monitoringObject.setLastCheck(dataList.get(dataList.size() - 1).getTime());
						monitoringObject.store();
					}

				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
			p("Check Error:" + ex.getMessage());
		}

	}

	/**
	 * True only when a last event exists and it is not OK (15).
	 */
	public boolean checkSetOK() {
		boolean ret = false;
		if (lastEvent != null && lastEvent.getType() != 15) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Stores the latest min, max or OK event of the channel in the field as well as returning it.
	 */
	public MonitoringEvent getLastEvent(Channel channel) throws Exception {
		lastEvent = MonitoringEvent.getLast(this.monitoring, channel, 14, 13,
				15);
		return lastEvent;
	}

	/**
	 * Matches exactly the three event types this monitor writes.
	 */
	public boolean isMyEvent(MonitoringEvent event) {
		boolean ret = false;
		if (event.getType() == 14 || event.getType() == 13
				|| event.getType() == 15) {
			ret = true;
		}
		return ret;
	}
}
