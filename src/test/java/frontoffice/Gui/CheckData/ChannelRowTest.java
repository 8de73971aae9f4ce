package frontoffice.Gui.CheckData;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * "Daten prüfen": a row added to the table and filled in through its setters is stored as a new
 * data set.
 */
public class ChannelRowTest {

	static DBFactory factory = null;
	static Device device = null;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		device = TestDevices.device(factory, "CRT", 900, 1);
	}

	@AfterAll
	static void tearDown() throws Exception {
		TestDevices.delete(factory, device.getDeviceLocation(), device);
	}

	@Test
	void newRowIsStored() throws Exception {
		Calendar c = Calendar.getInstance();
		c.set(2021, Calendar.MAY, 3, 10, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		long time = c.getTimeInMillis();

		ChannelRow row = new ChannelRow(device, 1);
		row.setTime(time);
		row.setValue(new BigDecimal("12.5"));
		row.setType(0);
		row.setCorrectedValue(new BigDecimal("12.5"));
		row.setCorrectedType(0);
		row.store();

		ArrayList<ChannelDataSet> stored = device.channelDataSets(1, time - 1000L, time + 1000L);
		assertEquals(1, stored.size());
		assertEquals(time, stored.get(0).getTimeStamp());
		assertEquals(12.5, stored.get(0).getValue(), 1e-9);
	}
}
