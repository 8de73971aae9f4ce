package frontoffice.Util;

/**
 * Is told when a thread has finished its work.
 */
public interface ReadyListener {

    public void ready(Object source);
}
