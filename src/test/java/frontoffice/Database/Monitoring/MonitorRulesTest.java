package frontoffice.Database.Monitoring;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Monitoring.Channel.MonitorSensorChannel;
import frontoffice.Database.Monitoring.ChannelState.MonitorChannelState;
import frontoffice.Database.Monitoring.Correct.MonitorChannelZero;
import frontoffice.Database.Monitoring.EWEMail.MonitorEWEMail;
import frontoffice.Database.Monitoring.Relation.MonitorRelation;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.TestDevices;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Rules of the channel sensor, measure type condition and EWE mail monitors, run over values
 * stored in the local webdb.
 */
public class MonitorRulesTest {

	static final long Q = 900000L;
	static DBFactory factory = null;
	static DeviceLocation location = null;
	static Device device = null;
	static Device lateDevice = null;
	static Device meterDevice = null;
	static Structure structure = null;
	static MeasureType type1 = null;
	static MeasureType type2 = null;
	static ArrayList<Monitoring> monitorings = new ArrayList<Monitoring>();
	static long start = 0;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) - c.get(Calendar.MINUTE) % 15);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		start = c.getTimeInMillis() - 4 * Q;
		location = TestDevices.location(factory, "MRT");
		type1 = measureType("MRT-Vorlauf");
		type2 = measureType("MRT-Ruecklauf");
		// channel 1: a sensor with offset 4; channels 2 and 3: the two measure types
		device = device("MRT-Device", start, new double[] { -4.5, 1, 2 }, new double[] { 50, 70, 50 },
				new double[] { 40, 40, 40 });
		Channel sensor = device.getChannel(1);
		sensor.setOffset(4.0);
		sensor.store();
		lateDevice = device("MRT-Late", start - 12 * Q, new double[] { 1, 2 });

		structure = factory.createStructure();
		structure.setName("MRT-Structure " + System.nanoTime());
		structure.setOwner(factory.getDBUser());
		structure.store();
		source(device.getChannel(2), type1);
		source(device.getChannel(3), type2);
		structure.store();
	}

	static MeasureType measureType(String name) throws Exception {
		MeasureType t = new MeasureType(factory);
		t.setName(name);
		t.store();
		return t;
	}

	static Device device(String name, long from, double[]... values) throws Exception {
		Device d = location.createDevice();
		d.setName(name + " " + System.nanoTime());
		d.setPeriod(900);
		d.setType(1);
		for (int i = 1; i <= values.length; i++) {
			Channel channel = d.createChannel();
			channel.setName("Kanal " + i);
			channel.setChannelNr(i);
			channel.setFactor(1.0);
			channel.setPeriod(900);
		}
		d.store();
		return TestDevices.store(d, 900, from, values);
	}

	static void source(Channel channel, MeasureType type) throws Exception {
		StructureDataSource s = structure.createStructureDataSource();
		s.setName(channel.getName());
		s.setChannel(channel);
		s.setMeasureType(type);
		s.setValidFrom(0L);
		s.setValidTill(start + 1000L * Q);
	}

	static Monitoring monitoring(int type, DBObject... objects) throws Exception {
		Monitoring m = new Monitoring(factory);
		m.setName("MRT-Monitoring " + System.nanoTime());
		m.setType(type);
		for (DBObject object : objects) {
			MonitoringObject o = m.createMonitoringObject();
			o.setName(object.getName());
			o.setDBObject(object);
		}
		m.store();
		monitorings.add(m);
		return Monitoring.get(factory, m.getid());
	}

	static String types(Monitoring m) throws Exception {
		String ret = "";
		for (MonitoringEvent e : m.monitoringEvents()) {
			ret += e.getType() + "@" + (e.getEventTime() - start) / Q + " ";
		}
		return ret.trim();
	}

	@AfterAll
	static void tearDown() throws Exception {
		String s = factory.getSchema();
		for (Monitoring m : monitorings) {
			exec("DELETE FROM " + s + ".monitoringevent WHERE MonitoringID=?", m.getid());
			exec("DELETE FROM " + s + ".monitoringobject WHERE MonitoringID=?", m.getid());
			exec("DELETE FROM " + s + ".monitoring WHERE MonitoringID=?", m.getid());
		}
		if (structure != null && structure.getid() > 0) {
			exec("DELETE FROM " + s + ".structuredatasource WHERE StructureID=?", structure.getid());
			exec("DELETE FROM " + s + ".structure WHERE StructureID=?", structure.getid());
		}
		for (MeasureType t : new MeasureType[] { type1, type2 }) {
			if (t != null && t.getid() > 0) {
				exec("DELETE FROM " + s + ".measuretype WHERE MeasureTypeID=?", t.getid());
			}
		}
		TestDevices.delete(factory, location, device, lateDevice, meterDevice);
	}

	static void exec(String sql, long id) throws Exception {
		factory.executeUpdate(sql, new Object[] { id });
	}

	/** a reading below minus the offset raises 20; the readings back in range give one OK (22) */
	@Test
	void sensorBreakThenOneOK() throws Exception {
		Monitoring m = monitoring(MonitoringType.SENSOR_CHANNEL, device.getChannel(1));
		new MonitorSensorChannel(m).execute();
		assertEquals("20@1 22@2", types(m));
	}

	/** the state follows the value above zero: -4.5, 1, 2 give ON at 1 and no OFF at 2 */
	@Test
	void channelStateFollowsValueAboveZero() throws Exception {
		Monitoring m = monitoring(MonitoringType.CHANNEL_STATE, device.getChannel(1));
		new MonitorChannelState(m).execute();
		assertEquals("8@2", types(m));
	}

	/** a fixed value outside the neighbours gives their mean, yet the next zero gets the fixed value */
	@Test
	void zeroCorrectionKeepsFixedValue() throws Exception {
		meterDevice = device("MRT-Meter", start - 2 * Q, new double[] { 100, 0, 200, 0, 600 });
		Channel meter = meterDevice.getChannel(1);
		meter.setType(Channel.TYPE_METERCOUNT);
		meter.store();
		Monitoring m = monitoring(MonitoringType.CHANNEL_ZERO, meter);
		m.setPara("CTF", true);
		m.setPara("CV", 500.0);
		m.store();
		new MonitorChannelZero(m).execute();
		String values = "";
		for (ChannelDataSet s : meterDevice.channelDataSets(1, start - 2 * Q, start + 4 * Q)) {
			values += (int) s.getCorrectedValue() + " ";
		}
		assertEquals("100 150 200 500 600", values.trim());
	}

	/** structures chosen in the selection are checked through their sources' measure types */
	@Test
	void relationOfStructureSources() throws Exception {
		Monitoring m = monitoring(MonitoringType.DEVICE_STRUCTURE_RELATION, structure);
		m.setPara("MEASURETYP_1", type1.getid());
		m.setPara("MEASURETYP_2", type2.getid());
		m.setPara("FUNCTION_1", 2);
		m.setPara("FUNCTION_2", 2);
		m.setPara("LIMES1", 60.0);
		m.setPara("LIMES2", 30.0);
		m.store();
		new MonitorRelation(m).execute();
		assertEquals("32@2", types(m));
	}

	/** a device already silent at the first run is reported with value 1 */
	@Test
	void eweMailReportsSilentDevice() throws Exception {
		Monitoring m = monitoring(MonitoringType.EWEMAIL, lateDevice);
		new MonitorEWEMail(m).execute();
		ArrayList<MonitoringEvent> events = new ArrayList<MonitoringEvent>(m.monitoringEvents());
		assertEquals(1, events.size());
		assertEquals(1.0, events.get(0).getValue(), 1e-9);
		assertEquals(lateDevice.getLastTimeStamp(), events.get(0).getEventTime());
	}
}
