package frontoffice.Database;

/**
 * Is told by the DBCallCenter about the progress of the connect and gets the factory when it is
 * ready (null if no connection could be made).
 */
public interface ConnectListener {

    public void callCenterMessage(String text);

    public void callCenterReady(DBFactory factory);
}
