package frontoffice.Gui.Communication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.TestDevices;

import org.junit.jupiter.api.Test;

/**
 * Deleting a location in the device tree: its devices are marked for the delete job, and the
 * emptied location goes; a location that keeps a device stays.
 */
public class DeleteDeviceLocationThreadTest {

	@Test
	void deletesDevicesAndTheEmptiedLocation() throws Exception {
		DBFactory factory = TestDevices.factory();
		DeviceLocation location = TestDevices.location(factory, "DDL");
		DBObjectList<Device> devices = new DBObjectList<Device>();
		for (int i = 0; i < 2; i++) {
			Device d = location.createDevice();
			d.setName("DDL-Device " + i);
			d.createChannel().setChannelNr(1);
			d.store();
			devices.add(d);
		}
		DeviceTreeMainPanel panel = new DeviceTreeMainPanel();
		try {
			DBObjectList<Device> first = new DBObjectList<Device>();
			first.add(devices.get(0));
			new DeleteDeviceLocationThread(panel, location, first).run();
			assertTrue(Device.get(factory, devices.get(0).getid()).isToDelete());
			assertEquals(1, DeviceLocation.getAll(factory).stream().filter(l -> l.getid() == location.getid()).count());

			DBObjectList<Device> second = new DBObjectList<Device>();
			second.add(devices.get(1));
			new DeleteDeviceLocationThread(panel, location, second).run();
			assertTrue(Device.get(factory, devices.get(1).getid()).isToDelete());
			assertEquals(0, DeviceLocation.getAll(factory).stream().filter(l -> l.getid() == location.getid()).count());
		} finally {
			TestDevices.delete(factory, location, devices.toArray(new Device[0]));
		}
		assertNull(Device.get(factory, devices.get(0).getid()));
	}
}
