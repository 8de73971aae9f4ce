package frontoffice.Database.Structure;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.TestDevices;

import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * Objects (structures) in the local webdb: reading the measure positions clears those that no
 * data source refers to any more.
 */
public class StructureTest {

	@Test
	void measurePossDeletesAnOrphanAndReturns() throws Exception {
		DBFactory factory = TestDevices.factory();
		Structure structure = new Structure(factory);
		structure.setName("STT-Objekt " + System.nanoTime());
		structure.store();
		MeasurePos orphan = new MeasurePos(structure, factory.getMedium(Medium.STROM));
		orphan.setName("STT-Messstelle");
		orphan.store();
		try {
			assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(30), () -> structure.measurePoss()).isEmpty());
			assertNull(MeasurePos.get(factory, orphan.getid()));
		} finally {
			structure.delete();
		}
	}
}
