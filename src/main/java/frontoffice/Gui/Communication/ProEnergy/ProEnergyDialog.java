package frontoffice.Gui.Communication.ProEnergy;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.ProEnergy.ProEnergyDevice;
import frontoffice.Database.ProEnergy.ProEnergyFactory;
import frontoffice.Gui.Communication.SourceDialog;

import java.awt.Frame;
import java.util.List;

/**
 * Picks the ProEnergy device (an entry of the ProEnergy address book) a device is read from.
 */
public class ProEnergyDialog extends SourceDialog<ProEnergyDevice> {
	private static final long serialVersionUID = 6048251893712006021L;

	public ProEnergyDialog(Frame owner, String title, boolean modal, Device device) {
		super(owner, title, modal, device);
	}

	protected List<ProEnergyDevice> connect(String host, String instance, String user, String password) throws Exception {
		ProEnergyFactory.reset();
		ProEnergyFactory factory = ProEnergyFactory.getDefault(host, instance, user, password);
		return factory == null ? null : factory.hexisDevices();
	}

	protected String getDefaultInstance() {
		return "";
	}

	public ProEnergyDevice getProEnergyDevice() {
		return getSelected();
	}
}
