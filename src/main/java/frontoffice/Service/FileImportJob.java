package frontoffice.Service;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobException;
import frontoffice.Database.Service.JobObject;
import frontoffice.Service.ImportFileHandler.BasicFileHandler;

import java.io.File;
import java.util.Arrays;

/**
 * Device job for a device with an import folder: imports every file of the folder through the file
 * handler that fits it. Each imported file is recorded as a job object, so it is not imported again
 * while checkImported is set.
 */
public class FileImportJob extends BasicJob {

	boolean checkImported = true;

	public FileImportJob(Job job) {
		super(job);
	}

	public void setCheckImported(boolean checkImported) {
		this.checkImported = checkImported;
	}

	@Override
	public void execute() throws Exception {
		Device device = job.getDevice();
		if (device == null) {
			throw new JobException("Device for File-Job:" + job.getid() + " is null");
		}
		File dir = new File(device.getImportDir());
		File[] files = dir.listFiles();
		if (files == null) {
			throw new JobException("Import folder " + device.getImportDir() + " of device " + device.getName() + " not found");
		}
		Arrays.sort(files);
		write("Device: " + device.getName() + " Folder: " + dir.getAbsolutePath());
		job.jobObjectListClear();
		for (File file : files) {
			if (!active) break;
			if (!file.isFile()) continue;
			JobObject jobObject = job.createJobObject(file);
			if (checkImported && job.containsJobObject(jobObject)) continue;
			write("Import: " + file.getName());
			importFile(device, file);
			jobObject.store();
		}
		job.jobObjectListClear();
	}

	/**
	 * Imports one file in this thread, over its whole time range.
	 */
	public void importFile(Device device, File file) throws Exception {
		BasicFileHandler fileHandler = BasicFileHandler.getByFile(device, file, 0, 0, device.getImportGMTOffset());
		fileHandler.startImport();
	}
}
