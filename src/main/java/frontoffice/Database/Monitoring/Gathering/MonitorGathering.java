/*
 * Raises and clears data-collection alarms for each monitored device by comparing the device's
 * last timestamp with a cutoff built from the monitoring's DAYS and HOURS parameters. check walks
 * every monitoring object, skips devices that are absent or have status 1, and reads the newest
 * event of type 12 or 29 through getLastEvent. A stale device gets a type 12 event and a device
 * that is current again gets a type 29 event. The lastEvent field is shared by check and
 * getLastEvent, and each object's last check time is stored after it is evaluated.
 */
package frontoffice.Database.Monitoring.Gathering;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;

public class MonitorGathering extends BasicMonitor {

    /**
     * Holds the newest type 12 or 29 event of the device being processed; getLastEvent overwrites
     * it as well as returning it.
     */
    private MonitoringEvent lastEvent = null;

    public MonitorGathering(Monitoring monitoring) {
        super(monitoring);
    }

    public void check() {
        try {
            Device device = null;
            ArrayList<MonitoringObject> list = monitoring.monitoringObjects();
            setMax(list.size());
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            // Example: DAYS=2 and HOURS=3 put the cutoff two days and three hours before now, so a
            // device last seen four days ago takes the type 12 branch below.
            int days = monitoring.getParaInt("DAYS");
            int hours = monitoring.getParaInt("HOURS");
            c.add(Calendar.DAY_OF_YEAR, -days);
            c.add(Calendar.HOUR_OF_DAY, -hours);
            long till = c.getTimeInMillis();
            // The calendar is reset to now so that the six-month bound is measured from the
            // current time and not from the cutoff.
            c.setTimeInMillis(System.currentTimeMillis());
            c.add(Calendar.MONTH, -6);
            long minTime = c.getTimeInMillis();
            lastEvent = null;
            long last;
            boolean lastOK = true;
            int count = 0;
            FODebug.p("NAME:"+monitoring.getName());
            for (MonitoringObject monitoringObject : list) {
                count++;
                monitorProgress(count);
                device = monitoringObject.getDevice();
                if (device == null || device.getStatus() == 1) {
                    continue;
                }
                checkLast(monitoringObject);
                last = device.getLastTimeStamp();

                // only very small timestamps or ones within the last six months are evaluated
                lastOK = last < 360000000L || last > minTime;
                if (lastOK) {
                    lastEvent = getLastEvent(device);
                    // Computed once per device and used by both branches, so each branch writes an
                    // event only when this check permits it.
                    boolean check = checkIsNotLastEvent(lastEvent, 12);

                    if (last < till) {
                        if (check) {

                            FODebug.println("MonitorGathering:" + device.getName() + " "+ DateTool.getTimeString(last));

                            lastEvent = writeEvent("GATHERING", 12,
                                    monitoringObject, device, last, 0.0);
                        }
                    } else {
                        // A type 29 event is only considered when an earlier event of either type
                        // exists, so a device that was never flagged gets no event.
                        if (lastEvent != null) {
                            if (!check) {

                                FODebug.println("MonitorGathering OK:" + device.getName() + " "+ DateTool.getTimeString(last));

                                lastEvent = writeEvent("GATHERING", 29,
                                        monitoringObject, device, last, 0.0);
                            }
                        }
                    }
                }
                // The stored check time is the cutoff, not the current time; this also runs for
                // devices whose timestamp fell outside the evaluated range.
                monitoringObject.setLastCheck(till);
                monitoringObject.store();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Queries the newest event of type 12 or 29 for this monitoring and device, and stores it in
     * the shared lastEvent field before returning it.
     */
    public MonitoringEvent getLastEvent(Device device) throws Exception {
        lastEvent = null;
        lastEvent = MonitoringEvent.getLast(monitoring, device,
                12, 29);
        return lastEvent;
    }

    /**
     * Returns true for exactly the two event types this monitor writes, 12 and 29.
     */
    public boolean isMyEvent(MonitoringEvent event) {
        boolean ret = false;
        if (event.getType() == 12
                || event.getType() == 29) {
            ret = true;
        }
        return ret;
    }
}
