package frontoffice.Gui.CheckData.FillData;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Filling a gap of a channel by averages: the raw value of a filled set is the corrected value
 * turned back with the channel's factor and offset, corrected = (raw + offset) * factor.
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
		location = TestDevices.location(factory, "CGHT");
		device = location.createDevice();
		device.setName("CGHT-Device " + System.nanoTime());
		device.setPeriod(3600);
		device.setType(1);
		Channel channel = device.createChannel();
		channel.setName("Kanal");
		channel.setChannelNr(1);
		channel.setFactor(2.0);
		channel.setOffset(1.0);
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
	void averageFillKeepsTheOffsetInTheRawValue() throws Exception {
		GapHandler handler = new GapHandler(null, device, start, start + 8 * H, GapHandler.TYPE_AVG);
		assertEquals(5, handler.list.size());
		for (int i = 1; i <= 3; i++) {
			ChannelData d = handler.list.get(i).getChannelData(1);
			assertEquals(2, d.getCorrectedType());
			assertEquals(d.getCorrectedValue() / 2.0 - 1.0, d.getValue(), 1e-9);
		}
	}
}
