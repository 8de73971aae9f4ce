package frontoffice.Gui.Communication.ChangeTime;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.TestDevices;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Time correction (Zeitkorrektur): the data sets of a device in a range move by the given time.
 */
public class ChangeTimeThreadTest {

	static DBFactory factory = null;
	static DeviceLocation location = null;
	static Device device = null;
	static long start = 0;
	static final long P = 900000L;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		location = TestDevices.location(factory, "CTT");
		device = location.createDevice();
		device.setName("CTT-Device " + System.nanoTime());
		device.setPeriod(900);
		device.createChannel().setChannelNr(1);
		device.store();
		Calendar c = Calendar.getInstance();
		c.set(2020, Calendar.MARCH, 2, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		start = c.getTimeInMillis();
		TestDevices.store(device, 900, start, new double[] { 1, 2, 3, 4, 5, 6 });
	}

	@AfterAll
	static void tearDown() throws Exception {
		TestDevices.delete(factory, location, device);
	}

	long[] times() throws Exception {
		DBObjectList<DataSet> list = DataSet.getAll(device);
		long[] ret = new long[list.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = list.get(i).getTimeStamp() - start;
		return ret;
	}

	/**
	 * Sets 4..6 move one period on (the latest first, so none lands on a set still to be moved) and
	 * back again (the earliest first); the sets before the range stay, and the values travel with
	 * their sets.
	 */
	@Test
	void shiftMovesOnlyTheRange() throws Exception {
		assertEquals(3, ChangeTimeThread.shift(device, start + 3 * P, start + 6 * P, P));
		assertEquals("[900000, 1800000, 2700000, 4500000, 5400000, 6300000]", Arrays.toString(times()));
		assertEquals(6.0, DataSet.get(device, start + 7 * P).channelDatas().get(0).getValue(), 1e-9);

		assertEquals(3, ChangeTimeThread.shift(device, start + 4 * P, start + 7 * P, -P));
		assertEquals("[900000, 1800000, 2700000, 3600000, 4500000, 5400000]", Arrays.toString(times()));
		assertEquals(4.0, DataSet.get(device, start + 4 * P).channelDatas().get(0).getValue(), 1e-9);
	}
}
