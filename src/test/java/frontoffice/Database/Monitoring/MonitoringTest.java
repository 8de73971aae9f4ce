package frontoffice.Database.Monitoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Common.MailLog;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Monitoring.Measure.MonitorMinMaxMP;
import frontoffice.MailClient.MailClient;
import frontoffice.TestDevices;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A min/max monitoring of measuring points (type 3) runs over values stored in the local webdb
 * and reports the quarter hour above the maximum of the measuring point.
 */
public class MonitoringTest {

	static final long Q = 900000L;
	static DBFactory factory = null;
	static DeviceLocation location = null;
	static Device device = null;
	static Medium medium = null;
	static Net net = null;
	static MeasurePos measurePos = null;
	static Monitoring monitoring = null;
	static long start = 0;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		device = TestDevices.device(factory, "MOT", 900, 1);
		location = device.getDeviceLocation();

		// the last six quarter hours before now; the monitor looks back one day
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) - c.get(Calendar.MINUTE) % 15);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		start = c.getTimeInMillis() - 6 * Q;
		double[] values = { 2, 3, 4, 25, 5, 4 };
		device = TestDevices.store(device, 900, start, values);

		medium = factory.createMedium(9000 + (int) (System.nanoTime() % 1000));
		medium.setName("MOT-Medium");
		medium.setUnit("kWh");
		medium.setPowerUnit("kW");
		medium.store();
		net = medium.createNet();
		net.setName("MOT-Net");
		net.store();
		measurePos = net.createMeasurePos();
		measurePos.setName("MOT-MeasurePos");
		measurePos.setPeriod(900);
		measurePos.setMinValue(1.0);
		measurePos.setMaxValue(10.0);
		MPDataSource s = measurePos.createMPDataSource();
		s.setName("Kanal 1");
		s.setChannel(device.getChannel(1));
		s.setIsIn(true);
		s.setValidFrom(0L);
		s.setValidTill(start + 1000L * Q);
		measurePos.store();

		monitoring = new Monitoring(factory);
		monitoring.setName("MOT-Monitoring " + System.nanoTime());
		monitoring.setType(MonitoringType.MIN_MAX_MEASURE);
		MonitoringObject o = monitoring.createMonitoringObject();
		o.setName(measurePos.getName());
		o.setDBObject(measurePos);
		o.setSortNo(1);
		monitoring.store();
	}

	@AfterAll
	static void tearDown() throws Exception {
		String s = factory.getSchema();
		if (monitoring != null && monitoring.getid() > 0) {
			factory.executeUpdate("DELETE FROM " + s + ".monitoringevent WHERE MonitoringID=?",
					new Object[] { monitoring.getid() });
			factory.executeUpdate("DELETE FROM " + s + ".monitoringobject WHERE MonitoringID=?",
					new Object[] { monitoring.getid() });
			factory.executeUpdate("DELETE FROM " + s + ".maillog WHERE MonitoringID=?", new Object[] { monitoring.getid() });
			factory.executeUpdate("DELETE FROM " + s + ".monitoring WHERE MonitoringID=?", new Object[] { monitoring.getid() });
		}
		if (measurePos != null && measurePos.getid() > 0) {
			factory.executeUpdate("DELETE FROM " + s + ".mpdatasource WHERE MeasurePosID=?",
					new Object[] { measurePos.getid() });
			factory.executeUpdate("DELETE FROM " + s + ".measurepos WHERE MeasurePosID=?", new Object[] { measurePos.getid() });
		}
		if (net != null && net.getid() > 0) {
			factory.executeUpdate("DELETE FROM " + s + ".net WHERE NetID=?", new Object[] { net.getid() });
		}
		if (medium != null && medium.getid() > 0) {
			factory.executeUpdate("DELETE FROM " + s + ".medium WHERE MediumID=?", new Object[] { medium.getid() });
		}
		TestDevices.delete(factory, location, device);
	}

	/** the quarter hour with 25 is above the maximum 10: one max event, then OK when back in range */
	@Test
	void minMaxMeasurePosReportsValueAboveMax() throws Exception {
		Monitoring m = Monitoring.get(factory, monitoring.getid());
		assertEquals(1, m.monitoringObjects().size());
		assertEquals(measurePos, m.monitoringObjects().get(0).getMeasurePos());

		new MonitorMinMaxMP(m).execute();

		ArrayList<MonitoringEvent> events = new ArrayList<MonitoringEvent>(m.monitoringEvents());
		ArrayList<MonitoringEvent> max = new ArrayList<MonitoringEvent>();
		ArrayList<MonitoringEvent> ok = new ArrayList<MonitoringEvent>();
		for (MonitoringEvent e : events) {
			if (e.getType() == MonitoringEvent.EVENT_MEASURE_MAXVALUE) {
				max.add(e);
			} else if (e.getType() == MonitoringEvent.EVENT_MEASURE_OK) {
				ok.add(e);
			}
		}
		assertEquals(1, max.size());
		assertEquals(start + 4 * Q, max.get(0).getEventTime());
		assertEquals(1, ok.size());
		assertEquals(start + 5 * Q, ok.get(0).getEventTime());
		assertEquals(start + 6 * Q, MonitoringObject.get(factory, m.monitoringObjects().get(0).getid()).getLastCheck());
	}

	/** the mail of a monitoring is queued so that the mail client sends it (getAllToDo) */
	@Test
	void monitoringMailIsQueuedForSending() throws Exception {
		Monitoring m = Monitoring.get(factory, monitoring.getid());
		MailClient.getDefault(factory).send(m, m.getName(), "mot@localhost", "MOT", "MOT text", null);
		boolean queued = false;
		for (MailLog l : MailLog.getAllToDo(factory, System.currentTimeMillis() - 600000L)) {
			if ("mot@localhost".equals(l.getTargetAddress()) && m.getName().equals(l.getName())) queued = true;
		}
		assertTrue(queued, "monitoring mail not queued for sending");
	}

	/** parameters survive store and reload; time ranges cut the checked range into day parts */
	@Test
	void parametersAndTimeParts() throws Exception {
		Monitoring m = Monitoring.get(factory, monitoring.getid());
		m.setPara("LIMIT", 2.5);
		m.setPara("ACTIVE", true);
		m.store();
		Monitoring loaded = Monitoring.get(factory, monitoring.getid());
		assertEquals(2.5, loaded.getParaDouble("limit"), 1e-9);
		assertTrue(loaded.getParaBoolean("ACTIVE"));
		assertEquals(7, loaded.getParaInt("MISSING") + 7);

		Calendar c = Calendar.getInstance();
		c.set(2021, Calendar.JUNE, 7, 0, 0, 0); // a Monday
		c.set(Calendar.MILLISECOND, 0);
		long monday = c.getTimeInMillis();
		assertEquals(1, loaded.timeParts(monday, monday + 48 * 3600000L).size());
		loaded.setUseTimeRange(true);
		for (TimeRange r : loaded.timeRanges()) {
			r.setFromHour(8);
			r.setTillHour(16);
		}
		ArrayList<TimePart> parts = loaded.timeParts(monday, monday + 48 * 3600000L);
		assertEquals(2, parts.size());
		assertEquals(monday + 8 * 3600000L, parts.get(0).getFrom());
		assertEquals(monday + 16 * 3600000L, parts.get(0).getTill());
		assertEquals(monday + 32 * 3600000L, parts.get(1).getFrom());
	}

	/** the last event of a type for a channel is the one of the given monitoring, not a newer one of another */
	@Test
	void lastChannelEventOfTheGivenMonitoring() throws Exception {
		Monitoring other = new Monitoring(factory);
		other.setName("MOT-Other " + System.nanoTime());
		other.setType(MonitoringType.MIN_MAX_MEASURE);
		other.store();
		try {
			Monitoring[] owners = { monitoring, other };
			for (int i = 0; i < 2; i++) {
				MonitoringEvent e = owners[i].createMonitoringEvent();
				e.setChannel(device.getChannel(1));
				e.setType(19);
				e.setEventTime(start + i * Q);
				e.store();
			}
			MonitoringEvent last = MonitoringEvent.getLast(monitoring, device.getChannel(1), 19);
			assertEquals(start, last.getEventTime());
		} finally {
			factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".monitoringevent WHERE MonitoringID=?", new Object[] { other.getid() });
			factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".monitoring WHERE MonitoringID=?", new Object[] { other.getid() });
		}
	}
}
