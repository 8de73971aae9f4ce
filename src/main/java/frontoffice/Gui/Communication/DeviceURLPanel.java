package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Device;

/**
 * "Web" tab of a device (see URLPanel).
 */
public class DeviceURLPanel extends URLPanel {
	private static final long serialVersionUID = -3345010861693616880L;

	Device device = null;

	public DeviceURLPanel(Device device) {
		super(device);
		this.device = device;
	}
}
