package frontoffice.Gui.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.TestDevices;

import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Gerätedaten erzeugen: generated data sets on the period grid of the device, one value per
 * channel below the maximum.
 */
public class TestDataThreadTest {

	static DBFactory factory = null;
	static DeviceLocation location = null;
	static Device device = null;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		location = TestDevices.location(factory, "TDT");
		device = location.createDevice();
		device.setName("TDT-Device " + System.nanoTime());
		device.setPeriod(900);
		for (int i = 1; i <= 2; i++) {
			Channel c = device.createChannel();
			c.setChannelNr(i);
			c.setName("Kanal " + i);
		}
		device.store();
	}

	@AfterAll
	static void tearDown() throws Exception {
		TestDevices.delete(factory, location, device);
	}

	@Test
	void generatesOneDataSetPerPeriod() throws Exception {
		Calendar c = Calendar.getInstance();
		c.set(2021, Calendar.MAY, 3, 10, 7, 0);
		c.set(Calendar.MILLISECOND, 0);
		long from = c.getTimeInMillis();
		long till = from + 3600000L;
		new TestDataThread(null, device, from, till, 50.0).run();

		DBObjectList<DataSet> list = DataSet.getAll(device);
		// 10:15, 10:30, 10:45, 11:00 (11:07 is the end)
		assertEquals(4, list.size());
		c.set(Calendar.MINUTE, 15);
		assertEquals(c.getTimeInMillis(), list.get(0).getTimeStamp());
		for (DataSet dataSet : list) {
			assertEquals(2, dataSet.channelDatas().size());
			for (ChannelData channelData : dataSet.channelDatas()) {
				assertTrue(channelData.getValue() >= 0 && channelData.getValue() < 50.0);
			}
		}
	}
}
