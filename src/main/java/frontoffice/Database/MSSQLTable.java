package frontoffice.Database;

/**
 * One row of the id table of an MS SQL database (table name and its next id), as
 * Factory.checkMSSQLID reads it.
 */
public class MSSQLTable {

    private final String name;
    private final long id;

    public MSSQLTable(String name, long id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public long getID() {
        return id;
    }
}
