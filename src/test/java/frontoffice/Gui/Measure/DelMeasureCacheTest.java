package frontoffice.Gui.Measure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MPCache;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.Net;
import frontoffice.TestDevices;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * "Messstellencache löschen": the cached values are deleted and the cache is marked invalid, so
 * the measuring point reads its sources again.
 */
public class DelMeasureCacheTest {

	static DBFactory factory = null;
	static Medium medium = null;
	static Net net = null;
	static MeasurePos measurePos = null;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		medium = factory.createMedium(9000 + (int) (System.nanoTime() % 1000));
		medium.setName("DMC-Medium");
		medium.setUnit("kWh");
		medium.setPowerUnit("kW");
		medium.store();
		net = medium.createNet();
		net.setName("DMC-Net");
		net.store();
		measurePos = net.createMeasurePos();
		measurePos.setName("DMC-MeasurePos");
		measurePos.setPeriod(900);
		measurePos.setCacheAfterDays(5);
		measurePos.setCacheFrom(1000000L);
		measurePos.setCacheTill(null, 90000000000L);
		measurePos.setCacheState(null, MeasurePos.CACHE_VALID);
		measurePos.store();
		for (int i = 1; i <= 2; i++) {
			MPCache cache = new MPCache(measurePos);
			cache.setTimeStamp(1000000L + i * 900000L);
			cache.setValue(i);
			cache.store();
		}
	}

	@AfterAll
	static void tearDown() throws Exception {
		String s = factory.getSchema();
		if (measurePos != null && measurePos.getid() > 0) {
			factory.executeUpdate("DELETE FROM " + s + ".mpcache WHERE MeasurePosID=?", new Object[] { measurePos.getid() });
			factory.executeUpdate("DELETE FROM " + s + ".mpcachelog WHERE MeasurePosID=?", new Object[] { measurePos.getid() });
			factory.executeUpdate("DELETE FROM " + s + ".measurepos WHERE MeasurePosID=?", new Object[] { measurePos.getid() });
		}
		if (net != null && net.getid() > 0) {
			factory.executeUpdate("DELETE FROM " + s + ".net WHERE NetID=?", new Object[] { net.getid() });
		}
		if (medium != null && medium.getid() > 0) {
			factory.executeUpdate("DELETE FROM " + s + ".medium WHERE MediumID=?", new Object[] { medium.getid() });
		}
	}

	@Test
	void deletesTheCachedValuesAndInvalidatesTheCache() throws Exception {
		assertEquals(2, MPCache.getAll(measurePos).size());

		assertTrue(DelMeasureCache.deleteAll(factory, this) >= 1);

		MeasurePos stored = MeasurePos.get(factory, measurePos.getid());
		assertEquals(MeasurePos.CACHE_INVALID, stored.getCacheState());
		assertEquals(0L, stored.getCacheTill());
		assertEquals(5, stored.getCacheAfterDays());
		assertEquals(0, MPCache.getAll(measurePos).size());
	}
}
