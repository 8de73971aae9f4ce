package frontoffice.Gui.Communication;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Lücken of a location: each gap of each device with its start, end and length in hours.
 */
public class DataGapPanelTest {

	static DBFactory factory = null;
	static DeviceLocation location = null;
	static Device device = null;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		location = TestDevices.location(factory, "DGP");
		device = location.createDevice();
		device.setName("DGP-Device");
		device.setPeriod(900);
		device.createChannel().setChannelNr(1);
		device.store();
	}

	@AfterAll
	static void tearDown() throws Exception {
		TestDevices.delete(factory, location, device);
	}

	@Test
	void listsTheGapsOfTheDevices() throws Exception {
		Calendar c = Calendar.getInstance();
		c.set(2022, Calendar.JUNE, 1, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		long start = c.getTimeInMillis();
		long p = 900000L;
		DataPackage dataPackage = DataPackage.create(device);
		dataPackage.setPeriod(900);
		// 00:15 .. 01:00, then nothing until 03:00 .. 04:00
		for (int i = 1; i <= 16; i++) {
			if (i <= 4 || i >= 12)
				dataPackage.createRow(start + i * p).addValue(1, 1.0);
		}
		factory.storeDataPackage(dataPackage);

		DataGapPanel.DataGapTableModel model = new DataGapPanel.DataGapTableModel();
		model.init(location, start, start + 16 * p);
		assertEquals(1, model.getRowCount());
		assertEquals("DGP-Device", model.getValueAt(0, 0));
		assertEquals(new Date(start + 4 * p), model.getValueAt(0, 1));
		assertEquals(new Date(start + 12 * p), model.getValueAt(0, 2));
		assertEquals(2.0, (Double) model.getValueAt(0, 3), 1e-9);
	}
}
