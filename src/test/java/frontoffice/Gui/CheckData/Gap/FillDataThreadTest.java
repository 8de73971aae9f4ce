package frontoffice.Gui.CheckData.Gap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Filling the gaps of a device with week values: a filled entry's raw value is the inverse of
 * corrected = (raw + offset) * factor.
 */
public class FillDataThreadTest {

	static final long H = 3600000L;
	static DBFactory factory = null;
	static Device device = null;
	static long start = 0;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		device = TestDevices.device(factory, "FDT", 3600, 1);
		Channel channel = device.channels().get(0);
		channel.setFactor(2.0);
		channel.setOffset(1.0);
		device.store();
		Calendar c = Calendar.getInstance();
		c.set(2021, Calendar.MAY, 3, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		start = c.getTimeInMillis();
		// hours 1, 2, then a gap of hours 3 to 5, then 6 and 7
		device = TestDevices.store(device, 3600, start, new double[] { 10, 20, 30, 40, 50, 60, 70 });
		device.dataSets(start + 3 * H, start + 5 * H).removeAll();
	}

	@AfterAll
	static void tearDown() throws Exception {
		TestDevices.delete(factory, device.getDeviceLocation(), device);
	}

	@Test
	void filledRawValueTakesOffsetIntoAccount() throws Exception {
		new FillDataThread(null, start, start + 8 * H, device).run();
		int filled = 0;
		for (DataSet d : Device.get(factory, device.getid()).dataSets(start + 3 * H, start + 5 * H)) {
			ChannelData cd = d.getChannelData(1);
			assertEquals(ChannelData.TYPE_FILL, cd.getType());
			assertEquals(cd.getCorrectedValue() / 2.0 - 1.0, cd.getValue(), 1e-9);
			filled++;
		}
		assertTrue(filled > 0);
	}
}
