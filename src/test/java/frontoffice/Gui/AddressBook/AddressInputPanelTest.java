package frontoffice.Gui.AddressBook;

import static org.junit.jupiter.api.Assertions.assertThrows;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import org.junit.jupiter.api.Test;

/**
 * An address that the database refuses to store is reported to the caller of saveData (local
 * webdb, user web/web).
 */
public class AddressInputPanelTest {

	@Test
	void refusedStoreReachesTheCaller() throws Exception {
		DBFactory factory = TestDevices.factory();
		Address address = new Address(factory);
		address.setName("AIPT-Address " + System.nanoTime());
		address.store();
		try {
			AddressInputPanel panel = new AddressInputPanel(null, null, address);
			// a TEXT column holds at most 65535 bytes
			panel.jTFCity.setText("x".repeat(70000));
			panel.dataHasChanged();
			assertThrows(RuntimeException.class, panel::saveData);
		} finally {
			factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".address WHERE addressID=?", new Object[] { address.getid() });
		}
	}
}
