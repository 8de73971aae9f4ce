package frontoffice.Gui.Communication.FC4DB;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Service.Job;
import frontoffice.Gui.Communication.SourceJobDialog;
import frontoffice.Service.BasicJob;
import frontoffice.Service.FC4DeviceJob;

import java.awt.Frame;

/**
 * Reads a FC4 device by hand between two times (FC4DeviceJob).
 */
public class FC4JobDialog extends SourceJobDialog {
	private static final long serialVersionUID = 1L;

	public FC4JobDialog(Frame owner, String title, boolean modal, Device device) {
		super(owner, title, modal, device);
	}

	protected BasicJob createJob(Job job, long from, long till) throws Exception {
		return new FC4DeviceJob(job, from, till);
	}
}
