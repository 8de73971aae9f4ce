package frontoffice.Util;

/**
 * Receives the progress texts of a running job or thread.
 */
public interface WriteListener {

    public void write(Object source, String text);
}
