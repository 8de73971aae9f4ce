/*
 * Checks, for each monitoring object that has a measuring position, the readings recorded since
 * its last check against reference values from weekValues, and writes min, max or OK events. For
 * each object, check calls checkLast, loads the last event into the lastEvent field and averages
 * the reference values into a tolerance band. It then walks the readings and stores the time of
 * the last reading as the new check point. checkSetOK reads the lastEvent field, so its answer
 * only makes sense during check.
 */
package frontoffice.Database.Monitoring.MeasureLP;

import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.HashMap;

public class MonitorMinMaxMeasureLP extends BasicMonitor {

    /**
     * Most recent event for the object currently being checked: reset to null for each object,
     * replaced whenever check writes a new event, and read by checkSetOK.
     */
    MonitoringEvent lastEvent=null;

    /**
     * Konstruktor für Überwachungsobjekt
     */
    public MonitorMinMaxMeasureLP(Monitoring monitoring) {
        super(monitoring);
    }

    /**
     * Durchführung der Überwachung
     */
    public void check() {
        try {

            MeasurePos measurePos = null;

            ArrayList<TimeValue> tvList = null;

            // Aktuelle Systemzeit
            long till = System.currentTimeMillis();
            lastEvent = null;

            HashMap<Long,TimeValue> map = new HashMap<Long,TimeValue>();

            double avg = 0;
            double minPercent = monitoring.getParaDouble("LP_MIN");
            double maxPercent = monitoring.getParaDouble("LP_MAX");
            double max = 0;
            double min = 0;
            // Progress goes from 1 to the number of monitoring objects, one step per object,
            // including objects without a measuring position.
            setMax(monitoring.monitoringObjects().size());
            ArrayList<TimeValue> dataList = null;
            int countP = 0;

            // Abarbeiten aller Objekte
            for (MonitoringObject monitoringObject : monitoring.monitoringObjects()) {
                countP++;
                monitorProgress(countP);

                measurePos = monitoringObject.getMeasurePos();
                checkLast(monitoringObject);
                lastEvent = null;

                if (measurePos != null) {

                    lastEvent = getLastEvent(measurePos, 17, 16, 18);

                    avg = 0;
                    int count = 0;
                    // The reference window reaches 10,000,000 ms beyond both ends of the check
                    // range, so reference points just outside it also land in the map.
                    tvList = monitoringObject.weekValues(monitoringObject.getLastCheck()-(10000*1000),till+(10000*1000));

                    map.clear();

                    for (TimeValue tv : tvList) {
                        avg = avg+tv.getValue();
                        count++;
                        map.put(tv.getTime(), tv);
                    }
                    // The band is the absolute mean times the LP_MIN and LP_MAX percentages; e.g.
                    // mean 200 with LP_MIN 10 and LP_MAX 20 gives min 20 and max 40. With no
                    // reference values the map stays empty and every reading below is skipped.
                    if (count > 0) {
                        avg = Math.abs(avg/count);
                        min = avg*minPercent/100;
                        max = avg*maxPercent/100;
                    }
                    double minValue = 0;
                    double maxValue = 0;
                    TimeValue tc = null;
                    dataList = measurePos.timeValues(monitoringObject.getLastCheck(), till);
                    for (TimeValue t : dataList) {
                        // Readings are matched to reference values by exact timestamp; a reading
                        // with no identical reference time is not evaluated.
                        tc = map.get(t.getTime());
                        if (tc == null) {
                            continue;                                // Ignore Value
                        }

                        // With reference 180 and the band above, the allowed range is 160 to 220;
                        // a corrected reading of 150 is a minus alarm and 230 a plus alarm.
                        minValue = tc.getValue()-min;
                        maxValue = tc.getValue()+max;

                        if (t.getCorrectedValue()<minValue) { // Minus Alarm
                            if (checkIsNotLastEvent(lastEvent,16)) {
                                lastEvent = writeEvent("MIN_MEASURE_LP", 16,
                                        monitoringObject, measurePos, t);
                                // After the first written alarm the scan of this object stops; if
                                // checkIsNotLastEvent refuses, the loop simply goes on to the next
                                // reading.
                                break;
                            }
                        } else if (t.getCorrectedValue()>maxValue) { // Plus Alarm
                            if (checkIsNotLastEvent(lastEvent,17)) {
                                lastEvent = writeEvent("MAX_MEASURE_LP", 17,
                                        monitoringObject, measurePos, t);
                                break;
                            }
                        } else if (checkSetOK()) {
                            lastEvent = writeEvent("OK_MEASURE_LP", 18, monitoringObject, measurePos, t);
                        }

                    }
                    // The check point moves to the last reading fetched, even when the scan ended
                    // early at a break.
                    if (dataList.size()>0) {
                        monitoringObject.setLastCheck(dataList.get(dataList.size()-1).getTime());
                        monitoringObject.store();
                    }
                }
            }

        } catch (Exception ex) {
            // Any exception ends the run for all remaining objects; it is printed and reported
            // through p.
            ex.printStackTrace();
            p("Check Error:" + ex.getMessage());
        }
    }

    /**
     * True only when an earlier event exists and is not an OK (18), so an OK follows an alarm once
     * and none is written when there is no earlier event.
     */
    public boolean checkSetOK() {
        boolean ret = false;
        if (lastEvent!=null) {
            if (lastEvent.getType() != 18) {
                ret = true;
            }
        }
        return ret;
    }
}
