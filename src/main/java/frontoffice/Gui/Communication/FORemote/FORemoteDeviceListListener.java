/*
 * Single-method callback through which a changed Device is passed to its listener.
 */
package frontoffice.Gui.Communication.FORemote;

import frontoffice.Database.Communication.Device;

public interface FORemoteDeviceListListener
{
	void deviceChanged(Device device);
}
