/*
 * Checks measured values of measure points against their minimum and maximum limits inside the
 * monitoring's time parts. For each monitoring object with a measure point whose limits are set,
 * check picks a start time from the last check, the newest event and a seven-day floor. It then
 * reads values for each time part and writes a type 4 event below the minimum, type 5 above the
 * maximum, or type 6 when a value is back in range after an alarm. The lastEvent field is shared
 * by the loop and checkSetOK, so each written event decides whether the next value may write one.
 */
package frontoffice.Database.Monitoring.Measure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Monitoring.TimePart;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;

public class MonitorMinMaxMP extends BasicMonitor {

	/**
	 * Newest event of type 4, 5 or 6 for the current measure point; it is reset for each object
	 * and replaced by every event written.
	 */
	MonitoringEvent lastEvent = null;

	public MonitorMinMaxMP(Monitoring monitoring) {
		super(monitoring);
	}

	public void check() {
		try {
			MeasurePos measurePos = null;
			ArrayList<MonitoringObject> list = monitoring.monitoringObjects();
			setMax(list.size());
			long currentTime = System.currentTimeMillis();
			lastEvent = null;
			ArrayList<TimeValue> dataList = null;
			int count = 0;
			long from = 0;
			long myFrom = 0;
			long startTime = System.currentTimeMillis();
			for (MonitoringObject monitoringObject : list) {
				count++;
				monitorProgress(count);
				measurePos = monitoringObject.getMeasurePos();
				
				checkLast(monitoringObject);
				
				lastEvent = null;
				// measure points without limits are skipped
				if (measurePos == null) {
					continue;
				}
				// Limits are scaled by 10000 and truncated, so any limit below 0.0001 in magnitude
				// counts as zero; for example 0.00005 becomes 0.5, then 0.
				if ((int) (measurePos.getMinValue()*10000) == 0 && 
				    (int) (measurePos.getMaxValue()*10000) == 0) {
					continue;
				}
				lastEvent = getLastEvent(measurePos,
					4,
					5, 6);
					
				// Example: with a last check three days ago and a last event one day ago, reading
				// starts one day ago; a last check twenty days ago is raised to exactly seven days
				// ago.
				from = monitoringObject.getLastCheck();
				if (lastEvent != null) {
					if (from < lastEvent.getEventTime()) {
						from = lastEvent.getEventTime();
					}
				}
				if (from < currentTime - 7 * 24 * 3600000) {
					from = currentTime - 7 * 24 * 3600000;
				}
				
				ArrayList<TimePart> partList = monitoring.timeParts(from, System
						.currentTimeMillis());
				if (partList.size() > 0) {
					for (TimePart p : partList) {
						// A time part that began before the chosen start is trimmed to that start,
						// so values already checked are not read again.
						myFrom = p.getFrom();
						if (myFrom < from) {
							FODebug.println(monitoring.getName()+" From: "+
									DateTool.getTimeString(p.getFrom())+" MyFrom: "+ DateTool.getTimeString(from));
							myFrom = from;
						}
						dataList = measurePos.powerTimeValues(myFrom, p.getTill());
						for (TimeValue t : dataList) {
							if (t.getSum() < measurePos.getMinValue()) {
								if (checkIsNotLastEvent(lastEvent,4)) {
								    lastEvent = writeEvent("MIN_MEASURE", 4,
                                        monitoringObject, measurePos, t);
								}
							} else if (t.getSum() > measurePos.getMaxValue()) {
								if (checkIsNotLastEvent(lastEvent,5)) {
								    lastEvent = writeEvent("MAX_MEASURE",
                                        5,
                                        monitoringObject, measurePos, t);
								}
							} else {
								// No range check on this branch: an OK event is written only when
								// checkSetOK accepts the current lastEvent.
								if (checkSetOK()) {
									lastEvent = writeEvent("OK_MEASURE",
											6,
											monitoringObject, measurePos, t);
								}
							}
						}
					}
					// dataList is the list from the final time part only, so when that part
					// returned no values the last check time is not advanced.
					if (dataList != null) {
						if (dataList.size() > 0) {
							monitoringObject.setLastCheck(dataList.get(
									dataList.size() - 1).getTime());
							monitoringObject.store();
						}
					
					} else {
						if (dataList == null) {
							monitoringObject.setLastCheck(System.currentTimeMillis()-1000);
							monitoringObject.store();
						}
					}
				} else {
					// When the monitoring has no time parts in the range, the last check is moved
					// to now, so later runs do not read that span.
					monitoringObject.setLastCheck(System.currentTimeMillis());
					monitoringObject.store();
				}
			}

			// The logged start time is the one computed for the last monitoring object processed.
			FODebug.println("MONITORING MP[" + 
                   (System.currentTimeMillis() - startTime) + "]: "+ monitoring.getName() +     
					" From: "+ DateTool
					.getTimeString(from) + "   " + DateTool
					.getTimeString(System.currentTimeMillis()));
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true only when an event exists and its type is not 6. This limits OK events to one
	 * after a limit violation and prevents any OK event before the first alarm.
	 */
	public boolean checkSetOK() {
		// bezieht sich nur auf das Feld lastEvent
		boolean ret = false;
		if (lastEvent != null) {
			if (lastEvent.getType() != 6) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Test entry point: loads a monitoring by name through TestFactory, runs check directly
	 * without a listener, then ends the JVM.
	 */
	public static void main(String[] args) {
		try {
			FODebug.init();
			DBFactory factory = TestFactory.getFactory();
			Monitoring monitoring = Monitoring.find(factory,"VHFI_Kompressor Sägewerk zu früh");
			MonitorMinMaxMP m = new MonitorMinMaxMP(monitoring);
			m.check();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		System.exit(0);
	}

}
