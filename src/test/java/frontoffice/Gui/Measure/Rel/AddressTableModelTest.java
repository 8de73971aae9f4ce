package frontoffice.Gui.Measure.Rel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.AddressBook.Address;
import frontoffice.TestDevices;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * Address table of the measuring point relations (local webdb, user web/web; nothing stored).
 */
public class AddressTableModelTest {

	/** The first name shows under Vorname and the last name under Nachname. */
	@Test
	void namesUnderTheirColumns() throws Exception {
		Address address = new Address(TestDevices.factory());
		address.setFirstName("Anna");
		address.setLastName("Berg");
		ArrayList<Address> list = new ArrayList<Address>();
		list.add(address);
		AddressTableModel model = new AddressTableModel(list);
		assertEquals("Anna", model.getValueAt(0, 4));
		assertEquals("Berg", model.getValueAt(0, 5));
	}
}
