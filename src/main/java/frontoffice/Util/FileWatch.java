package frontoffice.Util;

import java.io.File;

/**
 * Watches a file (e.g. a document opened in an outside program) and tells the listener each time
 * it has been saved, i.e. its modification time or length changed. The thread checks every two
 * seconds and ends when the file is gone.
 */
public class FileWatch extends Thread {

    private final FileWatchListener listener;
    private final File file;

    public FileWatch(FileWatchListener listener, File file) {
        super("FileWatch " + file.getName());
        this.listener = listener;
        this.file = file;
        setDaemon(true);
    }

    @Override
    public void run() {
        long lastModified = file.lastModified();
        long length = file.length();
        try {
            while (file.exists()) {
                Thread.sleep(2000);
                if (file.lastModified() != lastModified || file.length() != length) {
                    lastModified = file.lastModified();
                    length = file.length();
                    listener.fileChanged(listener, file);
                }
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }
}
