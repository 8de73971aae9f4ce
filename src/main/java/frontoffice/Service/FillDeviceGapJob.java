package frontoffice.Service;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobException;
import frontoffice.Util.DataGap;
import frontoffice.Util.DateTool;
import frontoffice.Util.WriteListener;

import java.util.ArrayList;

/**
 * Device job for a device that the ComServer reads: looks for data gaps since one day before the
 * last run and has the ComServer read each gap again.
 */
public class FillDeviceGapJob extends BasicJob implements WriteListener {

	public FillDeviceGapJob(Job job) {
		super(job);
	}

	@Override
	public void execute() throws Exception {
		Device device = job.getDevice();
		if (device == null) {
			throw new JobException("Device for Job:" + job.getid() + " is null");
		}
		long till = System.currentTimeMillis();
		long from = job.getLastTime();
		if (from < 100000000L) from = till;
		from -= 86400000L;
		// a gap is an interval longer than 1.1 periods, as the gap dialogs use it
		ArrayList<DataGap> gaps = device.dataGaps(from, till, (int) ((float) device.getPeriod() * 1.1));
		write("Device: " + device.getName() + " gaps: " + gaps.size());
		for (DataGap gap : gaps) {
			if (!active) break;
			write("read " + DateTool.getTimeString(gap.getFrom()) + " - " + DateTool.getTimeString(gap.getTill()));
			DeviceReader reader = new DeviceReader(this, device, gap.getFrom(), gap.getTill());
			reader.run();
		}
	}

	public void write(Object source, String text) {
		write(text);
	}
}
