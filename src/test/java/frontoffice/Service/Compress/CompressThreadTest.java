package frontoffice.Service.Compress;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.TestDevices;

import java.util.Calendar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The service's compress job: quarter-hour data sets older than the compress days become one data
 * set per compress period, stamped with the period's end and holding its sum.
 */
public class CompressThreadTest {

	DBFactory factory = null;
	Device device = null;

	@AfterEach
	void tearDown() throws Exception {
		if (device != null)
			TestDevices.delete(factory, device.getDeviceLocation(), device);
	}

	@Test
	void compressesEachHourIntoOneSet() throws Exception {
		factory = TestDevices.factory();
		device = TestDevices.device(factory, "CompressThreadTest", 900, 1);
		device.setCompressDays(1);
		device.setCompressPeriod(3600);
		device.store();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_YEAR, -3);
		long start = c.getTimeInMillis();
		device = TestDevices.store(device, 900, start, new double[] { 1, 2, 3, 4, 5, 6, 7, 8 });

		new CompressThread(factory).compress(device);

		DBObjectList<DataSet> sets = device.dataSetsFillAllIgnorePeriod(start, System.currentTimeMillis());
		assertEquals(2, sets.size());
		assertEquals(3600, sets.get(0).getPeriod());
		assertEquals(start + 3600000L, sets.get(0).getTimeStamp());
		assertEquals(10, sets.get(0).getChannelData(1).getValue(), 0.0001);
		assertEquals(start + 7200000L, sets.get(1).getTimeStamp());
		assertEquals(26, sets.get(1).getChannelData(1).getValue(), 0.0001);
	}
}
