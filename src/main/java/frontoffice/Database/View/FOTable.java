package frontoffice.Database.View;

/**
 * A table of the database as the table list shows it.
 */
public class FOTable {

	String name = null;

	public FOTable(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
