/*
 * Runs device.deviceParas() on a separate thread after a shared, increasing delay.
 */
package frontoffice.Database;

import frontoffice.Database.Communication.Device;

public class LoadDeviceParaThread extends Thread{
	Device device=null;
	static long waitTime=0;
	
	public LoadDeviceParaThread(Device device){
		this.device=device;
	}
	
	public void run() {
		try {
			// Each run takes the current delay and raises it by one, so threads started together
			// begin one millisecond apart.
			sleep(waitTime++);
			device.deviceParas();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setWaitTime(long waitTime){
		LoadDeviceParaThread.waitTime=waitTime;
	}
}
