package frontoffice.Database;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterFilter;
import frontoffice.Database.Meter.MeterType;
import frontoffice.TestDevices;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The meter list filtered by meter type and medium (meter table of the GUI) against the local webdb.
 */
public class MeterTypeMetersTest {

	static DBFactory factory = null;
	static MeterType meterType = null;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		meterType = factory.createMeterType();
		meterType.setName("MTM-Type " + System.nanoTime());
		meterType.store();
		Medium medium = Medium.get(factory, 1L);
		for (int i = 1; i <= 2; i++) {
			Meter meter = meterType.createMeter();
			meter.setName("MTM-Meter " + i);
			meter.setMedium(medium);
			meter.store();
		}
	}

	@AfterAll
	static void tearDown() throws Exception {
		String s = factory.getSchema();
		if (meterType != null && meterType.getid() > 0) {
			factory.executeUpdate("DELETE FROM " + s + ".meter WHERE MeterTypeID=?", new Object[] { meterType.getid() });
			factory.executeUpdate("DELETE FROM " + s + ".metertype WHERE MeterTypeID=?", new Object[] { meterType.getid() });
		}
	}

	/** Every meter of the type with the wanted medium is listed, not only the first. */
	@Test
	void listsAllMetersOfTypeAndMedium() throws Exception {
		MeterFilter filter = new MeterFilter();
		filter.setMeterType(MeterType.get(factory, meterType.getid()));
		filter.setMedium(Medium.get(factory, 1L));
		assertEquals(2, factory.meterTypeMeters(filter).size());
	}
}
