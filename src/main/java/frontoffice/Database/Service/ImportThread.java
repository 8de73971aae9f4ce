package frontoffice.Database.Service;

/**
 * Runs an import job in its own thread from the given start time and reports its progress to the
 * listener.
 */
public class ImportThread extends Thread {

	ImportJob importJob = null;
	ImportJobListener listener = null;
	long startTime = 0;

	public ImportThread(ImportJob importJob, ImportJobListener listener, long startTime) {
		super("ImportThread");
		this.importJob = importJob;
		this.listener = listener;
		this.startTime = startTime;
	}

	@Override
	public void run() {
		ImportJobListener oldListener = importJob.getListener();
		try {
			importJob.setStartTime(startTime);
			importJob.setListener(listener);
			importJob.execute();
		} catch (Exception e) {
			e.printStackTrace();
			importJob.setLastError(e);
		} finally {
			importJob.setListener(oldListener);
		}
	}
}
