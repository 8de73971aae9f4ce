/*
 * Receives the FC4Device selected in an FC4DeviceListPanel, possibly null.
 */
package frontoffice.Gui.Communication.FC4DB;

import frontoffice.Database.FC4.FC4Device;

public interface DeviceListListener {
  public void deviceChanged(FC4Device device);

}
