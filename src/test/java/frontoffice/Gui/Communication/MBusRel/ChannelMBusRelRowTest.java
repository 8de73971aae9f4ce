package frontoffice.Gui.Communication.MBusRel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Communication.ChannelMBusRel;
import frontoffice.TestDevices;

import org.junit.jupiter.api.Test;

/**
 * A row built from a loaded relation.
 */
public class ChannelMBusRelRowTest {

	/** The row keeps the relation's position, which store writes back. */
	@Test
	void loadedRowKeepsThePosition() throws Exception {
		ChannelMBusRel rel = new ChannelMBusRel(TestDevices.factory());
		rel.setPosition(3);
		assertEquals(3, new ChannelMBusRelRow(rel).getPosition());
	}
}
