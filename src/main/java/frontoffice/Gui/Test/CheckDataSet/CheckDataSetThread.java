package frontoffice.Gui.Test.CheckDataSet;

import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;

import java.util.Calendar;

/**
 * Walks every device and reports how many of its data sets of the last three months carry
 * another period than the device (left over from a period change).
 */
public class CheckDataSetThread extends Thread {

	CheckDataSetFrame frame = null;
	DBFactory factory = null;
	boolean active = true;

	public CheckDataSetThread(CheckDataSetFrame frame) {
		this.frame = frame;
		factory = frame.getFactory();
	}

	@Override
	public void run() {
		int count = 0;
		try {
			Calendar c = Calendar.getInstance();
			long till = c.getTimeInMillis();
			c.add(Calendar.MONTH, -3);
			long from = c.getTimeInMillis();
			for (DeviceLocation dl : factory.deviceLocations()) {
				if (!active) break;
				for (Device d : dl.devices()) {
					if (!active) break;
					long other = countOtherPeriod(d, from, till);
					if (other > 0) {
						write("Device: " + dl.getName() + "/" + d.getName() + " Periode: " + d.getPeriod()
								+ " andere Periode: " + other + "\r\n");
						count++;
					}
				}
			}
			write("Ready " + count + "\r\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The number of data sets in (from, till] whose period is not the device's period.
	 */
	public static long countOtherPeriod(Device device, long from, long till) throws Exception {
		long all = DataSet.getCount(device, from, till);
		return all - device.dataSetsWithPeriod(device.getPeriod(), from, till).size();
	}

	public void stopIt() {
		active = false;
	}

	public void write(String text) {
		if (frame != null)
			frame.write(text);
		else
			FODebug.println(text);
	}
}
