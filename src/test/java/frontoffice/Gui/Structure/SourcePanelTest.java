package frontoffice.Gui.Structure;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Structure.Structure;
import frontoffice.TestDevices;

import org.junit.jupiter.api.Test;

/**
 * The sources tab of an object against the local webdb: a measuring point made from a channel
 * whose name has a space computes the channel through its formula variable.
 */
public class SourcePanelTest {

	@Test
	void measuringPointFromAChannelWithASpaceInItsName() throws Exception {
		DBFactory factory = TestDevices.factory();
		Device device = TestDevices.device(factory, "SPT", 900, 1);
		Structure structure = new Structure(factory);
		structure.setName("SPT-Objekt " + System.nanoTime());
		structure.store();
		try {
			SourcePanel.create(null, structure).createNewMeasureFromChannel(device.channels().get(0),
					factory.getMedium(Medium.STROM), 1.0, 0L, 1000L);
			MeasurePos measurePos = MeasurePos.getAll(structure).get(0);
			assertEquals("CH_Kanal_1 * 1.0", measurePos.mpDataSources().get(0).getFormula());
		} finally {
			factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".measurepos WHERE StructureID=?",
					new Object[] { structure.getid() });
			structure.delete();
			TestDevices.delete(factory, device.getDeviceLocation(), device);
		}
	}
}
