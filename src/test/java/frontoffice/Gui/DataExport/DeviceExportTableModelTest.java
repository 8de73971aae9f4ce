package frontoffice.Gui.DataExport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import java.util.ArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Stammdatenexport: one row per channel, and one for a device without channels.
 */
public class DeviceExportTableModelTest {

	static DBFactory factory = null;
	static DeviceLocation location = null;
	static Device device = null;
	static Device empty = null;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		location = TestDevices.location(factory, "DET");
		device = location.createDevice();
		device.setName("DET-Device");
		device.setPeriod(900);
		for (int i = 1; i <= 2; i++) {
			Channel c = device.createChannel();
			c.setChannelNr(i);
			c.setName("Kanal " + i);
			c.setFactor(i);
		}
		device.store();
		empty = location.createDevice();
		empty.setName("DET-Empty");
		empty.store();
		factory.setLocationDeviceChannelHasToReload(true);
	}

	@AfterAll
	static void tearDown() throws Exception {
		TestDevices.delete(factory, location, device, empty);
	}

	@Test
	void oneRowPerChannel() throws Exception {
		DeviceExportTableModel model = new DeviceExportTableModel(factory);
		ArrayList<Integer> rows = new ArrayList<Integer>();
		for (int row = 0; row < model.getRowCount(); row++) {
			if (location.getName().equals(model.getValueAt(row, 0)))
				rows.add(row);
		}
		assertEquals(3, rows.size());
		int withoutChannel = 0;
		for (int row : rows) {
			if (model.getValueAt(row, 6) == null) {
				withoutChannel++;
				assertEquals("DET-Empty", model.getValueAt(row, 1));
				assertNull(model.getValueAt(row, 7));
			} else {
				assertEquals("DET-Device", model.getValueAt(row, 1));
				int nr = (Integer) model.getValueAt(row, 6);
				assertEquals("Kanal " + nr, model.getValueAt(row, 7));
				assertEquals((double) nr, (Double) model.getValueAt(row, 10), 1e-9);
				assertEquals(900, model.getValueAt(row, 5));
			}
		}
		assertEquals(1, withoutChannel);
	}
}
