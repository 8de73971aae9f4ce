/*
 * Builds a SelectObject for the given device on this background thread and passes it to the
 * panel's initResult. Any exception from either step is printed, and the panel then receives
 * nothing.
 */
package frontoffice.Gui.Communication.JDBC.SQL;

import frontoffice.Database.Communication.Device;
import frontoffice.Gui.Communication.DeviceSQLPanel;

public class SQLSelectThread extends Thread {

	DeviceSQLPanel deviceSQLPanel = null;
	Device device = null;

	public SQLSelectThread(DeviceSQLPanel deviceSQLPanel, Device device) {
		this.deviceSQLPanel = deviceSQLPanel;
		this.device = device;
	}

	@Override
	public void run() {
		try {
			SelectObject selectObject = new SelectObject(device);
			deviceSQLPanel.initResult(selectObject);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
