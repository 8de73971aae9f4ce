package frontoffice.Gui.Communication.ProEnergy;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Service.Job;
import frontoffice.Gui.Communication.SourceJobDialog;
import frontoffice.Service.BasicJob;
import frontoffice.Service.ProEnergyDeviceJob;

import java.awt.Frame;

/**
 * Reads a ProEnergy device by hand between two times (ProEnergyDeviceJob).
 */
public class ProEnergyJobDialog extends SourceJobDialog {
	private static final long serialVersionUID = 1L;

	public ProEnergyJobDialog(Frame owner, String title, boolean modal, Device device) {
		super(owner, title, modal, device);
	}

	/**
	 * Runs through the ProEnergyJobStarter, which also checks the device type.
	 */
	@Override
	public void start() {
		new ProEnergyJobStarter(this, job, jTFFrom.getUTC(), jTFTill.getUTC()).start();
	}

	protected BasicJob createJob(Job job, long from, long till) throws Exception {
		return new ProEnergyDeviceJob(job, from, till);
	}
}
