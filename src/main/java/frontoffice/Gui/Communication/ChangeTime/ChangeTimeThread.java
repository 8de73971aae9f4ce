package frontoffice.Gui.Communication.ChangeTime;

import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;

/**
 * Moves the data sets of a device in (from, till] by a number of minutes.
 */
public class ChangeTimeThread extends Thread {

	ChangeTimeFrame frame = null;
	Device device = null;
	long from = 0;
	long till = 0;
	int minutes = 0;

	public ChangeTimeThread(ChangeTimeFrame frame, Device device, long from, long till, int minutes) {
		this.frame = frame;
		this.device = device;
		this.from = from;
		this.till = till;
		this.minutes = minutes;
	}

	@Override
	public void run() {
		try {
			write("Device: " + device.getName() + " von: " + DateTool.getTimeString(from) + " bis: "
					+ DateTool.getTimeString(till) + " Minuten: " + minutes + "\r\n");
			int count = shift(device, from, till, minutes * 60000L);
			write("Ready " + count + "\r\n");
		} catch (Exception e) {
			e.printStackTrace();
			write("Error: " + e.getMessage() + "\r\n");
		}
		if (frame != null)
			frame.ready();
	}

	/**
	 * Adds shift (ms) to the time of each data set of the device in (from, till] and returns their
	 * number. A move forward starts with the latest set and a move back with the earliest, so a set
	 * never lands on the time of one that is still to be moved.
	 */
	public static int shift(Device device, long from, long till, long shift) throws Exception {
		DBObjectList<DataSet> list = device.dataSets(from, till);
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			DataSet dataSet = list.get(shift > 0 ? list.size() - 1 - i : i);
			dataSet.setTimeStamp(dataSet.getTimeStamp() + shift);
			dataSet.store();
			count++;
		}
		return count;
	}

	public void write(String text) {
		if (frame != null)
			frame.write(text);
		else
			FODebug.println(text);
	}
}
