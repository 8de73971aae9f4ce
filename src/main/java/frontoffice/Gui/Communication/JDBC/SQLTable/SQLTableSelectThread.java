/*
 * Builds an SQLTableSelectObject for one device off the event thread and hands it to the panel's
 * initResult; if building it fails, the error is only printed and initResult is not called.
 */
package frontoffice.Gui.Communication.JDBC.SQLTable;

import frontoffice.Database.Communication.Device;
import frontoffice.Gui.Communication.DeviceSQLTablePanel;

public class SQLTableSelectThread extends Thread {

	DeviceSQLTablePanel deviceSQLTablePanel = null;
	
	Device device = null;
	
	public SQLTableSelectThread(DeviceSQLTablePanel deviceSQLPanel, Device device) {
		deviceSQLTablePanel = deviceSQLPanel;
		this.device = device;
	}

	@Override
	public void run() {
		try {
			SQLTableSelectObject selectObject = new SQLTableSelectObject(device);
			deviceSQLTablePanel.initResult(selectObject);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
