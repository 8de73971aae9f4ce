/*
 * Callback through which a device list reports the newly selected HEXIS device.
 */
package frontoffice.Gui.Communication.HEXISDB;

import frontoffice.Database.HEXIS.HEXISDevice;

public interface DeviceListListener {

	public void deviceChanged(HEXISDevice device);
}
