/*
 * Watches the status mails of devices of type 43 or 50 and removes switched-off devices of those
 * types from the monitoring. For each active device with an import job, check looks up the time of
 * its last mail of type DBMessage.TYPE_MAIL labelled "MSL4-Status-JSON" from the past month. A
 * type 45 event is written when that time is older than the cutoff built from DAYS and HOURS, and
 * a type 46 event when mails arrive again after an alarm. Matching devices with status 1 are
 * collected during the loop and deleted together after it.
 */
package frontoffice.Database.Monitoring.Mail;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Message.DBMessage;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;

import java.util.ArrayList;
import java.util.Calendar;

public class MonitorMailStatus extends BasicMonitor {

    /**
     * Holds the newest type 45 or 46 event of the device being checked; getLastEvent sets it as
     * well as returning it.
     */
    private MonitoringEvent lastEvent = null;

    public MonitorMailStatus(Monitoring monitoring) {
        super(monitoring);
    }

    public void check() {
        try {
            Device device = null;
            ArrayList<MonitoringObject> list = monitoring.monitoringObjects();
            setMax(list.size());
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int days = monitoring.getParaInt("DAYS");
            int hours = monitoring.getParaInt("HOURS");
            c.add(Calendar.DAY_OF_YEAR, -days);
            c.add(Calendar.HOUR_OF_DAY, -hours);
            // Example: DAYS=1 and HOURS=0 give a cutoff of 24 hours before now; a device whose
            // last status mail arrived 30 hours ago gets a type 45 event.
            long minTime = c.getTimeInMillis();
            c.setTimeInMillis(System.currentTimeMillis());
            c.add(Calendar.MONTH, -1);
            // The mail lookup covers one month back; its upper bound in the call below is one hour
            // past now.
            long from = c.getTimeInMillis();
            lastEvent = null;
            long last;
            int count = 0;
            DBObjectList<MonitoringObject> delList = new DBObjectList<MonitoringObject>();
            for (MonitoringObject monitoringObject : list) {
                count++;
                monitorProgress(count);
                device = monitoringObject.getDevice();
                if (device.getStatus() != 1 && 
                		(device.getType() == 43 ||
                         device.getType() == 50)) {
                	
                	   // Active devices of a matching type that have no import job are neither
                	   // checked nor deleted, and their last check time is left unchanged.
                	   if (device.getImportJobMSL4() != null) {
	                	
	                	checkLast(monitoringObject);
	                	last = device.getLastMessageTime(DBMessage.TYPE_MAIL, "MSL4-Status-JSON",
	                			from,System.currentTimeMillis()+3600000L);
	                	
	                	lastEvent = getLastEvent(device);
	                	boolean check = checkIsNotLastEvent(lastEvent,45);
	                	
	                	// When no mail is found in the window, the returned time is compared with
	                	// the cutoff as it stands; its value for that case comes from
	                	// getLastMessageTime.
	                	if (last < minTime) {  
	                		if (check) {
	                			lastEvent = writeEvent("MAIL-STATUS", 45,
	                          			monitoringObject, device,last, 0.0);	
	                		}                     	 
	                	} else {
	                		// A recovery event of type 46 is considered only when an earlier event
	                		// of either type exists.
	                		if (lastEvent != null) {
	                			if (!check) {
		                			lastEvent = writeEvent("MAIL-STATUS", 46,
		                          			monitoringObject, device,last,0.0);
	                			}
	                		}  
	                	}
	                	// Unlike the cutoff-based time stored by the data-collection monitor, this
	                	// stores the current time.
	                	monitoringObject.setLastCheck(System.currentTimeMillis());
	                	monitoringObject.store();
                  }	  
                } else {
                	// devices of a matching type that are switched off are removed from the monitoring
                	if (device.getType() == 43 ||
                	    device.getType() == 50) {
	                	
                		delList.add(monitoringObject);
                	}
                }
            }
           
            // Deletion is done once after the loop, using the objects collected in delList.
            if (delList.size() > 0) {
            	delList.removeAll();
            }
          
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the newest event of type 45 or 46 for this device and stores it in the shared
     * lastEvent field before returning it.
     */
    public MonitoringEvent getLastEvent(Device device) throws Exception {
        lastEvent = null;
        lastEvent = MonitoringEvent.getLast(monitoring, device,
                45, 46);
        return lastEvent;
    }

	/**
	 * Returns true only for types 45 and 46, the two event types this monitor writes.
	 */
	public boolean isMyEvent(MonitoringEvent event) {
		boolean ret = false;
		if (event.getType() == 45
				|| event.getType() == 46) {
			ret = true;
		}
		return ret;
	}
}
