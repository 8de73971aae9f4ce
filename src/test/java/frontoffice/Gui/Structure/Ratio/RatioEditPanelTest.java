package frontoffice.Gui.Structure.Ratio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.Structure.Ratio;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureRatioRel;
import frontoffice.Database.Structure.StructureRatioValue;
import frontoffice.TestDevices;

import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Values of an object's ratio against the local webdb: a new value is valid from today with the
 * value in force so far (0 without one).
 */
public class RatioEditPanelTest {

	static DBFactory factory = null;
	static Structure structure = null;
	static Ratio ratio = null;
	static StructureRatioRel rel = null;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		structure = factory.createStructure();
		structure.setName("RET-Objekt " + System.nanoTime());
		structure.setOwner(factory.getDBUser());
		structure.store();
		ratio = factory.createRatio();
		ratio.setName("RET-Kennzahl");
		ratio.store();
		rel = structure.createStructureRatioRel(ratio);
		rel.store();
	}

	@AfterAll
	static void tearDown() throws Exception {
		String s = factory.getSchema();
		if (rel != null && rel.getid() > 0) {
			factory.executeUpdate("DELETE FROM " + s + ".structureratiovalue WHERE StructureRatioRelID=?", new Object[] { rel.getid() });
			factory.executeUpdate("DELETE FROM " + s + ".structureratiorel WHERE StructureRatioRelID=?", new Object[] { rel.getid() });
		}
		if (ratio != null && ratio.getid() > 0)
			factory.executeUpdate("DELETE FROM " + s + ".ratio WHERE RatioID=?", new Object[] { ratio.getid() });
		if (structure != null && structure.getid() > 0)
			factory.executeUpdate("DELETE FROM " + s + ".structure WHERE StructureID=?", new Object[] { structure.getid() });
	}

	@Test
	void newValueAndRemove() throws Exception {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2020, Calendar.JANUARY, 1);
		StructureRatioValue old = rel.createStructureRatioValue();
		old.setValidFrom(c.getTimeInMillis());
		old.setValue(1250.5);
		old.store();

		StructureRatioValue v = RatioEditPanel.newValue(rel);
		assertEquals(FODate.getDay(System.currentTimeMillis(), 0), v.getValidFrom());
		assertEquals(1250.5, v.getValue(), 1e-9);
		assertEquals(2, StructureRatioValue.getAll(rel).size());
		// newest first, as the value table and getValue read them
		assertEquals(v, rel.structureRatioValues().get(0));

		// without an earlier value the new one starts at 0
		rel.structureRatioValues().remove(v);
		rel.structureRatioValues().remove(old);
		assertEquals(0, RatioEditPanel.newValue(rel).getValue(), 1e-9);
	}
}
