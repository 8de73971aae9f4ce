package frontoffice.Database.Service.ImportFaciliMessTec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobType;
import frontoffice.Database.Service.Job;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * FaciliMessTec month values (import type 2): the columns are found by the names of the first
 * row, so a meter without previous-year value is read like the others and each meter gets its
 * twelve month values.
 */
public class ImportFaciliMessTecMonthTest {

	DBFactory factory;
	File dir;
	ImportJob importJob;
	Job job;
	ArrayList<Device> devices = new ArrayList<Device>();

	@AfterEach
	void cleanUp() throws Exception {
		for (Device d : devices) {
			d.deleteParts();
			d.deleteFromDatabase();
		}
		if (job != null) {
			Object[] id = { job.getid() };
			factory.executeUpdate("DELETE FROM jobobject WHERE JobID=?", id);
			factory.executeUpdate("DELETE FROM joblog WHERE JobID=?", id);
			job.forceDelete();
		}
		if (importJob != null) importJob.forceDelete();
		Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()).forEach(File::delete);
	}

	@Test
	void importsEveryMeterByColumnName() throws Exception {
		factory = DBCallCenter.getCenter("localhost", "webdb", "web", "web").getFactory();
		dir = Files.createTempDirectory("facili").toFile();
		String meter = "" + (System.currentTimeMillis() % 100000000L);
		String other = "1" + meter;
		String header = "WgNr;Device;KFabNr454;KKundeNr201;ZDat205;ZUhr606;KMed787;CVStVl211;CVStL207;CVK1h202;KDimF786;"
				+ "ZDatStVl214;ZDatStL210;CBS204;ZDatSer788;CVJan221;CVFeb222;CVMar223;CVApr224;CVMai225;CVJun226;CVJul227;"
				+ "CVAug228;CVSept229;CVOkt230;CVNov231;CVDez232";
		String values = ";4711;15.11.2024;10:00;1;%s;120;130;m3;31.12.2022;31.12.2023;0;0;1;2;3;4;5;6;7;8;9;10;11;12\r\n";
		// the second meter has no previous-year value (CVStVl211 0)
		Files.writeString(new File(dir, "20241115 Haus.csv").toPath(), header + "\r\n"
				+ "1;2;" + meter + String.format(values, "100") + "3;4;" + other + String.format(values, "0"));
		importJob = new ImportJob(factory);
		importJob.setName("ImportFaciliMessTecMonthTest");
		importJob.setType(ImportJobType.TYPE_FACILIMESSTEC_MONATSWERTE);
		importJob.setSourceFolder(dir.getAbsolutePath());
		importJob.store();
		job = factory.createJob(importJob);
		job.store();

		importJob.execute();

		for (String name : new String[] { meter, other }) {
			Device device = Device.findByImportName(factory, name);
			if (device != null) devices.add(device);
		}
		assertEquals(2, devices.size(), "devices of the meters");
		for (Device device : devices) {
			double sum = 0;
			for (DataSet dataSet : device.dataSetsFillAll(0, System.currentTimeMillis())) {
				sum += dataSet.getChannelData(1).getValue();
			}
			assertEquals(78, sum, 0.001, "month values of meter " + device.getImportName());
		}
	}
}
