package frontoffice.Database.ExImport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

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

	static DBFactory factory = null;
	static DeviceLocation location = null;
	static Device device = null;
	static Device imported = null;
	static long start = 0;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		device = TestDevices.device(factory, "EDT", 3600, 2);
		location = device.getDeviceLocation();

		Calendar c = Calendar.getInstance();
		c.set(2021, Calendar.MAY, 3, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		start = c.getTimeInMillis();
		device = TestDevices.store(device, 3600, start, new double[] { 10, 20, 30 }, new double[] { 1, 2, 3 });
	}

	@AfterAll
	static void tearDown() throws Exception {
		TestDevices.delete(factory, location, device, imported);
	}

	/** the text of the export's dataset.txt entry */
	static String dataSets(File zip) throws Exception {
		String data = null;
		try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null)
				if (entry.getName().equals("dataset.txt"))
					data = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		return data;
	}

	@Test
	void exportsEachDataSetOnceAndImportsIt() throws Exception {
		File zip = File.createTempFile("edt", ".zip");
		zip.deleteOnExit();
		// the dialog's preset: a second before the first data set up to the last one
		new ExportDevice(device, zip, device.getFirstTimeStamp() - 1000, device.getLastTimeStamp()).run();

		String data = dataSets(zip);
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

	@Test
	void exportsNoDataSetAfterTheEnd() throws Exception {
		File zip = File.createTempFile("edt", ".zip");
		zip.deleteOnExit();
		// up to the second of the three data sets; the month chunk must stop at the end
		new ExportDevice(device, zip, start, start + 2 * 3600 * 1000L).run();

		String data = dataSets(zip);
		assertEquals(2, data.trim().split("\r\n").length);
	}
}
