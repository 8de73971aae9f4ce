package frontoffice.Gui.Structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.TestDevices;

import org.junit.jupiter.api.Test;

/**
 * The general tab of an object's source against the local webdb: asking for changes stores
 * nothing.
 */
public class StructureSourceParaPanelTest {

	@Test
	void aNewNameIsReportedAndNotStored() throws Exception {
		DBFactory factory = TestDevices.factory();
		Device device = TestDevices.device(factory, "SSP", 900, 1);
		Structure structure = new Structure(factory);
		structure.setName("SSP-Objekt " + System.nanoTime());
		structure.store();
		try {
			StructureDataSource source = structure.createStructureDataSource();
			source.setChannel(device.channels().get(0));
			source.setName("SSP-Quelle");
			source.setType(3);
			source.store();
			StructureSourceParaPanel panel = new StructureSourceParaPanel(null, null, source);
			panel.jTName.setText("SSP-Neu");
			assertTrue(panel.dataHasChanged());
			assertEquals("SSP-Quelle", StructureDataSource.get(factory, source.getid()).getName());
		} finally {
			structure.delete();
			TestDevices.delete(factory, device.getDeviceLocation(), device);
		}
	}
}
