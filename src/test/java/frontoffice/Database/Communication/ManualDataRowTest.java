package frontoffice.Database.Communication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A manually entered value of a daily channel against the local webdb (user web/web).
 */
public class ManualDataRowTest {

	static final long DAY = 86400000L;
	static DBFactory factory = null;
	static Device device = null;
	static long start = 0;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		Calendar c = Calendar.getInstance();
		c.set(2020, Calendar.MARCH, 2, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		start = c.getTimeInMillis();
		device = TestDevices.store(TestDevices.device(factory, "MDR", 86400, 1), 86400, start, new double[] { 5.0 });
	}

	@AfterAll
	static void tearDown() throws Exception {
		if (device != null)
			TestDevices.delete(factory, device.getDeviceLocation(), device);
	}

	/** a new date of a stored row moves its value to that date */
	@Test
	void changedDateIsStored() throws Exception {
		DataSet d = DataSet.get(device, start + DAY);
		ManualDataRow row = new ManualDataRow(d, d.getChannelData(1));
		row.setDate(start + 2 * DAY);
		row.store();

		assertEquals(ManualDataRow.STORED, row.getStatus());
		assertNull(DataSet.get(device, start + DAY).getChannelData(1));
		assertEquals(5.0, DataSet.get(device, start + 2 * DAY).getChannelData(1).getValue(), 1e-9);
		row.setValue(7.0);
		row.store();
		assertEquals(7.0, DataSet.get(device, start + 2 * DAY).getChannelData(1).getValue(), 1e-9);
	}
}
