package frontoffice.Database.Curve;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Prognosis without a curve: a channel that used nothing in the last weeks is forecast to use
 * nothing.
 */
public class CalcPrognoseTest {

	static final long H = 3600000L;
	static DBFactory factory = null;
	static Device device = null;
	static long last = 0;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		device = TestDevices.device(factory, "CPT", 3600, 1);
		Calendar c = Calendar.getInstance();
		c.set(2021, Calendar.MAY, 3, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		double[] zeros = new double[3 * 168];
		device = TestDevices.store(device, 3600, c.getTimeInMillis(), zeros);
		last = c.getTimeInMillis() + zeros.length * H;
	}

	@AfterAll
	static void tearDown() throws Exception {
		TestDevices.delete(factory, device.getDeviceLocation(), device);
	}

	@Test
	void zeroHistoryGivesZeroForecast() {
		ArrayList<TimeValue> list = device.getChannel(1).prognoseValues(false, last, last + 168 * H);
		assertFalse(list.isEmpty());
		for (TimeValue t : list) {
			assertEquals(0.0, t.getValue(), 1e-9);
		}
	}
}
