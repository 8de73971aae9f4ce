/*
 * Loads one device's channels by calling channels() and discarding the result, then waits half a
 * second. It always calls DataBuffer.next afterwards, even after a failure, so queued threads
 * start one after another.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.FODebug;

class ChannelThread extends Thread {

	Device device = null;
	DataBuffer dataBuffer = null;

	public ChannelThread(DataBuffer dataBuffer, Device device) {
		super("ChannelThread");
		this.dataBuffer = dataBuffer;
		this.device = device;
	}

	@Override
	public void run() {
		try {
			FODebug.println("device:" + device.getName());
			device.channels();
			sleep(500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dataBuffer.next();
	}
}
