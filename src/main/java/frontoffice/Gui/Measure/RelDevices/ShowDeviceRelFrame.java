package frontoffice.Gui.Measure.RelDevices;

import frontoffice.Database.Communication.Device;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Meter.ShowDeviceFrame;

/**
 * Shows a device that a measuring point uses, in its device tree (DeviceRelPanel "Gerät anzeigen").
 */
public class ShowDeviceRelFrame extends ShowDeviceFrame {

	private static final long serialVersionUID = 3904469622935516127L;

	DeviceRelPanel deviceRelPanel = null;

	public ShowDeviceRelFrame(MainFrame frame, DeviceRelPanel deviceRelPanel, Device device) {
		super(frame, device, null);
		this.deviceRelPanel = deviceRelPanel;
	}
}
