package frontoffice.Gui.Communication;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The place tab of a device: address and geo position.
 */
public class DevicePlacePanelTest {

	static DBFactory factory = null;
	static Device device = null;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		device = TestDevices.device(factory, "DPP", 900, 1);
		device.setLatitude(-33.45);
		device.setLongitude(-70.66);
		device.store();
	}

	@AfterAll
	static void tearDown() throws Exception {
		TestDevices.delete(factory, device.getDeviceLocation(), device);
	}

	@Test
	void keepsASouthernAndWesternPosition() throws Exception {
		Device shown = Device.get(factory, device.getid());
		new DevicePlacePanel(null, shown).dataHasChanged();

		Device stored = Device.get(factory, device.getid());
		assertEquals(-33.45, stored.getLatitude(), 1e-9);
		assertEquals(-70.66, stored.getLongitude(), 1e-9);
	}
}
