package frontoffice.Database.Service;

/**
 * Receives the progress of an import: start, percent done (0..100) and end.
 */
public interface ImportJobListener {

	public void importStared();

	public void importProgress(int percent);

	public void importReady();
}
