package frontoffice.Gui.Structure;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.TestDevices;

import org.junit.jupiter.api.Test;

/**
 * Creating the structures of a location in the local webdb: the check run first deletes a
 * structure whose local-channel source has no channel.
 */
public class CreateThreadTest {

	@Test
	void checkValidDeletesTheBrokenChildAndKeepsItsParent() throws Exception {
		DBFactory factory = TestDevices.factory();
		Structure parent = new Structure(factory);
		parent.setName("CTT-Objekt " + System.nanoTime());
		parent.store();
		Structure child = new Structure(parent);
		try {
			child.setName("CTT-Anlage");
			child.store();
			StructureDataSource source = child.createStructureDataSource();
			source.setType(3);
			source.store();
			new CreateThread(null, parent, new DeviceLocation(factory), "", "", "", "").checkValid();
			assertNotNull(Structure.get(factory, parent.getid()));
			assertNull(Structure.get(factory, child.getid()));
		} finally {
			factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".structuredatasource WHERE StructureID IN (?,?)",
					new Object[] { parent.getid(), child.getid() });
			factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".structure WHERE StructureID IN (?,?)",
					new Object[] { parent.getid(), child.getid() });
		}
	}
}
