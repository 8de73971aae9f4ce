package frontoffice.Gui.CheckDeviceLocation.FillData;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * "Lücken füllen" of a location: a gap gets one new data set per period between the stored sets
 * around it, none on the stored ones.
 */
public class GapHandlerTest {

	static final long H = 3600000L;
	static DBFactory factory = null;
	static DeviceLocation location = null;
	static Device device = null;
	static long start = 0;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		location = TestDevices.location(factory, "GHT");
		device = location.createDevice();
		device.setName("GHT-Device " + System.nanoTime());
		device.setPeriod(3600);
		device.setType(1);
		Channel channel = device.createChannel();
		channel.setName("Kanal");
		channel.setChannelNr(1);
		channel.setFactor(1.0);
		device.store();

		Calendar c = Calendar.getInstance();
		c.set(2021, Calendar.MAY, 3, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		start = c.getTimeInMillis();
		DataPackage dataPackage = DataPackage.create(device);
		dataPackage.setPeriod(3600);
		// hours 1, 2, then a gap of hours 3 to 5, then 6 and 7
		for (int i : new int[] { 1, 2, 6, 7 })
			dataPackage.createRow(start + i * H).addValue(1, 10.0 * i);
		factory.storeDataPackage(dataPackage);
		device = Device.get(factory, device.getid());
	}

	@AfterAll
	static void tearDown() throws Exception {
		TestDevices.delete(factory, location, device);
	}

	@Test
	void fillsEachMissingPeriodOnce() throws Exception {
		GapHandler handler = new GapHandler(null, device, start, start + 8 * H, GapHandler.TYPE_LAST);
		assertEquals(5, handler.list.size());
		DataSet before = handler.list.get(0);
		assertTrue(before.exists());
		for (int i = 1; i <= 3; i++) {
			DataSet d = handler.list.get(i);
			assertFalse(d.exists());
			assertEquals(before.getTimeStamp() + i * H, d.getTimeStamp());
			assertEquals(20.0, d.getChannelData(1).getCorrectedValue());
		}
		assertEquals(before.getTimeStamp() + 4 * H, handler.list.get(4).getTimeStamp());
	}

	@Test
	void averageFillKeepsTheOffsetInTheRawValue() throws Exception {
		// a copy of the device whose channel has offset 1: corrected = raw + 1
		Device copy = Device.get(factory, device.getid());
		copy.getChannel(1).setOffset(1.0);
		GapHandler handler = new GapHandler(null, copy, start, start + 8 * H, GapHandler.TYPE_AVG);
		for (int i = 1; i <= 3; i++) {
			ChannelData d = handler.list.get(i).getChannelData(1);
			assertEquals(d.getCorrectedValue() - 1.0, d.getValue(), 1e-9);
		}
	}

	@Test
	void rangeStartingBeforeTheFirstSetStillFillsTheGap() throws Exception {
		GapHandler handler = new GapHandler(null, device, start - 3 * H, start + 8 * H, GapHandler.TYPE_LAST);
		assertTrue(handler.isInitOK());
		assertEquals(5, handler.list.size());
	}
}
