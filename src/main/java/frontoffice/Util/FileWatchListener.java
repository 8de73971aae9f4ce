package frontoffice.Util;

import java.io.File;

/**
 * Is told by a FileWatch when the watched file has changed.
 */
public interface FileWatchListener {

    public void fileChanged(Object object, File file);
}
