package frontoffice.Database.Service;

/**
 * Error of a job whose message goes into the job log.
 */
public class JobException extends Exception {

	static final long serialVersionUID = 1L;

	public JobException(String message) {
		super(message);
	}
}
