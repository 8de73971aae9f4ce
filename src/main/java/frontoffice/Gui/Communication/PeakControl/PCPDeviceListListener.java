/*
 * Callback through which a device list reports the selected device.
 */
package frontoffice.Gui.Communication.PeakControl;

import frontoffice.Database.PeakControl.PCPDevice;

public interface PCPDeviceListListener {
  public void deviceChanged(PCPDevice device);
}
