package frontoffice.Database;

/**
 * Closes the cached factories of external databases (ExternFactory) once they have not been
 * used for MAXTIME: the thread waits WAITTIME after the last use (each use sets the wait time
 * again), checks once and ends.
 */
public class CheckExtern extends Thread {

    /** idle time in ms after which an external factory is closed */
    public static final long MAXTIME = 10 * 60 * 1000L;

    /** wait time in ms before the check, a little longer than MAXTIME */
    public static final long WAITTIME = MAXTIME + 60 * 1000L;

    private final ExternFactory externFactory;

    private long waitTime = WAITTIME;

    public CheckExtern(ExternFactory externFactory) {
        super("CheckExtern");
        this.externFactory = externFactory;
        setDaemon(true);
    }

    public synchronized void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    private synchronized long countDown(long step) {
        waitTime -= step;
        return waitTime;
    }

    @Override
    public void run() {
        try {
            while (countDown(1000) > 0) {
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            return;
        }
        externFactory.check();
    }
}
