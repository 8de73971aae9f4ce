package frontoffice.Gui.Security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Security.DBUserFolder;
import frontoffice.TestDevices;

import org.junit.jupiter.api.Test;

/**
 * The folder table of a user.
 */
public class UserFolderTableTest {

	/** Storing the selected folder with an edited path keeps the new path and its name. */
	@Test
	void storeKeepsTheEditedPath() throws Exception {
		DBFactory factory = TestDevices.factory();
		DBUser user = new DBUser(factory.getDBUser().getDBGroup());
		user.setLogin("UFT-" + System.nanoTime());
		user.store();
		try {
			UserFolderTable table = new UserFolderTable(new UserFolderPanel(user));
			table.setUserFolderTableModel(new UserFolderTableModel(user));
			DBUserFolder f = table.createDBUserFolder("/tmp/uft/alt", false);
			table.storeDBUserFolder("/tmp/uft/neu", true);

			DBUserFolder stored = DBUserFolder.get(factory, f.getid());
			assertEquals("/tmp/uft/neu", stored.getPath());
			assertEquals("neu", stored.getName());
		} finally {
			factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".dbuserfolder WHERE DBUserID=?",
					new Object[] { user.getid() });
			factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".dbuser WHERE DBUserID=?",
					new Object[] { user.getid() });
		}
	}
}
