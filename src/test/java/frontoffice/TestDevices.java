package frontoffice;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Factory;
import frontoffice.Database.Security.DBUser;

/**
 * Test fixture shared by the database tests: the factory of the local webdb (user web/web) as
 * user 1, a stored location, a stored device of it and a data package of rows for the device.
 */
public class TestDevices {

	public static DBFactory factory() throws Exception {
		DBFactory factory = Factory.getFactory("localhost", "webdb", "web", "web", "web");
		factory.setDBUser(DBUser.get(factory, 1L));
		return factory;
	}

	/** A stored location named "prefix-Location" and a unique number. */
	public static DeviceLocation location(DBFactory factory, String prefix) throws Exception {
		DeviceLocation location = new DeviceLocation(factory);
		location.setName(prefix + "-Location " + System.nanoTime());
		location.store();
		return location;
	}

	/**
	 * A stored device of type 1 named "prefix-Device" and a unique number, in a new location, with
	 * the channels 1 to channels named "Kanal i" and factor 1.0.
	 */
	public static Device device(DBFactory factory, String prefix, int period, int channels) throws Exception {
		Device device = location(factory, prefix).createDevice();
		device.setName(prefix + "-Device " + System.nanoTime());
		device.setPeriod(period);
		device.setType(1);
		for (int i = 1; i <= channels; i++) {
			Channel c = device.createChannel();
			c.setName("Kanal " + i);
			c.setChannelNr(i);
			c.setFactor(1.0);
		}
		device.store();
		return device;
	}

	/**
	 * Stores values[ch][i - 1] as the value of channel ch + 1 at start + i periods and returns the
	 * device read again.
	 */
	public static Device store(Device device, int period, long start, double[]... values) throws Exception {
		DataPackage dataPackage = DataPackage.create(device);
		dataPackage.setPeriod(period);
		for (int i = 1; i <= values[0].length; i++) {
			DataPackageRow row = dataPackage.createRow(start + i * period * 1000L);
			for (int ch = 0; ch < values.length; ch++)
				row.addValue(ch + 1, values[ch][i - 1]);
		}
		device.getDBFactory().storeDataPackage(dataPackage);
		return Device.get(device.getDBFactory(), device.getid());
	}

	/**
	 * Deletes the stored devices with their parts and data, then the location, and has the device
	 * tree reloaded.
	 */
	public static void delete(DBFactory factory, DeviceLocation location, Device... devices) throws Exception {
		for (Device d : devices) {
			if (d != null && d.getid() > 0) {
				d.deleteParts();
				d.deleteFromDatabase();
			}
		}
		if (location != null && location.getid() > 0)
			factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".devicelocation WHERE DeviceLocationID=?",
					new Object[] { location.getid() });
		factory.setLocationDeviceChannelHasToReload(true);
	}
}
