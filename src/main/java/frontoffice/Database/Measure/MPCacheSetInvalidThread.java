/*
 * On its own thread, resets the cache fields of every device position with positive cacheAfterDays
 * and of the positions related to them, stores each one, then signals a cache restart. The
 * device's data change time is zeroed at the end even when the reset fails.
 */
package frontoffice.Database.Measure;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBObjectList;
import frontoffice.Service.ServiceJSonHandler;

public class MPCacheSetInvalidThread extends Thread {

	Device device = null;
	
	public MPCacheSetInvalidThread(Device device) {
		this.device = device;
	}
	
	// resets the cache state of all measure positions of the device and of their related positions
	public void run() {
		try {
			try {
				if (device.getDataChangeTime() > 99999999L) {
					device.setDataChangeTime(0L);
				}
				// Stops a related position from being reset twice when several device positions
				// share it.
				DBObjectList<MeasurePos> checkList = new DBObjectList<MeasurePos>();
				for (MeasurePos m:device.relMeasurePoss()) {
					if(m.getCacheAfterDays()>0) {
						m.setCacheState(device, 0);
						m.setCacheFrom(0L);
						m.setCacheTill(device,0L);
						m.store();
						checkList.add(m);
					}
					for (MeasurePos ms:MeasurePos.getAllRel(m)) {
						if(!checkList.contains(ms)) {
							checkList.add(ms);
							if(ms.getCacheAfterDays()>0) {
								ms.setCacheState(m, 0);
								ms.setCacheFrom(0L);
								ms.setCacheTill(device,0L);
								ms.store();
							}
						}
					}	
				}
				ServiceJSonHandler.sendMPCacheRestart();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			try {
				device.setDataChangeTime(0L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
