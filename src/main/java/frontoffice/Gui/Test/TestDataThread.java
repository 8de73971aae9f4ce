package frontoffice.Gui.Test;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;

import java.util.Random;

/**
 * Writes generated data for one device: a row every device period in (from, till], each channel
 * with a random value in [0, max). Rows are stored in packages of 200.
 */
public class TestDataThread extends Thread {

	TestDataFrame frame = null;
	Device device = null;
	long from = 0;
	long till = 0;
	double max = 0;
	boolean active = true;
	Random random = new Random();

	public TestDataThread(TestDataFrame frame, Device device, long from, long till, double max) {
		this.frame = frame;
		this.device = device;
		this.from = from;
		this.till = till;
		this.max = max;
	}

	@Override
	public void run() {
		int count = 0;
		try {
			write("Device: " + device.getName() + " von: " + DateTool.getTimeString(from) + " bis: "
					+ DateTool.getTimeString(till) + "\r\n");
			DataPackage dataPackage = newPackage();
			for (long time = firstTime(from, period()); time <= till && active; time += period() * 1000L) {
				DataPackageRow row = dataPackage.createRow(time);
				for (Channel channel : device.channels()) {
					row.addValue(channel.getChannelNr(), random.nextDouble() * max);
				}
				count++;
				if (dataPackage.rows().size() >= 200) {
					device.getDBFactory().storeDataPackage(dataPackage);
					write(">" + DateTool.getTimeString(time) + "\r\n");
					dataPackage = newPackage();
				}
			}
			if (dataPackage.rows().size() > 0) {
				device.getDBFactory().storeDataPackage(dataPackage);
			}
		} catch (Exception e) {
			e.printStackTrace();
			write("Error: " + e.getMessage() + "\r\n");
		}
		write("Ready " + count + "\r\n");
	}

	DataPackage newPackage() {
		DataPackage dataPackage = DataPackage.create(device);
		dataPackage.setPeriod(period());
		return dataPackage;
	}

	/** The device period in seconds; a device without one gets the package default of 15 minutes. */
	int period() {
		return device.getPeriod() > 0 ? device.getPeriod() : 900;
	}

	/**
	 * The first time after from that lies on the period grid, e.g. from 10:07 and 900 s give 10:15.
	 */
	public static long firstTime(long from, int period) {
		long p = period * 1000L;
		return (from / p + 1) * p;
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
