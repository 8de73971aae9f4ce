package frontoffice.Database;

/**
 * Is told by the WatchDog when it has created a new factory after a lost connection.
 */
public interface IFWatchDog {

    public void newFactoryCreated(DBFactory factory);
}
