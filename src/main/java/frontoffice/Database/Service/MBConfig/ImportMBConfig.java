package frontoffice.Database.Service.MBConfig;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobListener;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobObject;
import frontoffice.Service.ImportFileHandler.BasicFileHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Import type 5: the data files that an MBConfig gateway exports into the source folder, one file
 * per device named after the device's import name (file name without extension). Each file newer
 * than the start time is imported through the file handler that fits it into the MBConfig device
 * (types 38 to 48) of that import name; files of unknown devices are skipped. Files are recorded as
 * job objects and imported once.
 */
public class ImportMBConfig {

	ImportJob importJob = null;
	DBFactory factory = null;
	ImportJobListener listener = null;
	long startTime = 0;

	public ImportMBConfig(ImportJob importJob) {
		this.importJob = importJob;
		this.factory = importJob.getDBFactory();
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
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
						if (f.isFile() && f.lastModified() > startTime) files.add(f);
					}
				}
			}
			int count = 0;
			for (File f : files) {
				count++;
				JobObject jobObject = job.createJobObject(f);
				if (job.containsJobObject(jobObject)) continue;
				String name = f.getName();
				if (name.lastIndexOf('.') > 0) name = name.substring(0, name.lastIndexOf('.'));
				Device device = Device.findByImportName(factory, name);
				if (device == null || device.getType() < 38 || device.getType() > 48) {
					FODebug.p("MBConfig: no device for " + f.getName());
					continue;
				}
				BasicFileHandler.getByFile(device, f, 0, 0, device.getImportGMTOffset()).startImport();
				jobObject.store();
				if (listener != null) listener.importProgress((int) ((double) count / files.size() * 100));
			}
		} finally {
			if (listener != null) listener.importReady();
		}
	}
}
