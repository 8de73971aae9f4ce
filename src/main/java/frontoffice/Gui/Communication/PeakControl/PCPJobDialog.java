package frontoffice.Gui.Communication.PeakControl;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Service.Job;
import frontoffice.Gui.Communication.SourceJobDialog;
import frontoffice.Service.BasicJob;
import frontoffice.Service.PCPDeviceJob;

import java.awt.Frame;

/**
 * Reads a PCP device by hand between two times (PCPDeviceJob).
 */
public class PCPJobDialog extends SourceJobDialog {
	private static final long serialVersionUID = 1L;

	public PCPJobDialog(Frame owner, String title, boolean modal, Device device) {
		super(owner, title, modal, device);
	}

	protected BasicJob createJob(Job job, long from, long till) throws Exception {
		return new PCPDeviceJob(job, from, till);
	}
}
