package frontoffice.Database.ExImport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Factory;
import frontoffice.Database.Security.DBUser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Geräte-Export and -Import: dataset.txt holds one line per data set with each channel's data
 * once, and the import stores the same data sets for a new device of the location.
 */
public class ExportDeviceTest {

	static final long H = 3600000L;
	static DBFactory factory = null;
	static DeviceLocation location = null;
	static Device device = null;
	static Device imported = null;
	static long start = 0;

	@BeforeAll
	static void setUp() throws Exception {
		factory = Factory.getFactory("localhost", "webdb", "web", "web", "web");
		factory.setDBUser(DBUser.get(factory, 1L));
		location = new DeviceLocation(factory);
		location.setName("EDT-Location " + System.nanoTime());
		location.store();
		device = location.createDevice();
		device.setName("EDT-Device " + System.nanoTime());
		device.setPeriod(3600);
		device.setType(1);
		for (int nr = 1; nr <= 2; nr++) {
			Channel channel = device.createChannel();
			channel.setName("Kanal " + nr);
			channel.setChannelNr(nr);
			channel.setFactor(1.0);
		}
		device.store();

		Calendar c = Calendar.getInstance();
		c.set(2021, Calendar.MAY, 3, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		start = c.getTimeInMillis();
		DataPackage dataPackage = DataPackage.create(device);
		dataPackage.setPeriod(3600);
		for (int i = 1; i <= 3; i++) {
			DataPackageRow row = dataPackage.createRow(start + i * H);
			row.addValue(1, 10.0 * i);
			row.addValue(2, i);
		}
		factory.storeDataPackage(dataPackage);
		device = Device.get(factory, device.getid());
	}

	@AfterAll
	static void tearDown() throws Exception {
		for (Device d : new Device[] { device, imported }) {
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

	@Test
	void exportsEachDataSetOnceAndImportsIt() throws Exception {
		File zip = File.createTempFile("edt", ".zip");
		zip.deleteOnExit();
		// the dialog's preset: a second before the first data set up to the last one
		new ExportDevice(device, zip, device.getFirstTimeStamp() - 1000, device.getLastTimeStamp()).run();

		String data = null;
		try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null)
				if (entry.getName().equals("dataset.txt"))
					data = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertNotNull(data);
		String[] lines = data.trim().split("\r\n");
		assertEquals(3, lines.length);
		for (String line : lines)
			assertEquals(3, line.split("#").length, line);

		new ImportDevice(location, zip).run();
		imported = factory.findDevice(device.getName() + "_1");
		assertNotNull(imported);
		Object[] p = new Object[] { imported.getid() };
		assertEquals(3.0, factory.getSelectValue(
				"SELECT COUNT(*) FROM " + factory.getSchema() + ".dataset WHERE DeviceID=?", p));
		assertEquals(6.0, factory.getSelectValue("SELECT COUNT(*) FROM " + factory.getSchema() + ".channeldata c, "
				+ factory.getSchema() + ".dataset d WHERE d.datasetID=c.DataSetID AND d.DeviceID=?", p));
	}
}
