package frontoffice.Database.Monitoring;

/**
 * Told how far a running monitor has got: pos counts the monitoring objects done.
 */
public interface MonitoringListener {

	public void monitorProgress(int pos);
}
