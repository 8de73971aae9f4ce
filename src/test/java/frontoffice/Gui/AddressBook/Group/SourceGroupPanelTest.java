package frontoffice.Gui.AddressBook.Group;

import static org.junit.jupiter.api.Assertions.assertSame;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.SourceGroup;
import frontoffice.TestDevices;

import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

/**
 * The group panel edits the group chosen in its list (local webdb, user web/web; nothing stored).
 */
public class SourceGroupPanelTest {

	/** Moving through the list with the arrow keys switches the panel's group and its table. */
	@Test
	void arrowKeysSwitchTheGroup() throws Exception {
		Address address = new Address(TestDevices.factory());
		SourceGroup first = address.createSourceGroup();
		first.setName("A");
		SourceGroup second = address.createSourceGroup();
		second.setName("B");
		SourceGroupPanel panel = new SourceGroupPanel(null, address);

		panel.jList1.getActionMap().get("selectNextRow").actionPerformed(
				new ActionEvent(panel.jList1, ActionEvent.ACTION_PERFORMED, "selectNextRow"));
		assertSame(first, panel.sourceGroup);
		panel.jList1.getActionMap().get("selectNextRow").actionPerformed(
				new ActionEvent(panel.jList1, ActionEvent.ACTION_PERFORMED, "selectNextRow"));
		assertSame(second, panel.sourceGroup);
		assertSame(second, panel.table.getSourceGroup());
	}
}
