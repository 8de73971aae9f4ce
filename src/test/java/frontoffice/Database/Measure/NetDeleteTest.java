package frontoffice.Database.Measure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import org.junit.jupiter.api.Test;

/**
 * Deleting a net in the local webdb (user web/web) deletes only the net's own row; its sub-nets,
 * measuring points and their data sources, formulas and factors go through the cascade of the
 * schema (src/main/resources/sql/05_cascade.sql).
 */
public class NetDeleteTest {

	@Test
	void deletingANetRemovesItsSubRows() throws Exception {
		DBFactory factory = TestDevices.factory();
		Net net = Medium.get(factory, 1L).createNet();
		net.setName("NDT-Net " + System.nanoTime());
		net.store();
		try {
			Net sub = net.createNet();
			sub.setName("NDT-Sub");
			sub.store();
			MeasurePos measurePos = sub.createMeasurePos();
			measurePos.setName("NDT-MP");
			measurePos.store();
			MPDataSource source = measurePos.createMPDataSource();
			source.setName("NDT-Source");
			source.setType(1);
			source.store();
			MPFormula formula = source.createMPFormula();
			formula.setName("NDT-Formula");
			formula.store();
			MPFactor factor = measurePos.createMPFactor();
			factor.setValue(2.0);
			factor.store();
			assertEquals(1, MPFormula.getAll(source).size());

			// loaded anew, as the tree does: no sub list is in memory
			Net.get(factory, net.getid()).forceDelete();

			assertNull(Net.get(factory, sub.getid()));
			assertNull(MeasurePos.get(factory, measurePos.getid()));
			assertEquals(0, MPDataSource.getAll(measurePos).size());
			assertEquals(0, MPFormula.getAll(source).size());
			assertEquals(0, MPFactor.getAll(measurePos).size());
		} finally {
			factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".net WHERE NetID=?", new Object[] { net.getid() });
		}
	}
}
