package frontoffice.Database.Reporting;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.Medium;
import frontoffice.TestDevices;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

/**
 * Test data for the report tests on the local webdb: one device with one electricity channel
 * (hourly period) holding the value 1.0 for every hour of January and February 2020, so January
 * sums to 744 and February to 696. Reports are stored in the database and write to a temporary
 * folder; everything is removed again by delete().
 */
public class ReportTestData
{
	public DBFactory factory = null;
	public DeviceLocation location = null;
	public Device device = null;
	public Channel channel = null;
	public File dir = null;
	public long january = 0;
	public long february = 0;
	public long march = 0;
	Report report = null;

	public ReportTestData(String name) throws Exception
	{
		factory = TestDevices.factory();
		// the electricity medium of the seeded database
		Medium medium = factory.getMedium(Medium.STROM);
		location = new DeviceLocation(factory);
		location.setName(name + "-Ort " + System.nanoTime());
		location.store();
		device = location.createDevice();
		device.setName(name + "-Geraet");
		device.setShortName("ZP" + (System.nanoTime() % 100000));
		device.setPeriod(3600);
		device.setType(1);
		channel = device.createChannel();
		channel.setName("Kanal 1");
		channel.setChannelNr(1);
		channel.setFactor(1.0);
		channel.setMedium(medium);
		device.store();

		Calendar c = Calendar.getInstance();
		c.set(2020, Calendar.JANUARY, 1, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		january = c.getTimeInMillis();
		c.add(Calendar.MONTH, 1);
		february = c.getTimeInMillis();
		c.add(Calendar.MONTH, 1);
		march = c.getTimeInMillis();
		DataPackage dataPackage = DataPackage.create(device);
		dataPackage.setPeriod(3600);
		for (long t = january + 3600000L; t <= march; t += 3600000L)
		{
			DataPackageRow row = dataPackage.createRow(t);
			row.addValue(1, 1.0);
		}
		factory.storeDataPackage(dataPackage);
		channel = Device.get(factory, device.getid()).getChannel(1);
		dir = Files.createTempDirectory("reporttest").toFile();
	}

	/**
	 * A stored report of the type over January and February 2020 (monthly period) with the given
	 * objects, writing the file type into the temporary folder.
	 */
	public Report createReport(ReportType type, int fileType, DBObject... objects) throws Exception
	{
		report = type.createReport();
		report.setName("Test " + type.getName() + " " + System.nanoTime());
		report.setDirName(dir.getAbsolutePath());
		report.setFileType(fileType);
		report.setPeriod(2592000);
		report.setTimeType(Report.TIMETYPE_FREE);
		report.setFromTime(january);
		report.setTillTime(march);
		for (DBObject o : objects)
		{
			report.createReportObject().setDBObject(o);
		}
		report.store();
		return report;
	}

	/**
	 * The files the report wrote, searched in the folder and its subfolders.
	 */
	public File[] files(String suffix)
	{
		return Files.isDirectory(dir.toPath()) ? listFiles(dir, suffix) : new File[0];
	}

	static File[] listFiles(File dir, String suffix)
	{
		java.util.ArrayList<File> list = new java.util.ArrayList<File>();
		for (File f : dir.listFiles())
		{
			if (f.isDirectory()) list.addAll(java.util.Arrays.asList(listFiles(f, suffix)));
			else if (f.getName().endsWith(suffix)) list.add(f);
		}
		return list.toArray(new File[0]);
	}

	/**
	 * Compiles the template of the source class from its .jrxml into the test class folder when
	 * the build has not put the .jasper on the class path (runs outside Maven).
	 */
	public static void ensureJasper(Class<?> sourceClass) throws Exception
	{
		ClassLoader loader = ReportTestData.class.getClassLoader();
		String jasper = ReportSource.getJasperURL(sourceClass);
		if (loader.getResource(jasper) != null) return;
		File root = new File(ReportTestData.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File target = new File(root, jasper);
		target.getParentFile().mkdirs();
		try (java.io.InputStream in = loader.getResourceAsStream(ReportSource.getJrxmlURL(sourceClass)))
		{
			net.sf.jasperreports.engine.JasperCompileManager.compileReportToStream(in, new java.io.FileOutputStream(target));
		}
	}

	public void delete() throws Exception
	{
		if (report != null && report.getid() > 0)
		{
			for (ReportObject o : report.reportObjects()) o.delete();
			report.delete();
		}
		TestDevices.delete(factory, location, device);
		if (dir != null) deleteDir(dir);
	}

	static void deleteDir(File f)
	{
		if (f.isDirectory()) for (File c : f.listFiles()) deleteDir(c);
		f.delete();
	}
}
