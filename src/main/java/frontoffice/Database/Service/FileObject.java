package frontoffice.Database.Service;

import java.io.File;

/**
 * A file found by an import together with the job object that marks it as imported.
 */
public class FileObject {

	File file = null;
	JobObject jobObject = null;

	public FileObject(File file, JobObject jobObject) {
		this.file = file;
		this.jobObject = jobObject;
	}

	public File getFile() {
		return file;
	}

	public JobObject getJobObject() {
		return jobObject;
	}

	public String getName() {
		return file.getName();
	}

	public boolean isFile() {
		return file.isFile();
	}

	public boolean isDirectory() {
		return file.isDirectory();
	}

	public long lastModified() {
		return file.lastModified();
	}
}
