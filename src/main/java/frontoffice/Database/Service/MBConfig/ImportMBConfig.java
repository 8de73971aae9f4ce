package frontoffice.Database.Service.MBConfig;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobListener;
import frontoffice.Database.Service.MSL4.ImportMSL4;
import frontoffice.Database.Service.MSL4.MSL4Device;

import java.util.ArrayList;

/**
 * Import type 5: reads the devices and logged values of an MBConfig gateway (source host and port
 * of the import job) the way the MSL4 import reaches its logger (ImportMSL4: FOLogin, GetDevices,
 * GetData). The values of each gateway device are imported into the MBConfig device (types 38 to
 * 48) whose import name is the gateway device's unique id, from that device's last values on;
 * gateway devices of unknown import names are skipped.
 */
public class ImportMBConfig {

	ImportJob importJob = null;
	DBFactory factory = null;
	ImportJobListener listener = null;

	public ImportMBConfig(ImportJob importJob) {
		this.importJob = importJob;
		this.factory = importJob.getDBFactory();
	}

	/**
	 * Not used: each device is read on from its last values, whatever the start time.
	 */
	public void setStartTime(long startTime) {
	}

	public void setListener(ImportJobListener listener) {
		this.listener = listener;
	}

	public void execute() throws Exception {
		if (listener != null) listener.importStared();
		try {
			ImportMSL4 gateway = new ImportMSL4(importJob);
			gateway.login();
			ArrayList<MSL4Device> devices = gateway.msl4Devices();
			int count = 0;
			for (MSL4Device d : devices) {
				count++;
				Device device = Device.findByImportName(factory, d.getUniqueID());
				if (device == null || device.getType() < 38 || device.getType() > 48) {
					FODebug.p("MBConfig: no device for " + d.getUniqueID());
					continue;
				}
				gateway.checkChannel(device, d);
				gateway.importData(device, d);
				if (listener != null) listener.importProgress((int) ((double) count / devices.size() * 100));
			}
		} finally {
			if (listener != null) listener.importReady();
		}
	}
}
