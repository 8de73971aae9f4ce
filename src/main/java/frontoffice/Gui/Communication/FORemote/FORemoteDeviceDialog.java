package frontoffice.Gui.Communication.FORemote;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Communication.SourceDialog;

import java.awt.Frame;
import java.util.List;

/**
 * Picks the device on another FrontOffice database that a device is read from (FORemoteDeviceJob).
 */
public class FORemoteDeviceDialog extends SourceDialog<Device> implements FORemoteDeviceListListener {
	private static final long serialVersionUID = 1606282520233493917L;

	public FORemoteDeviceDialog(Frame owner, String title, boolean modal, Device device) {
		super(owner, title, modal, device);
	}

	protected List<Device> connect(String host, String instance, String user, String password) throws Exception {
		DBFactory remoteFactory = DBCallCenter.getExternFactory(host, instance, user, password);
		return remoteFactory == null ? null : Device.getAll(remoteFactory);
	}

	protected String getDefaultInstance() {
		return "webdb";
	}

	public Device getFORemoteDevice() {
		return getSelected();
	}
}
