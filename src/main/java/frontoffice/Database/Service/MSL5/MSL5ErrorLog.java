/*
 * Holds one device error entry. The constructor reads the retry count, status error and timestamp
 * from the given JSON object; afterwards only the timestamp and device can be changed.
 */
package frontoffice.Database.Service.MSL5;

import frontoffice.Database.json.JSONObject;

public class MSL5ErrorLog
{
	long timestamp = 0;
	long retryCount = 0;
	long statusError = 0;
	MSL5Device mbDevice = null;

	JSONObject o = null;
	
	public MSL5ErrorLog(MSL5Device mbDevice, JSONObject o) {
		// If any getLong call throws, only a stack trace is printed. Fields read before the
		// failing key keep their values and the rest stay 0.
		try
		{
			this.o=o;
			this.mbDevice = mbDevice;			
			retryCount=o.getLong("retrycount");
			statusError=o.getLong("statuserror");
			timestamp=o.getLong("timestamp");
		} catch (Exception e){
			e.printStackTrace();
		}
		
	}

	public long getTimestamp() {
		return timestamp;

	}

	public void setTimestamp(long timestamp) {

		this.timestamp = timestamp;
	}

	public MSL5Device getMBDevice() {
		return mbDevice;
	}

	public void setMBDevice(MSL5Device mbDevice) {
		this.mbDevice = mbDevice;
	}

	public long getRetryCount() {
		return retryCount;
	}

	public long getStatusError() {
		return statusError;
	}



}
