package frontoffice.Gui.System;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Factory;
import frontoffice.Database.Security.DBUser;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * "Eigenes Passwort": the own password changes only with the right old password and two equal
 * new entries, and never for a user whose password type forbids it.
 */
public class UserPasswordDialogTest {

	static DBFactory factory = null;
	static DBUser user = null;

	@BeforeAll
	static void setUp() throws Exception {
		factory = Factory.getFactory("localhost", "webdb", "web", "web", "web");
		DBUser admin = DBUser.get(factory, 1L);
		factory.setDBUser(admin);
		user = new DBUser(admin.getDBGroup());
		user.setLogin("UPD-" + System.nanoTime());
		user.setPassword("alt");
		user.setActive(true);
		user.store();
	}

	@AfterAll
	static void tearDown() throws Exception {
		if (user != null && user.getid() > 0) {
			factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".dbuser WHERE DBUserID=?",
					new Object[] { user.getid() });
		}
	}

	@Test
	void changesOnlyWithOldPasswordAndEqualEntries() throws Exception {
		assertNotNull(UserPasswordDialog.changePassword(user, "falsch", "neu", "neu"));
		assertNotNull(UserPasswordDialog.changePassword(user, "alt", "neu", "anders"));
		assertNotNull(UserPasswordDialog.changePassword(user, "alt", "", ""));
		assertEquals("alt", DBUser.get(factory, user.getid()).getPassword());

		assertNull(UserPasswordDialog.changePassword(user, "alt", "neu", "neu"));
		DBUser stored = DBUser.get(factory, user.getid());
		assertEquals("neu", stored.getPassword());
		assertTrue(stored.getLastPasswordChange() > 0);
	}

	@Test
	void forbiddenPasswordTypeRefusesTheChange() throws Exception {
		DBUser u = DBUser.get(factory, user.getid());
		u.setPasswordType(UserPasswordDialog.PASSWORD_TYPE_FORBIDDEN);
		String current = u.getPassword();
		assertNotNull(UserPasswordDialog.changePassword(u, current, "x", "x"));
		assertEquals(current, u.getPassword());
	}
}
