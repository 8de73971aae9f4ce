package frontoffice.Gui.Communication.CECDB;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Service.Job;
import frontoffice.Gui.Communication.SourceJobDialog;
import frontoffice.Service.BasicJob;
import frontoffice.Service.CECDeviceJob;

import java.awt.Frame;

/**
 * Reads a CEC-ED3000 device by hand between two times (CECDeviceJob).
 */
public class CECJobDialog extends SourceJobDialog {
	private static final long serialVersionUID = 1L;

	public CECJobDialog(Frame owner, String title, boolean modal, Device device) {
		super(owner, title, modal, device);
	}

	protected BasicJob createJob(Job job, long from, long till) throws Exception {
		return new CECDeviceJob(job, from, till);
	}
}
