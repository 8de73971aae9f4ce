package frontoffice.Gui.Communication.HEXISDB;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Service.Job;
import frontoffice.Gui.Communication.SourceJobDialog;
import frontoffice.Service.BasicJob;
import frontoffice.Service.HEXISDeviceJob;

import java.awt.Frame;

/**
 * Reads a HEXIS device by hand between two times (HEXISDeviceJob).
 */
public class HEXISJobDialog extends SourceJobDialog {
	private static final long serialVersionUID = 1L;

	public HEXISJobDialog(Frame owner, String title, boolean modal, Device device) {
		super(owner, title, modal, device);
	}

	protected BasicJob createJob(Job job, long from, long till) throws Exception {
		return new HEXISDeviceJob(job, from, till);
	}
}
