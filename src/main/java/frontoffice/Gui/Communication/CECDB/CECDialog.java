package frontoffice.Gui.Communication.CECDB;

import frontoffice.Database.CEC.CECDevice;
import frontoffice.Database.CEC.CECFactory;
import frontoffice.Database.Communication.Device;
import frontoffice.Gui.Communication.SourceDialog;

import java.awt.Frame;
import java.util.List;

/**
 * Picks the CEC-ED3000 device a device is read from.
 */
public class CECDialog extends SourceDialog<CECDevice> {
	private static final long serialVersionUID = -7330414108561021763L;

	public CECDialog(Frame owner, String title, boolean modal, Device device) {
		super(owner, title, modal, device);
	}

	protected List<CECDevice> connect(String host, String instance, String user, String password) throws Exception {
		CECFactory.reset();
		CECFactory factory = CECFactory.getDefault(host, instance, user, password);
		return factory == null ? null : factory.cecDevices();
	}

	protected String getDefaultInstance() {
		return "";
	}

	public CECDevice getCECDevice() {
		return getSelected();
	}
}
