package frontoffice.Database.Measure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Measuring points over the channels of a device in the local webdb (user web/web): incoming
 * sources are added, outgoing ones subtracted, and a formula source with a JEP function works on
 * the values of another measuring point.
 */
public class MeasurePosTest {

	static final long Q = 900000L;
	static DBFactory factory = null;
	static DeviceLocation location = null;
	static Device device = null;
	static Medium medium = null;
	static Net net = null;
	static MeasurePos saldo = null;
	static long start = 0;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		device = TestDevices.device(factory, "MPT", 900, 2);
		location = device.getDeviceLocation();

		Calendar c = Calendar.getInstance();
		c.set(2020, Calendar.MARCH, 10, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		start = c.getTimeInMillis();
		device = TestDevices.store(device, 900, start, new double[] { 10, 20, 30, 40, 50, 60, 70, 80 },
				new double[] { 1, 2, 3, 4, 5, 6, 7, 8 });

		medium = factory.createMedium(9000 + (int) (System.nanoTime() % 1000));
		medium.setName("MPT-Medium");
		medium.setUnit("kWh");
		medium.setPowerUnit("kW");
		medium.store();
		net = medium.createNet();
		net.setName("MPT-Net");
		net.store();

		saldo = net.createMeasurePos();
		saldo.setName("MPT-Saldo");
		saldo.setPeriod(900);
		saldo.setIsIn(true);
		addChannel(saldo, device.getChannel(1), true);
		addChannel(saldo, device.getChannel(2), false);
		saldo.store();
	}

	static void addChannel(MeasurePos m, Channel channel, boolean in) throws Exception {
		MPDataSource s = m.createMPDataSource();
		s.setName(channel.getName());
		s.setChannel(channel);
		s.setIsIn(in);
		s.setValidFrom(0L);
		s.setValidTill(start + 1000L * Q);
	}

	@AfterAll
	static void tearDown() throws Exception {
		String s = factory.getSchema();
		if (net != null && net.getid() > 0) {
			factory.executeUpdate("DELETE FROM " + s + ".mpformula WHERE MPDataSourceID in (SELECT d.MPDataSourceID FROM "
					+ s + ".mpdatasource d, " + s + ".measurepos m WHERE d.MeasurePosID=m.MeasurePosID and m.NetID=?)",
					new Object[] { net.getid() });
			factory.executeUpdate("DELETE FROM " + s + ".mpdatasource WHERE MeasurePosID in (SELECT MeasurePosID FROM " + s
					+ ".measurepos WHERE NetID=?)", new Object[] { net.getid() });
			factory.executeUpdate("DELETE FROM " + s + ".measurepos WHERE NetID=?", new Object[] { net.getid() });
			factory.executeUpdate("DELETE FROM " + s + ".net WHERE NetID=?", new Object[] { net.getid() });
		}
		if (medium != null && medium.getid() > 0) {
			factory.executeUpdate("DELETE FROM " + s + ".medium WHERE MediumID=?", new Object[] { medium.getid() });
		}
		TestDevices.delete(factory, location, device);
	}

	/** incoming channel minus outgoing channel, per quarter hour of (from, till] */
	@Test
	void valuesOfARange() throws Exception {
		MeasurePos m = MeasurePos.get(factory, saldo.getid());
		assertEquals(2, m.mpDataSources().size());
		ArrayList<TimeValue> list = m.timeValues(start + Q, start + 4 * Q);
		assertEquals(3, list.size());
		for (int i = 0; i < 3; i++) {
			int n = i + 2;
			assertEquals(start + n * Q, list.get(i).getTime());
			assertEquals(10.0 * n - n, list.get(i).getCorrectedValue(), 1e-9);
		}
		assertEquals(18 + 27 + 36, m.getSum(start + Q, start + 4 * Q), 1e-9);
		assertTrue(m.containsChannel(device.getChannel(2)));

		// one hour collected: the four quarter hours summed, stamped at the end of the hour
		ArrayList<TimeValue> hours = m.timeValues(3600, start, start + 4 * Q);
		assertEquals(1, hours.size());
		assertEquals(start + 4 * Q, hours.get(0).getTime());
		assertEquals(9 + 18 + 27 + 36, hours.get(0).getCorrectedValue(), 1e-9);

		// power per hour (chart tab with interval "1 Stunde"): whole hours, the energy as sum
		ArrayList<TimeValue> power = m.powerTimeValues(3600, start, start + 8 * Q);
		assertEquals(2, power.size());
		assertEquals(start + 4 * Q, power.get(0).getTime());
		assertEquals(9 + 18 + 27 + 36, power.get(0).getSum(), 1e-9);
		assertEquals(start + 8 * Q, power.get(1).getTime());
		assertEquals(45 + 54 + 63 + 72, power.get(1).getSum(), 1e-9);
	}

	/** a source only counts inside its validity */
	@Test
	void sourceValidity() throws Exception {
		MeasurePos m = MeasurePos.get(factory, saldo.getid());
		for (MPDataSource s : m.mpDataSources()) {
			if (!s.isIn()) {
				s.setValidFrom(start + 2 * Q);
			}
		}
		ArrayList<TimeValue> list = m.timeValues(start, start + 3 * Q);
		assertEquals(3, list.size());
		assertEquals(10.0, list.get(0).getCorrectedValue(), 1e-9);
		assertEquals(20.0, list.get(1).getCorrectedValue(), 1e-9);
		assertEquals(27.0, list.get(2).getCorrectedValue(), 1e-9);
	}

	/** a formula over the measuring point: IsGreaterThan(MP_..., 20) marks the quarter hours above 20 */
	@Test
	void formulaWithJEPFunction() throws Exception {
		MeasurePos f = net.createMeasurePos();
		f.setName("MPT-Formula");
		f.setPeriod(900);
		MPDataSource s = f.createMPDataSource();
		s.setName("Formel");
		s.setIsIn(true);
		s.setValidFrom(0L);
		s.setValidTill(start + 1000L * Q);
		s.setFormula("IsGreaterThan(MP_Saldo,20)*MP_Saldo");
		MPFormula mpFormula = s.createMPFormula();
		mpFormula.setMeasurePos(saldo);
		mpFormula.setName("MP_Saldo");
		f.store();

		MeasurePos loaded = MeasurePos.get(factory, f.getid());
		ArrayList<TimeValue> list = loaded.timeValues(start + Q, start + 4 * Q);
		assertEquals(3, list.size());
		assertEquals(0.0, list.get(0).getValue(), 1e-9);
		assertEquals(27.0, list.get(1).getValue(), 1e-9);
		assertEquals(36.0, list.get(2).getValue(), 1e-9);
		assertTrue(loaded.containsMeasurePos(saldo));
		assertEquals(1, saldo.relMeasurePoss().size());
	}
}
