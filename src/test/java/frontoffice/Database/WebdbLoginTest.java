package frontoffice.Database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Communication.DeviceLocation;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Logs in to the local webdb (schema and seed rows of src/main/resources/sql, loaded by .ci/db-setup)
 * through DBCallCenter as the seeded user and stores, reloads and deletes objects through the factory.
 * The timeout ends the wait of DBKeyGenerator, which asks again and again while getdbkey fails.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
public class WebdbLoginTest {

	static DBFactory factory;

	@BeforeAll
	static void login() throws Exception {
		// as the connect dialog does (ConnectThread): the login also loads the locationdevicechannel view
		DBCallCenter center = DBCallCenter.getCenter("localhost", "webdb", "Administrator", "");
		factory = center.getFactory();
		assertNotNull(factory, "no connection to webdb");
	}

	@Test
	void seededUserLogsInAndAnOptionIsStoredAndReloaded() throws Exception {
		assertEquals(1, factory.getDBUser().getid());
		assertTrue(factory.getDBUser().isActive());
		assertEquals(1, factory.getDBUser().getDBGroup().getType());

		LastOption option = new LastOption(factory);
		option.setName("WebdbLoginTest");
		option.setClassName("frontoffice.Gui.MainFrame");
		option.setComputerIP("127.0.0.1");
		option.setStringValue("10,20,800,600");
		option.setIntValue(7);
		option.setOwner(factory.getDBUser());
		try {
			option.store();
			assertTrue(option.getid() >= 1000, "id from getdbkey: " + option.getid());

			LastOption read = LastOption.get(factory, "frontoffice.Gui.MainFrame", "WebdbLoginTest", "127.0.0.1");
			assertNotNull(read);
			assertEquals(option.getid(), read.getid());
			assertEquals("10,20,800,600", read.getStringValue());
			assertEquals(7, read.getIntValue());

			read.setIntValue(0); // zero is written as NULL and read back as 0
			read.store();
			read.reload();
			assertEquals(0, read.getIntValue());
		} finally {
			option.delete();
		}
		assertEquals(null, LastOption.get(factory, "frontoffice.Gui.MainFrame", "WebdbLoginTest", "127.0.0.1"));
	}

	@Test
	void wrongPasswordIsRejected() {
		DBException e = assertThrows(DBException.class,
				() -> DBCallCenter.getCenter("localhost", "webdb", "Administrator", "wrong"));
		assertEquals(DBException.WRONG_PASSWORD, e.getID());
	}

	@Test
	void getdbkeyReservesBlocksAboveExistingIds() throws Exception {
		long a = factory.getSelectID("lastoption");
		long b = factory.getSelectID("LastOption");
		assertEquals(a + 10, b, "one counter per table whatever the case of its name");

		// a table without a dbkey row starts above its highest id
		factory.executeUpdate("DELETE FROM dbkey WHERE name=?", new Object[] { "dbwatch" });
		factory.executeUpdate("INSERT INTO dbwatch (dbwatchID, Name) VALUES (?,?)", new Object[] { 777777L, "WebdbLoginTest" });
		try {
			long v = factory.getSelectID("dbwatch");
			assertTrue(v - 10 > 777777L, "first key " + (v - 10));
		} finally {
			factory.executeUpdate("DELETE FROM dbwatch WHERE dbwatchID=?", new Object[] { 777777L });
		}
	}

	@Test
	void aLocationOfASecondFactoryDrawsItsKeyFromThatFactory() throws Exception {
		// as ReportFOExport copies a location into its webFactory after the first factory drew keys
		new DeviceLocation(factory).createID();
		List<String> drawn = new ArrayList<>();
		Factory second = new Factory("localhost", "webdb", "web", "web") {
			@Override
			public synchronized long getSelectID(String pTable) throws Exception {
				drawn.add(pTable);
				return super.getSelectID(pTable);
			}
		};
		try {
			DeviceLocation location = new DeviceLocation(second);
			location.createID();
			assertEquals(List.of("devicelocation"), drawn);
		} finally {
			second.closeAllConnections();
		}
	}
}
