package frontoffice.Gui.Tools;

/**
 * Access databases for the JDBC connector (ucanaccess).
 */
public class AccessFileFilter extends ExtensionFileFilter {

	public AccessFileFilter() {
		super("Access-Datenbank (*.mdb, *.accdb)", "mdb", "accdb");
	}
}
