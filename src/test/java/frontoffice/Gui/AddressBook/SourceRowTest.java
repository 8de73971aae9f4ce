package frontoffice.Gui.AddressBook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * A stored clearing-point row of an address, loaded, edited and stored again, keeps its clearing
 * point (local webdb, user web/web).
 */
public class SourceRowTest {

	@Test
	void editedClearingPointRowKeepsItsClearingPoint() throws Exception {
		DBFactory factory = TestDevices.factory();
		Address address = new Address(factory);
		address.setName("SRT-Address " + System.nanoTime());
		address.store();
		ClearingPoint clearingPoint = new ClearingPoint(factory);
		clearingPoint.setName("SRT-ClearingPoint " + System.nanoTime());
		clearingPoint.store();
		try {
			SourceRow row = new SourceRow(address, clearingPoint);
			row.setValidFrom(new Date(0L));
			row.setValidTill(new Date(86400000L));
			row.store();
			long id = row.getAddressDataSource().getid();

			SourceRow loaded = new SourceRow(AddressDataSource.get(factory, id));
			loaded.setName("SRT-Edited");
			loaded.store();

			ClearingPoint stored = AddressDataSource.get(factory, id).getClearingPoint();
			assertNotNull(stored);
			assertEquals(clearingPoint.getid(), stored.getid());
		} finally {
			factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".address WHERE addressID=?", new Object[] { address.getid() });
			factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".clearingpoint WHERE ClearingPointID=?", new Object[] { clearingPoint.getid() });
		}
	}
}
