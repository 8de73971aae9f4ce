package frontoffice.Gui.CheckData.MeterNegative;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * "Zählerwerte prüfen": only a meter count channel whose count falls is reported, once per fall.
 */
public class MeterNegativeFrameTest {

	static final long Q = 900000L;
	static DBFactory factory = null;
	static DeviceLocation location = null;
	static Device device = null;
	static long start = 0;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		location = TestDevices.location(factory, "MNF");
		device = location.createDevice();
		device.setName("MNF-Device " + System.nanoTime());
		device.setPeriod(900);
		device.setType(1);
		Channel meterChannel = device.createChannel();
		meterChannel.setName("Zaehler");
		meterChannel.setChannelNr(1);
		meterChannel.setFactor(1.0);
		meterChannel.setType(Channel.TYPE_METERCOUNT);
		Channel power = device.createChannel();
		power.setName("Leistung");
		power.setChannelNr(2);
		power.setFactor(1.0);
		device.store();

		Calendar c = Calendar.getInstance();
		c.set(2021, Calendar.MAY, 3, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		start = c.getTimeInMillis();
		double[] counts = { 100, 110, 105, 120, 119 };
		double[] powers = { 5, 3, 2, 1, 0 };
		device = TestDevices.store(device, 900, start, counts, powers);
	}

	@AfterAll
	static void tearDown() throws Exception {
		TestDevices.delete(factory, location, device);
	}

	@Test
	void reportsEachFallOfAMeterCount() throws Exception {
		ArrayList<String> lines = MeterNegativeFrame.findNegative(device, start, start + 10 * Q);
		assertEquals(2, lines.size());
		assertTrue(lines.get(0).startsWith("Zaehler: ") && lines.get(0).endsWith("110.0 -> 105.0"), lines.get(0));
		assertTrue(lines.get(1).endsWith("120.0 -> 119.0"), lines.get(1));

		// the fall at the third quarter hour lies before this period
		assertEquals(1, MeterNegativeFrame.findNegative(device, start + 3 * Q, start + 10 * Q).size());
	}
}
