package frontoffice.Database;

/**
 * An object with a name and a description, as the tables and lists show it (DBObject).
 */
public interface NameInterface {

    public String getName();

    public String getDescription();
}
