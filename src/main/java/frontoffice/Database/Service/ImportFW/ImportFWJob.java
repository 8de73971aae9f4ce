package frontoffice.Database.Service.ImportFW;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobListener;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobObject;
import frontoffice.Service.ImportFileHandler.FOFFileHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Import type 11 "FO-Dateien": every file of the source folder in the FO file format (channel
 * names, channel numbers, then one line per time) is imported into the device whose import name is
 * the file name without extension; a missing device is created with period 900. Files are recorded
 * as job objects and imported once.
 */
public class ImportFWJob {

	ImportJob importJob = null;
	DBFactory factory = null;
	ImportJobListener listener = null;

	public ImportFWJob(ImportJob importJob) {
		this.importJob = importJob;
		this.factory = importJob.getDBFactory();
	}

	public void setListener(ImportJobListener listener) {
		this.listener = listener;
	}

	public void execute() throws Exception {
		if (listener != null) listener.importStared();
		try {
			Job job = importJob.getJob();
			ArrayList<File> files = new ArrayList<File>();
			if (importJob.getSourceFolder() != null && importJob.getSourceFolder().length() > 0) {
				File[] list = new File(importJob.getSourceFolder()).listFiles();
				if (list != null) {
					Arrays.sort(list);
					for (File f : list) {
						if (f.isFile()) files.add(f);
					}
				}
			}
			int count = 0;
			for (File f : files) {
				count++;
				JobObject jobObject = job.createJobObject(f);
				if (job.containsJobObject(jobObject)) continue;
				FOFFileHandler handler = new FOFFileHandler(getDevice(f), f, 0, 0);
				handler.startImport();
				jobObject.store();
				if (listener != null) listener.importProgress((int) ((double) count / files.size() * 100));
			}
		} finally {
			if (listener != null) listener.importReady();
		}
	}

	public Device getDevice(File file) throws Exception {
		String name = file.getName();
		if (name.lastIndexOf('.') > 0) name = name.substring(0, name.lastIndexOf('.'));
		Device device = Device.findByImportName(factory, name);
		if (device == null) {
			device = factory.getDefaultDeviceLocation().createDevice();
			device.setName(name);
			device.setImportName(name);
			device.setDescription("FO-Import");
			device.setPeriod(900);
			device.store();
		}
		return device;
	}
}
