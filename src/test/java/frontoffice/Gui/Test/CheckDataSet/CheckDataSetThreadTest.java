package frontoffice.Gui.Test.CheckDataSet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Check DataSet: the data sets of a device stored with another period than the device's.
 */
public class CheckDataSetThreadTest {

	static DBFactory factory = null;
	static DeviceLocation location = null;
	static Device device = null;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		location = TestDevices.location(factory, "CDS");
		device = location.createDevice();
		device.setName("CDS-Device " + System.nanoTime());
		device.setPeriod(900);
		device.createChannel().setChannelNr(1);
		device.store();
	}

	@AfterAll
	static void tearDown() throws Exception {
		TestDevices.delete(factory, location, device);
	}

	void store(int period, long from, int count) throws Exception {
		DataPackage dataPackage = DataPackage.create(device);
		dataPackage.setPeriod(period);
		for (int i = 1; i <= count; i++) {
			dataPackage.createRow(from + i * period * 1000L).addValue(1, (double) i);
		}
		factory.storeDataPackage(dataPackage);
	}

	@Test
	void countsDataSetsOfAnotherPeriod() throws Exception {
		long hour = 3600000L;
		long from = (System.currentTimeMillis() / hour - 48) * hour;
		store(900, from, 8);
		assertEquals(0, CheckDataSetThread.countOtherPeriod(device, from, from + 24 * hour));
		store(3600, from, 3);
		assertEquals(3, CheckDataSetThread.countOtherPeriod(device, from, from + 24 * hour));
		// only the range (from, till] counts
		assertEquals(1, CheckDataSetThread.countOtherPeriod(device, from, from + hour));
	}
}
