package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;

import java.awt.Cursor;

import javax.swing.SwingUtilities;

/**
 * Deletes devices in the background for the device tree. With a location, the location is
 * deleted as well once it holds no devices and no sub-locations any more. At the end the ComServer
 * is told that the devices changed, and the tree is reloaded.
 */
public class DeleteDeviceLocationThread extends Thread {

	DeviceTreeMainPanel panel = null;
	DeviceLocation deviceLocation = null;
	DBObjectList<Device> deviceList = null;

	public DeleteDeviceLocationThread(DeviceTreeMainPanel panel, DeviceLocation deviceLocation, DBObjectList<Device> deviceList) {
		super("DeleteDeviceLocationThread");
		this.panel = panel;
		this.deviceLocation = deviceLocation;
		this.deviceList = deviceList;
	}

	@Override
	public void run() {
		try {
			DBFactory factory = deviceLocation != null ? deviceLocation.getDBFactory() : deviceList.get(0).getDBFactory();
			for (Device device : deviceList) {
				FODebug.println("Delete device: " + device.getName());
				device.forceDelete();
			}
			if (deviceLocation != null && deviceLocation.devices().size() == 0 && deviceLocation.childs().size() == 0) {
				deviceLocation.forceDelete();
			}
			Device.setDevicesChanged(factory, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SwingUtilities.invokeLater(() -> {
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			panel.deviceTreePanel.reloadCurrentTree();
		});
	}
}
