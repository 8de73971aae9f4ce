/*
 * Starts one MSL4HealthDeviceJob for each device of the first device location whose name contains
 * "msl4health", ignoring case. It then waits until the device jobs report back through jobReady,
 * and if no such location exists, run returns at once.
 */
package frontoffice.MSL4Health;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class MSL4HealthJob extends Thread {
	DBFactory factory = null;
	ArrayList<MSL4HealthDeviceJob> list = new ArrayList<>();
	CountDownLatch latch = null;
	

	public MSL4HealthJob(DBFactory factory) {
		this.factory = factory;
	}
	public void run() {
		try {
			DeviceLocation deviceLocation=null;
			for (DeviceLocation dl:factory.deviceLocations()) {
				if (dl.getName().toLowerCase().indexOf("msl4health")>=0) {
					deviceLocation=dl;
					break;
				}
			}
			if (deviceLocation!=null) {
				MSL4HealthDeviceJob msl4HealthDeviceJob=null;
				for (Device d:deviceLocation.devices()) {
					msl4HealthDeviceJob=new MSL4HealthDeviceJob(this,d);
					list.add(msl4HealthDeviceJob);
					msl4HealthDeviceJob.start();
				}
				FODebug.println("MSL4HealthDeviceJob "+list.size());
				// The latch counts one per started job. With no devices the count is 0 and await
				// returns immediately.
				latch = new CountDownLatch(list.size());
				try {
					latch.await();
				} catch (java.lang.InterruptedException ex) {
					FODebug.p("MSL4HealthDeviceJob job interrupt.");
				}
				
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Called by each device job as it finishes. It counts the latch down and drops the job from
	 * the list.
	 */
	public void jobReady(MSL4HealthDeviceJob job) {
		latch.countDown();
		list.remove(job);
	}

	public static void main(String[] args) {
		try {
			FODebug.init();
			DBFactory factory = TestFactory.getFactory();
			MSL4HealthJob msl4HealthJob = new MSL4HealthJob(factory);
			msl4HealthJob.start();
			// Waits for the job thread and then exits the JVM, which also ends any device job
			// threads still running.
			msl4HealthJob.join();
 
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}

}
