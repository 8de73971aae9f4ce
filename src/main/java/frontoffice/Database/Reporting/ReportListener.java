package frontoffice.Database.Reporting;

/**
 * Receives the messages and the progress (0..100) of a running report.
 */
public interface ReportListener
{
	public void reportMessage(String text);

	public void reportProgress(int pos);
}
