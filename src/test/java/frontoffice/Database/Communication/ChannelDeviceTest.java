package frontoffice.Database.Communication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Factory;
import frontoffice.TestDevices;
import frontoffice.Util.DateValue;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Locations, devices, channels and their values against the local webdb (user web/web).
 */
public class ChannelDeviceTest {

	static DBFactory factory = null;
	static DeviceLocation location = null;
	static Device device = null;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		location = new DeviceLocation(factory);
		location.setName("CDT-Location " + System.nanoTime());
		location.setCity("Teststadt");
		location.store();
		device = location.createDevice();
		device.setName("CDT-Device " + System.nanoTime());
		device.setPeriod(900);
		device.setType(1);
		for (int i = 1; i <= 2; i++) {
			Channel c = device.createChannel();
			c.setName("Kanal " + i);
			c.setChannelNr(i);
			c.setFactor(i == 1 ? 2.0 : 1.0);
			c.setOffset(i == 1 ? 1.0 : 0.0);
		}
		device.store();
	}

	@AfterAll
	static void tearDown() throws Exception {
		TestDevices.delete(factory, location, device);
	}

	/** Stored location, device and channels come back through the locationdevicechannel cache. */
	@Test
	void storeAndReloadThroughCache() throws Exception {
		factory.setLocationDeviceChannelHasToReload(true);
		ArrayList<LocationDeviceChannel> rows = new ArrayList<LocationDeviceChannel>();
		for (LocationDeviceChannel l : factory.locationDeviceChannels()) {
			if (l.getDevice().getid() == device.getid())
				rows.add(l);
		}
		assertEquals(2, rows.size());
		LocationDeviceChannel first = rows.get(0).getChannel().getChannelNr() == 1 ? rows.get(0) : rows.get(1);
		assertEquals(location.getName(), first.getDeviceLocation().getName());
		assertEquals("Teststadt", first.getCity());
		assertEquals(device.getName(), first.getDevice().getName());
		assertEquals(900, first.getDevice().getPeriod());
		assertEquals("Kanal 1", first.getChannel().getName());
		assertEquals(2.0, first.getChannel().getFactor(), 1e-9);
		assertEquals(1.0, first.getChannel().getOffset(), 1e-9);
		assertEquals(900, first.getChannel().getPeriod());

		Device cached = factory.getDeviceFromMap(device.getid());
		assertNotNull(cached);
		assertEquals(2, cached.channels().size());
		assertEquals("Kanal 2", cached.getChannel(2).getName());
		assertEquals(device.getName(), Device.get(factory, device.getid()).getName());
		assertEquals(2, Device.getAll(location).get(0).channels().size());
	}

	/** Values stored as a data package come back over a time range (from excluded, till included). */
	@Test
	void storeDataSetsAndReadValues() throws Exception {
		Calendar c = Calendar.getInstance();
		c.set(2020, Calendar.JANUARY, 10, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		long start = c.getTimeInMillis();
		DataPackage dataPackage = DataPackage.create(device);
		dataPackage.setPeriod(900);
		for (int i = 1; i <= 8; i++) {
			DataPackageRow row = dataPackage.createRow(start + i * 900000L);
			row.addValue(1, (double) i);
			row.addValue(2, 10.0 * i);
		}
		factory.storeDataPackage(dataPackage);

		Channel channel = Device.get(factory, device.getid()).getChannel(1);
		ArrayList<TimeValue> values = channel.timeValues(start + 900000L, start + 4 * 900000L);
		assertEquals(3, values.size());
		assertEquals(start + 2 * 900000L, values.get(0).getTime());
		assertEquals(2.0, values.get(0).getValue(), 1e-9);
		// corrected value = (value + offset) * factor
		assertEquals(6.0, values.get(0).getCorrectedValue(), 1e-9);
		assertEquals(start + 4 * 900000L, values.get(2).getTime());
		assertEquals(6.0 + 8.0 + 10.0, channel.getSum(start + 900000L, start + 4 * 900000L), 1e-9);
		// The chart table shows a quarter-hour work value as power (kWh * 4), an hour as its mean
		// power with the quarter-hour min/max.
		ArrayList<DateValue> dateValues = channel.dateValues(900, start + 900000L, start + 4 * 900000L, 0);
		assertEquals(6.0, dateValues.get(0).getCalcValue(), 1e-9);
		assertEquals(24.0, dateValues.get(0).getPowerValue(), 1e-9);
		DateValue hour = channel.dateValues(3600, start, start + 4 * 900000L, 0).get(0);
		assertEquals(4.0 + 6.0 + 8.0 + 10.0, hour.getPowerValue(), 1e-9);
		assertEquals(16.0, hour.getPowerMinValue(), 1e-9);
		assertEquals(40.0, hour.getPowerMaxValue(), 1e-9);

		TimeValue last = channel.getLastValue(start + 5 * 900000L + 1000);
		assertEquals(start + 5 * 900000L, last.getTime());
		assertEquals(start + 8 * 900000L, channel.getLastTimeStamp());
		assertNull(channel.getLastMeterCount(start + 8 * 900000L, start + 9 * 900000L));

		// The last stored row became the channel's last data.
		LastData lastData = channel.getLastData();
		assertEquals(8.0, lastData.getValue(), 1e-9);
		assertEquals(start + 8 * 900000L, lastData.getLastTime());
		// An older value does not replace it.
		channel.updateLastData(start, 99.0);
		assertEquals(8.0, channel.getLastData().getValue(), 1e-9);
		assertTrue(device.dataGaps(start, start + 8 * 900000L).isEmpty());
	}

	/** The device search shows a moved device under its new location once a reload is due. */
	@Test
	void deviceSearchFollowsMovedDevice() throws Exception {
		LocationFilter filter = new LocationFilter();
		filter.setDeviceName(device.getName());
		factory.setLocationDeviceChannelHasToReload(true);
		assertEquals(location.getName(), factory.locationDevices(filter).get(0).getDeviceLocation().getName());
		DeviceLocation other = new DeviceLocation(factory);
		other.setName("CDT-Other " + System.nanoTime());
		other.store();
		Device moved = Device.get(factory, device.getid());
		try {
			moved.setDeviceLocation(other);
			moved.store();
			factory.setLocationDeviceChannelHasToReload(true);
			assertEquals(other.getName(), factory.locationDevices(filter).get(0).getDeviceLocation().getName());
		} finally {
			moved.setDeviceLocation(location);
			moved.store();
			factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".devicelocation WHERE DeviceLocationID=?",
					new Object[] { other.getid() });
			factory.setLocationDeviceChannelHasToReload(true);
		}
	}

	/** A deleted device is only marked; it leaves the location and the cache, and the delete job removes it. */
	@Test
	void forceDeleteMarksDeviceUntilDeleteJob() throws Exception {
		Device d = location.createDevice();
		d.setName("CDT-Delete " + System.nanoTime());
		d.createChannel().setChannelNr(1);
		d.store();
		long id = d.getid();
		d.forceDelete();

		assertTrue(Device.get(factory, id).isToDelete());
		for (Device other : Device.getAll(location))
			assertTrue(other.getid() != id);
		assertEquals(1, Device.getAllDeleted(location).size());
		factory.setLocationDeviceChannelHasToReload(true);
		for (LocationDeviceChannel l : factory.locationDeviceChannels())
			assertTrue(l.getDevice().getid() != id);

		Device deleted = Device.getAllDeleted(location).get(0);
		deleted.deleteParts();
		deleted.deleteFromDatabase();
		assertNull(Device.get(factory, id));
		assertEquals(0, Channel.getAll(deleted).size());
	}

	/** A channel given to a new device with setDevice is stored with the device (device import). */
	@Test
	void setDeviceJoinsChannelToDevice() throws Exception {
		Device d = location.createDevice();
		d.setName("CDT-Import " + System.nanoTime());
		d.setPeriod(900);
		Channel c = new Channel(factory);
		c.setName("Kanal I");
		c.setChannelNr(1);
		c.setDevice(d);
		d.store();
		try {
			Device stored = Device.get(factory, d.getid());
			assertEquals(1, stored.channels().size());
			assertEquals("Kanal I", stored.getChannel(1).getName());
		} finally {
			d.deleteParts();
			d.deleteFromDatabase();
		}
	}

	/** A new channel of a device starts on medium 1, so its panel and chart have a unit. */
	@Test
	void newChannelStartsOnMediumOne() throws Exception {
		Channel c = new Channel(device);
		assertNotNull(c.getMedium());
		assertEquals(1, c.getMedium().getid());
		assertEquals(device.getPeriod(), c.getPeriod());
	}

	/** Top-level locations of the same name, one with a last name and one without, sort for the tree. */
	@Test
	void sortsLocationsOfSameNameWithAndWithoutLastName() throws Exception {
		DeviceLocation withLastName = new DeviceLocation(factory);
		withLastName.setName("CDT-Same");
		withLastName.setLastName("Meier");
		DeviceLocation withoutLastName = new DeviceLocation(factory);
		withoutLastName.setName("CDT-Same");
		withoutLastName.setLastName(null); // as read from a row whose LastName is NULL
		ArrayList<DeviceLocation> list = new ArrayList<DeviceLocation>();
		list.add(withoutLastName);
		list.add(withLastName);
		Factory.sortByNameAndCity(list);
		assertSame(withoutLastName, list.get(0));
		assertSame(withLastName, list.get(1));
	}
}
