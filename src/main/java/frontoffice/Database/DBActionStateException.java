package frontoffice.Database;

/**
 * Thrown when a DBObject is asked for a store action its state does not allow.
 */
public class DBActionStateException extends Exception {
    private static final long serialVersionUID = -2618307945533519766L;

    public DBActionStateException(String message) {
        super(message);
    }
}
