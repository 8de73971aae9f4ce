package frontoffice.Gui.Communication.Copy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Copying all data sets of a device.
 */
public class CopyAllThreadTest {

	static DBFactory factory = null;
	static Device device = null;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		device = TestDevices.store(TestDevices.device(factory, "CAT", 900, 1), 900, 1654041600000L,
				new double[] { 1.0, 2.0, 3.0 });
	}

	@AfterAll
	static void tearDown() throws Exception {
		TestDevices.delete(factory, device.getDeviceLocation(), device);
	}

	@Test
	void theSameDeviceOnBothSidesKeepsItsData() throws Exception {
		new CopyAllThread(null, device, device).copy();

		assertEquals(3, Device.get(factory, device.getid()).dataSets().size());
	}
}
