package frontoffice.Service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.JDBCConnector;
import frontoffice.Database.Communication.LastData;
import frontoffice.Database.DBFactory;
import frontoffice.Service.SQL.SQLThread;
import frontoffice.TestDevices;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The control words START_AUTODELETE and START_SQLJOB of one batch go to the ServiceControl that
 * owns the threads: the auto delete thread is restarted and the SQL job reads the device's new
 * select.
 */
public class ServiceControlJobTest {

	DBFactory factory = null;
	JDBCConnector connector = null;
	Device device = null;
	ServiceControl control = null;
	ServiceControlJob job = null;

	@AfterEach
	void tearDown() throws Exception {
		if (job != null) {
			// a select without rows, so the SQL job stores nothing more for the device
			device.setJDBCSelect("SELECT 1 FROM DUAL WHERE 1=0");
			device.store();
			job.restartSQLJob();
			// ends the restarted auto delete thread once it waits for the clock
			for (int i = 0; i < 100 && control.autoDeleteThread.latch == null; i++)
				Thread.sleep(100);
			control.autoDeleteThread.stopIt();
		}
		if (device != null)
			TestDevices.delete(factory, device.getDeviceLocation(), device);
		if (connector != null)
			connector.forceDelete();
		DBFactory.setServiceActive(false);
	}

	@Test
	void sqlJobReadsNewSelectAfterAutoDelete() throws Exception {
		factory = TestDevices.factory();
		connector = new JDBCConnector(factory);
		connector.setName("ServiceControlJobTest " + System.nanoTime());
		connector.setType(1);
		connector.setJDBCHost("localhost");
		connector.setJDBCInstance("webdb");
		connector.setJDBCUser("web");
		connector.setJDBCPassword("web");
		connector.store();
		device = TestDevices.device(factory, "ServiceControlJobTest", 0, 1);
		device.setType(110);
		device.setJDBCConnector(connector);
		device.setJDBCSelect("SELECT 1.5");
		device.store();

		// the two threads of ServiceControl.startAll the words restart
		control = new ServiceControl(factory);
		control.sqlThread = new SQLThread(factory);
		control.sqlThread.start();
		AutoDeleteThread autoDeleteThread = new AutoDeleteThread(factory);
		control.autoDeleteThread = autoDeleteThread;
		assertEquals(1.5, lastValue(1.5), 0.0001);

		device.setJDBCSelect("SELECT 2.5");
		device.store();
		job = ServiceControlJob.getDefault(control, factory);
		job.restartAutoDelete();
		job.restartSQLJob();
		assertNotSame(autoDeleteThread, control.autoDeleteThread);
		assertEquals(2.5, lastValue(2.5), 0.0001);
	}

	/** the last data of channel 1, read until it is the expected value or 30 s have passed */
	double lastValue(double expected) throws Exception {
		LastData lastData = null;
		for (int i = 0; i < 60; i++) {
			lastData = LastData.get(device, 1);
			if (lastData != null && lastData.getValue() == expected)
				break;
			Thread.sleep(500);
		}
		return lastData == null ? Double.NaN : lastData.getValue();
	}
}
