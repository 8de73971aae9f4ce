package frontoffice.Database;

/**
 * Receives the progress of a long running database work.
 */
public interface WorkListener {

    public void doWork(String action, Object currentObject, int maxCount, int count);

    public void doWorkReady();
}
