package frontoffice.Service;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobException;
import frontoffice.Database.Service.JobObject;
import frontoffice.Util.MyFTP;

import java.io.File;

import org.apache.commons.net.ftp.FTPFile;

/**
 * Device job for a device with an FTP host: downloads every file of the FTP folder and imports it
 * like a file of an import folder. Each imported file is recorded as a job object, so it is not
 * imported again while checkImported is set.
 */
public class FTPFileImportJob extends FileImportJob {

	public FTPFileImportJob(Job job) {
		super(job);
	}

	@Override
	public void execute() throws Exception {
		Device device = job.getDevice();
		if (device == null) {
			throw new JobException("Device for FTP-Job:" + job.getid() + " is null");
		}
		int port = device.getFTPPort();
		// a port below 1 means the standard port, as the FTP dialog shows it
		if (port < 1) port = 21;
		write("Device: " + device.getName() + " FTP: " + device.getFTPHost() + ":" + port);
		MyFTP myFTP = new MyFTP(device.getFTPHost(), port, device.getFTPUser(), device.getFTPPassword());
		if (!myFTP.connect()) {
			throw new JobException("No FTP connection to " + device.getFTPHost() + ":" + port);
		}
		job.jobObjectListClear();
		try {
			FTPFile[] list = myFTP.list();
			if (list != null) {
				for (FTPFile f : list) {
					if (!active) break;
					if (f.getType() != FTPFile.FILE_TYPE) continue;
					JobObject jobObject = job.createJobObject(f);
					if (checkImported && job.containsJobObject(jobObject)) continue;
					File tmp = File.createTempFile("ftpimport", "_" + f.getName());
					try {
						if (myFTP.download(f, tmp)) {
							write("Import: " + f.getName());
							importFile(device, tmp);
							jobObject.store();
						} else {
							write("Download failed: " + f.getName());
						}
					} finally {
						tmp.delete();
					}
				}
			}
		} finally {
			myFTP.close();
			job.jobObjectListClear();
		}
	}
}
