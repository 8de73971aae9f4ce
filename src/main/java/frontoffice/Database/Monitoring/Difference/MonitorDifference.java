/*
 * Watches the difference between two measurement channels for each monitored device or structure.
 * When the state changes, it writes a difference-error event (type 34) or a difference-ok event
 * (type 35). The constructor reads the parameters through init. check then walks the monitored
 * objects, splits the time since each object's last check into the monitoring's time parts, and
 * passes each part to the per-part check. The per-part check lines up both channels by time and
 * compares them with checkValid.
 */
package frontoffice.Database.Monitoring.Difference;

import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Monitoring.TimePart;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class MonitorDifference extends BasicMonitor {
	public static final String PARA_LIMES1 = "LIMES1";
	public static final String PARA_MEASURETYP_1 = "MEASURETYP_1";
	public static final String PARA_MEASURETYP_2 = "MEASURETYP_2";
	public static final String PARA_FUNCTION_1 = "FUNCTION_1";
	public static final int FUNCTION_EQ = 0;
	public static final int FUNCTION_LT = 1;
	public static final int FUNCTION_GT = 2;

	/**
	 * Latest 34/35 event for the object being checked. It is loaded from the stored events before
	 * each object and replaced by every event written, so a run of equal results writes only one
	 * event.
	 */
	private MonitoringEvent lastEvent = null;

	MeasureType measureType1 = null;
	MeasureType measureType2 = null;

	int function1 = FUNCTION_EQ;
	double limes1 = 0;

	public MonitorDifference(Monitoring monitoring) {
		super(monitoring);
		init();
	}

	/**
	 * Loads both measure types, the comparison mode and the limit from the monitoring's
	 * parameters. If a lookup throws, the stack trace is printed and the type that failed, plus
	 * any after it, stays null, so check skips the comparison.
	 */
	public void init() {

		long id1 = monitoring.getParaLong(PARA_MEASURETYP_1);
		long id2 = monitoring.getParaLong(PARA_MEASURETYP_2);

		function1 = monitoring.getParaInt(PARA_FUNCTION_1);
		limes1 = monitoring.getParaDouble(PARA_LIMES1);

		try {
			measureType1 = MeasureType.get(factory, id1);
			measureType2 = MeasureType.get(factory, id2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void check() {
		try {
			ArrayList<MonitoringObject> list = monitoring.monitoringObjects();
			setMax(list.size());
			lastEvent = null;
			int count = 0;
			long startTime = 0;
			TimeValue lastValidTime = null;
			Object dbObject = null;

			TimeValueInterface object1 = null;
			TimeValueInterface object2 = null;

			for (MonitoringObject monitoringObject : list) {
				count++;
				lastValidTime = null;

				monitorProgress(count);
				// Objects without a device fall back to their structure as the owner of the
				// channels.
				dbObject = monitoringObject.getDevice();
				if (dbObject == null) {
					dbObject = monitoringObject.getStructure();
				}
				checkLast(monitoringObject);

				startTime = monitoringObject.getLastCheck();
				FODebug.p("StartTime1:" + DateTool.getTimeString(startTime));
				FODebug.p("StartTime:" + DateTool.getTimeString(startTime));


				// Both measure types are needed for a comparison; if either is missing,
				// lastValidTime stays null and the object's last check is not moved.
				if (measureType1 != null) {
					object1 = getTimeValueInterface(dbObject, measureType1);
					// Restores the latest type 34 or 35 event so the per-part check knows the
					// current state.
					lastEvent = getLastEvent(object1, 34, 35);

					if (measureType2 != null) {
						object2 = getTimeValueInterface(dbObject, measureType2);

						ArrayList<TimePart> partList = monitoring
								.timeParts(startTime,
										System.currentTimeMillis());
						for (TimePart p : partList) {
							FODebug.p("StartTime:"
									+ DateTool.getTimeString(startTime) + "  "
									+ DateTool.getTimeString(p.getFrom()) + "-"
									+ DateTool.getTimeString(p.getTill()));
							// Each part returns the time to resume from; a value of 1 means an
							// event was written in that part.
							lastValidTime = check(p.getFrom(), p.getTill(),
									monitoringObject, object1, object2);
							// stop at the first time part in which an event was written
							if (lastValidTime.getValue() > 0) {
								break;
							}
						}
					}
				}

				// A part without channel-1 samples returns time 0, so only times above 10000000
				// are stored. The next run then starts at the last sample read or at the written
				// event's time.
				if (lastValidTime != null && lastValidTime.getTime() > 10000000) {
					monitoringObject.setLastCheck(lastValidTime.getTime());
					monitoringObject.store();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns a TimeValue whose time is the last channel-1 sample (0 when there is none) and whose
	 * value is 0. Once an event is written, it instead holds the event's time with value 1.
	 */
	public TimeValue check(long startTime, long endTime,
			MonitoringObject monitoringObject, TimeValueInterface channel1,
			TimeValueInterface channel2) throws Exception {
		TimeValue lastValidTime = new TimeValue(0, 0);
		TreeMap<Long, Double> map1 = new TreeMap<Long, Double>();
		HashMap<Long, Double> map2 = new HashMap<Long, Double>();

		if (channel1 != null) {

			ArrayList<TimeValue> list = channel1
					.timeValues(startTime, endTime);

			if (list.size() > 0) {
				lastValidTime.setTime(list.get(list.size() - 1).getTime());
			}
			for (TimeValue t : list) {
				// Samples are keyed by their time rounded to 15 minutes when the channel period is
				// at least 15*60, and to the minute otherwise, so both channels line up. A later
				// sample with the same key overwrites the earlier one.
				if (channel1.getPeriod() >= 15 * 60) {
					map1.put(t.round15Min(), t.getValue());
				} else {
					map1.put(t.roundMin(), t.getValue());
				}
			}
		}

		if (channel2 != null) {
			ArrayList<TimeValue> list = channel2.timeValues(startTime,
					endTime);
			for (TimeValue t : list) {
				if (channel2.getPeriod() >= 15 * 60) {
					map2.put(t.round15Min(), t.getValue());
				} else {
					map2.put(t.roundMin(), t.getValue());
				}
			}
		}


		Double value1 = null;
		Double value2 = null;
		boolean ok = false;
		// Keys are visited in time order.
		for (Long t : map1.keySet()) {

			if (channel1 != null) {
				value1 = map1.get(t);
			}
			if (channel2 != null) {
				value2 = map2.get(t);
			}
			ok = true;
			// Pairs are compared only when both channels hold a value for this time; otherwise the
			// time counts as ok.
			if (value1 != null && value2 != null) {
				ok = checkValid( value1, value2);
			}

			// An error event is written only if the last event is not already an error, for
			// example after an ok event or when none exists.
			if (!ok
					&& (lastEvent == null || lastEvent.getType() != 34)) {
				FODebug.println("MonitorDifference:" + channel1.getName() + " "
						+ DateTool.getTimeString(t));
				try {

					lastEvent = writeEvent("EVENT_VALUE_DIFFERENCE_ERROR",
							34, monitoringObject,
							channel1, t, (value1 - value2));
					lastValidTime.setTime(t);
					lastValidTime.setValue(1);
					// only one event per run
					break;
				} catch (Exception e) {
					// If writing fails, the loop moves on to the next time.
					e.printStackTrace();
				}
			} else {

				// An ok result writes an event only when an earlier event exists and is an error,
				// so an object with good data and no history writes nothing.
				if (ok && lastEvent != null && lastEvent.getType() != 35) {
					try {
						lastEvent = writeEvent("EVENT_VALUE_DIFFERENCE_OK",
								35, monitoringObject,
								channel1, t, (value1 - value2));
						lastValidTime.setTime(t);
						lastValidTime.setValue(1);
						// only one event per run
						break;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return lastValidTime;
	}

	/**
	 * Fails when the difference value1 - value2 breaks the limit. With FUNCTION_GT and limes1 5,
	 * values 10 and 3 give 7 > 5 and fail, while 10 and 6 give 4 and pass. FUNCTION_LT fails below
	 * limes1, and FUNCTION_EQ or any other mode never fails.
	 */
	public boolean checkValid( double value1, double value2) {
		boolean ret = true;
		if ((function1 == FUNCTION_GT && (value1 - value2) > limes1)
				|| (function1 == FUNCTION_LT && (value1 - value2) < limes1)) {
			ret = false;
		}
		return ret;
	}

}
