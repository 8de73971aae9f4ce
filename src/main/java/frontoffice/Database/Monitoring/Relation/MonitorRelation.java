/*
 * Watches up to three measure types of a device or structure and writes an error event (type 32)
 * when their values all cross configured limits at the same moment. It writes an OK event (type
 * 33) when they stop doing so. init reads the measure types, condition functions and limits from
 * the Monitoring parameters. check walks each monitored object through the time parts since its
 * last check, and the range check lines up the series on rounded timestamps and tests them with
 * checkValid. lastEvent carries the last written event between calls, so the same state is not
 * reported twice in a row.
 */
package frontoffice.Database.Monitoring.Relation;

import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Monitoring.TimePart;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class MonitorRelation  extends BasicMonitor {
	
	public static final String PARA_LIMES1 = "LIMES1";
	public static final String PARA_LIMES2 = "LIMES2";
	public static final String PARA_LIMES3 = "LIMES3";
	public static final String PARA_MEASURETYP_1 = "MEASURETYP_1";
	public static final String PARA_MEASURETYP_2 = "MEASURETYP_2";
	public static final String PARA_MEASURETYP_3 = "MEASURETYP_3";
	public static final String PARA_FUNCTION_1 = "FUNCTION_1";
	public static final String PARA_FUNCTION_2 = "FUNCTION_2";
	public static final String PARA_FUNCTION_3 = "FUNCTION_3";

	private MonitoringEvent lastEvent = null; 
	/**
	 * A null measure type leaves that series out; both the first and the second must be set for
	 * check to test anything.
	 */
	MeasureType measureType1 = null;
	MeasureType measureType2 = null;
	MeasureType measureType3 = null;
	/**
	 * Condition per series: 2 tests above the limit, 1 tests below it, and any other value never
	 * matches.
	 */
	int function1 = 0;
	int function2 = 0;
	int function3 = 0;
	double limes1 = 0;
	double limes2 = 0;
	double limes3 = 0;
	
	public MonitorRelation(Monitoring m){
		super(m);
		init();
	}

	
	public void init(){
		long id1 = monitoring.getParaLong(PARA_MEASURETYP_1);
		long id2 = monitoring.getParaLong(PARA_MEASURETYP_2);
		long id3 = monitoring.getParaLong(PARA_MEASURETYP_3);
		function1 = monitoring.getParaInt(PARA_FUNCTION_1);
		function2 = monitoring.getParaInt(PARA_FUNCTION_2);
		function3 = monitoring.getParaInt(PARA_FUNCTION_3);
		limes1 = monitoring.getParaDouble(PARA_LIMES1);
		limes2 = monitoring.getParaDouble(PARA_LIMES2);
		limes3 = monitoring.getParaDouble(PARA_LIMES3);

		
		// A failing lookup is printed and leaves that type, and every type after it, null.
		try {
	    	measureType1 = MeasureType.get(factory, id1);
	    	measureType2 = MeasureType.get(factory, id2);
	    	measureType3 = MeasureType.get(factory, id3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void check(){
		try {
			DBObject dbObject = null;
			TimeValueInterface timeValueInterface1 = null;
			TimeValueInterface timeValueInterface2 = null;
			TimeValueInterface timeValueInterface3 = null;
			ArrayList<MonitoringObject> list = monitoring.monitoringObjects();
			setMax(list.size());
			lastEvent = null;
			int count = 0;
			long last = 0 ; 

			TimeValue tv = null;
			for (MonitoringObject monitoringObject:list) {
				count++;
				monitorProgress(count);
				tv = null;
				dbObject = null;
				timeValueInterface1 = null;
				timeValueInterface2 = null;
				timeValueInterface3 = null;
				dbObject = monitoringObject.getDevice();
				// Objects without a device are checked against their structure.
				if (dbObject == null)dbObject = monitoringObject.getStructure();
				checkLast(monitoringObject);
				last = monitoringObject.getLastCheck();
				if (measureType1 != null) {
					timeValueInterface1 = getTimeValueInterface(dbObject, measureType1 );
					// Seeds lastEvent through getLastEvent with this monitor's two event types, so
					// the duplicate test in the range check starts from the earlier state.
					lastEvent = getLastEvent(timeValueInterface1, 32, 33);
					if (measureType2 != null) {
						timeValueInterface2 = getTimeValueInterface(dbObject, measureType2 );
						if (measureType3 != null) {
							timeValueInterface3 = getTimeValueInterface(dbObject, measureType3 );
						}
						// Time parts run from the last check to now; tv keeps the result of the
						// last part checked.
						ArrayList<TimePart> partList = monitoring.timeParts(last, System.currentTimeMillis());
						// stop at the first time part that produced an event
						for (TimePart timePart:partList) {
							tv = check(timePart.getFrom(), timePart.getTill(), monitoringObject, timeValueInterface1, timeValueInterface2, timeValueInterface3);
							if (tv.getValue() > 0) break;
						}
					}
				}
				// A range without values returns time 0, and this test keeps that time from being
				// stored as the last check.
				if (tv != null && tv.getTime() > 10000000) {
					monitoringObject.setLastCheck(tv.getTime());
					monitoringObject.store();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns the time of the first series' last value in the range, or the event time when an
	 * event was written. Its value is 1 when an event was written. At most one event is written
	 * per call.
	 */
	public TimeValue check(long from, long till,   MonitoringObject monitoringObject, TimeValueInterface timeValueInterface1, TimeValueInterface timeValueInterface2, TimeValueInterface timeValueInterface3){
		boolean ok = false;
		ArrayList<TimeValue> timeValueList = null;
		TimeValue lastTimeValue = new TimeValue(0L, 0.0);
		// The first series uses a sorted map so its timestamps are visited in order; the other
		// series only need lookups.
		TreeMap<Long, Double> map1 = new TreeMap<Long, Double>();
		HashMap<Long, Double> map2 = new HashMap<Long, Double>();
		HashMap<Long, Double> map3 = new HashMap<Long, Double>();
		if (timeValueInterface1 != null) {
			timeValueList = timeValueInterface1.timeValues(from, till);
			if (timeValueList.size() > 0){
				lastTimeValue.setTime(timeValueList.get(timeValueList.size()-1).getTime());
			}
			for (TimeValue timeValue: timeValueList) {
				// Series sampled every 900 or more use round15Min keys and the others roundMin
				// keys, so samples of different series meet on the same key; a later value with
				// the same key overwrites an earlier one.
				if (timeValueInterface1.getPeriod() >= 900) {
					map1.put(timeValue.round15Min(), timeValue.getValue());
				} else {
					map1.put(timeValue.roundMin(), timeValue.getValue());
				}	
			}
		}
		if (timeValueInterface2 != null) {
			for (TimeValue timeValue: timeValueInterface2.timeValues(from, till)) {
				if (timeValueInterface2.getPeriod() >= 900) {
					map2.put(timeValue.round15Min(), timeValue.getValue());
				} else {
					map2.put(timeValue.roundMin(), timeValue.getValue());
				}	
			}			
		}
		
		if (timeValueInterface3 != null) {
			for (TimeValue timeValue: timeValueInterface3.timeValues(from, till)) {
				if (timeValueInterface3.getPeriod() >= 900) {
					map3.put(timeValue.round15Min(), timeValue.getValue());
				} else {
					map3.put(timeValue.roundMin(), timeValue.getValue());
				}	
			}			
		}
		Double v1 = null;
		Double v2 = null;
		Double v3 = null;
		// Only timestamps present in the first series are checked. They are visited in time
		// order.
		for (Long since:map1.keySet()) {
			if (timeValueInterface1 != null) v1 = map1.get(since);
			if (timeValueInterface2 != null) v2 = map2.get(since);
			if (timeValueInterface3 != null) v3 = map3.get(since);
			ok = true;
			// Missing values drop the later series from the test: if v2 is absent, only v1 is
			// tested, even when v3 exists.
			if ((v1 != null) && (v2 != null) && (v3 != null)) {
				ok = checkValid(v1.doubleValue(), v2.doubleValue(), v3.doubleValue());
			} else if ((v1 != null) && ( v2 != null)) {
				ok = checkValid(v1.doubleValue(), v2.doubleValue());
			} else if (v1 != null) {
				ok = checkValid(v1.doubleValue());
			}
			// An error is written only when the last event was not already an error. An OK is
			// written only after an earlier event that was not an OK, so a first check with valid
			// values writes nothing. Example: with lastEvent null, a failing value at 10:15 writes
			// type 32, and a later valid value writes type 33.
			if ((!ok) && ((lastEvent == null) || (lastEvent.getType() != 32))) {
				try {
					lastEvent = writeEvent("EVENT_VALUE_RELATION_ERROR", 32, monitoringObject, timeValueInterface1, since, v1.doubleValue());
					lastTimeValue.setTime(since);
					lastTimeValue.setValue(1);
					break;
				} catch (Exception e) {
					// A failed write leaves lastEvent unchanged, and the loop moves on to the next
					// timestamp.
					e.printStackTrace();
				}
			} else if ((ok) && (lastEvent != null) && (lastEvent.getType() != 33)) {
				try {
					lastEvent = writeEvent("EVENT_VALUE_RELATION_OK", 33, monitoringObject, timeValueInterface1, since, v1.doubleValue());
					lastTimeValue.setTime(since);
					lastTimeValue.setValue(1);
					break;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return lastTimeValue;
	}
	
	// function 2: value above limit, function 1: value below limit
	public boolean checkValid(double value1, double value2, double value3){
		boolean ret = true;
		if ((function1 == 2 && value1 > limes1) ||
		    (function1 == 1 && value1 < limes1)) {
			if ((function2 == 2 && value2 > limes2) ||
				    (function2 == 1 && value2 < limes2)) {
				if ((function3 == 2 && value3 > limes3) ||
					    (function3 == 1 && value3 < limes3)) {
					ret = false;
					FODebug.println("value1:"+value1+" value2:"+value2+" value3:"+value3);
				}
			}
		} 
		return ret;
	}
	
	/**
	 * Example: with function1 2, limes1 50, function2 1 and limes2 10, v1 60 and v2 5 give false,
	 * while v1 60 and v2 15 give true.
	 */
	public boolean checkValid(double value1, double value2){
		boolean ret = true;
		if ((function1 == 2 && value1 > limes1) ||
		    (function1 == 1 && value1 < limes1)) {
			if ((function2 == 2 && value2 > limes2) ||
				    (function2 == 1 && value2 < limes2)) {
					ret = false;

			}
		} 
		return ret;
	}
	
	/**
	 * Single-series form: the result is false as soon as value1 meets function1's condition.
	 */
	public boolean checkValid(double value1){
		boolean ret = true;
		if ((function1 == 2 && value1 > limes1) ||
		    (function1 == 1 && value1 < limes1)) {
					ret = false;
		} 
		return ret;
	}
	

}
