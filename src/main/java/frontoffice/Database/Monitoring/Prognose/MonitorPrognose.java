/*
 * Compares values recorded since each monitoring object's last check with a forecast curve and
 * writes min, max or OK events. An object is checked through its channel when that channel has a
 * curve, otherwise through its measuring position when that has a curve; each falls back to the
 * structure data source's channel or measuring position. Forecast and recorded times are both
 * rounded to the nearest quarter hour with round15Min before matching. Channel checks write types
 * 23, 24 and 25, measuring position checks 26, 27 and 28, and the lastEvent field carries the last
 * event between check, getLastEvent and the checkSetOK methods.
 */
package frontoffice.Database.Monitoring.Prognose;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.HashMap;

public class MonitorPrognose extends BasicMonitor {

    /**
     * Most recent event of the object being checked: set by getLastEvent and by each written
     * event, and read by checkSetOKChannel and checkSetOKMeasure.
     */
    MonitoringEvent lastEvent=null;

    /**
     * Konstruktor für Überwachungsobjekt
     */
    public MonitorPrognose(Monitoring monitoring) {
        super(monitoring);
    }

    /**
     * Durchführung der Überwachung
     */
    public void check() {
        try {


            Channel channel = null;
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
            setMax(monitoring.monitoringObjects().size());
            ArrayList<TimeValue> dataList = null;
            int countP = 0;

            // Abarbeiten aller Objekte
            for (MonitoringObject monitoringObject : monitoring.monitoringObjects()) {
                countP++;
                monitorProgress(countP);

                // A channel or measuring position set directly on the object wins over the one
                // from the structure data source.
                channel = monitoringObject.getChannel();
                if ((channel == null) && (monitoringObject.getStructureDataSource() != null)) {
                    channel = monitoringObject.getStructureDataSource().getChannel();
                }

                measurePos = monitoringObject.getMeasurePos();
                if ((measurePos == null) && (monitoringObject.getStructureDataSource() != null)) {
                    measurePos = monitoringObject.getStructureDataSource().getMeasurePos();
                }


                checkLast(monitoringObject);
                lastEvent = null;

                // An object whose channel has a curve is checked only through the channel; the
                // continue at the end of this block skips the measuring position branch.
                if ((channel != null) && (channel.getCurve()!=null)) {
                    lastEvent = getLastEvent(channel);
                    avg = 0;
                    int count = 0;
                    // The forecast window reaches 10,000,000 ms beyond both ends of the check
                    // range, so forecast points just outside it can still match readings near the
                    // edges after rounding.
                    tvList = channel.prognoseValues(false,monitoringObject.getLastCheck()-(10000*1000),till+(10000*1000));
                    map.clear();
                    for (TimeValue tv : tvList) {
                        avg = avg+tv.getValue();
                        count++;
                        // Keys are rounded quarter hours, so forecast points that round to the
                        // same slot overwrite each other and the later one in the list wins.
                        map.put(round15Min(tv.getTime()), tv);
                    }
                    if (count > 0) {
                        // The band is the absolute forecast mean times the LP_MIN and LP_MAX
                        // percentages; mean 400 with 5 and 10 gives min 20 and max 40. Without
                        // forecast values the map stays empty and every reading is skipped.
                        avg = Math.abs(avg/count);
                        min = avg*minPercent/100;
                        max = avg*maxPercent/100;
                    }
                    double minValue = 0;
                    double maxValue = 0;
                    TimeValue tc = null;
                    dataList = channel.timeValues(monitoringObject.getLastCheck(), till);
                    for (TimeValue t : dataList) {
                        // A reading 7 minutes after a quarter hour looks up that quarter hour's
                        // slot, while one 8 minutes after looks up the next; readings with no
                        // forecast in their slot are not evaluated.
                        tc = map.get(round15Min(t.getTime()));
                        if (tc == null) {
                            continue;                                // Ignore Value
                        }
                        minValue = tc.getValue()-min;
                        maxValue = tc.getValue()+max;

                        // With forecast 300 and the band above, readings below 280 give
                        // MIN_CHANNEL_FORECAST and readings above 340 give MAX_CHANNEL_FORECAST;
                        // after either is written, the scan of this object stops.
                        if (t.getCorrectedValue()<minValue) { // Minus Alarm
                            if (checkIsNotLastEvent(lastEvent,23)) {
                                lastEvent = writeEvent("MIN_CHANNEL_FORECAST", 23,
                                        monitoringObject, channel, t);
                                break;
                            }
                        } else if (t.getCorrectedValue()>maxValue) { // Plus Alarm
                            if (checkIsNotLastEvent(lastEvent,24)) {
                                lastEvent = writeEvent("MAX_CHANNEL_FORECAST", 24,
                                        monitoringObject, channel, t);
                                break;
                            }
                        } else if (checkSetOKChannel()) {
                            lastEvent = writeEvent("OK_CHANNEL_FORECAST", 25, monitoringObject, channel, t);
                        }

                    }
                    // The check point advances to the last reading fetched, even when the scan
                    // stopped at an alarm.
                    if (dataList.size()>0) {
                        monitoringObject.setLastCheck(dataList.get(dataList.size()-1).getTime());
                        monitoringObject.store();
                    }
                    continue;
                }

                // Reached only when the channel branch did not run, that is, when there is no
                // channel or its curve is null.
                if ((measurePos != null) && (measurePos.getCurve()!=null)) {
                    lastEvent = getLastEvent(measurePos);

                    avg = 0;
                    int count = 0;
                    tvList = measurePos.prognoseValues(false,monitoringObject.getLastCheck()-(10000*1000),till+(10000*1000));

                    map.clear();

                    for (TimeValue tv : tvList) {
                        avg = avg+tv.getValue();
                        count++;
                        map.put(round15Min(tv.getTime()), tv);
                    }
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
                        tc = map.get(round15Min(t.getTime()));
                        if (tc == null) {
                            continue;                                // Ignore Value
                        }

                        minValue = tc.getValue()-min;
                        maxValue = tc.getValue()+max;

                        // Same band test as for channels, writing the measuring position types 26
                        // for min, 27 for max and 28 for OK.
                        if (t.getCorrectedValue()<minValue) { // Minus Alarm
                            if (checkIsNotLastEvent(lastEvent,26)) {
                                lastEvent = writeEvent("MIN_MEASURE_FORECAST", 26,
                                        monitoringObject, measurePos, t);
                                break;
                            }
                        } else if (t.getCorrectedValue()>maxValue) { // Plus Alarm
                            if (checkIsNotLastEvent(lastEvent,27)) {
                                lastEvent = writeEvent("MAX_MEASURE_FORECAST", 27,
                                        monitoringObject, measurePos, t);
                                break;
                            }
                        } else if (checkSetOKMeasure()) {
                            lastEvent = writeEvent("OK_MEASURE_FORECAST", 28, monitoringObject, measurePos, t);
                        }

                    }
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
     * Rounds a millisecond time to the nearest multiple of 900,000 ms (15 minutes): a remainder of
     * 449,999 is dropped, while one of 450,000 moves the time up to the next multiple. A time that
     * is already a multiple, or a negative time (Java's % then gives a remainder that is not
     * positive), is returned unchanged.
     */
    public static long round15Min(long time) {
        long ret = time;
        long remainder = time%(15*60*1000);
        if(remainder>0) {
            if(remainder<(7*60*1000+30*1000)){
                ret = ret - remainder;
            } else {
                ret = ret + (15*60*1000) - remainder;
            }
        }
        return ret;
    }

    /**
     * True only when an earlier event exists and is not a channel OK (25), so one OK follows an
     * alarm and none is written without an earlier event.
     */
    public boolean checkSetOKChannel() {
        boolean ret = false;
        if (lastEvent!=null) {
            if (lastEvent.getType() != 25) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Same rule for measuring positions, using OK type 28.
     */
    public boolean checkSetOKMeasure() {
        boolean ret = false;

        if (lastEvent!=null) {
            if (lastEvent.getType() != 28) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Queries MonitoringEvent.getLast with the channel types 24, 23 and 25 and also stores the
     * result in lastEvent.
     */
    public MonitoringEvent getLastEvent(Channel channel) throws Exception {
        lastEvent = MonitoringEvent.getLast(monitoring , channel,
                                        24,
                                        23,
                                        25);
        return lastEvent;
    }

    /**
     * Same query for a measuring position with types 27, 26 and 28.
     */
    public MonitoringEvent getLastEvent(MeasurePos measurePos) throws Exception {
        lastEvent = MonitoringEvent.getLast(monitoring , measurePos,
                                        27,
                                        26,
                                        28);
        return lastEvent;
    }

    /**
     * True for all six event types this monitor writes, channel types 23 to 25 and measuring
     * position types 26 to 28.
     */
    public boolean isMyEvent(MonitoringEvent event) {
        boolean ret = false;
        if (event.getType() == 24) {
            ret = true;
        } else if (event.getType() == 23) {
            ret = true;
        } else if (event.getType() == 27) {
            ret = true;
        } else if (event.getType() == 26) {
            ret = true;
        } else if (event.getType() == 25) {
            ret = true;
        } else if (event.getType() == 28) {
            ret = true;
        }

        return ret;
    }


}
