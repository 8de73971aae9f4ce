package frontoffice.Database.Service.ImortEWESAP;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobType;
import frontoffice.Database.Service.Job;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * EWE-SAP import (type 12): the readings of several measuring points of one technical place at
 * the same time go into one data set of its device, each on its own channel.
 */
public class ImportEWESAPJobTest {

	DBFactory factory;
	File dir;
	ImportJob importJob;
	Job job;
	Device device;

	@AfterEach
	void cleanUp() throws Exception {
		if (device != null) {
			device.deleteParts();
			device.deleteFromDatabase();
		}
		if (job != null) {
			Object[] id = { job.getid() };
			factory.executeUpdate("DELETE FROM jobobject WHERE JobID=?", id);
			factory.executeUpdate("DELETE FROM joblog WHERE JobID=?", id);
			job.forceDelete();
		}
		if (importJob != null) {
			factory.executeUpdate("DELETE FROM devicelocation WHERE ImportName=?", new Object[] { "ImportJob_" + importJob.getid() });
			importJob.forceDelete();
		}
		Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()).forEach(File::delete);
	}

	/**
	 * Imports a file of the header and the given rows, with %1$s standing for a new technical
	 * place, and returns the first data set of that place's device.
	 */
	DataSet importRows(String rows) throws Exception {
		factory = DBCallCenter.getCenter("localhost", "webdb", "web", "web").getFactory();
		dir = Files.createTempDirectory("ewesap").toFile();
		String place = "TP-" + (System.currentTimeMillis() % 100000000L);
		Files.writeString(new File(dir, "sap.csv").toPath(), "Technischer Platz;Bezeichnung;Messwert;Einheit;Datum;Uhrzeit\n"
				+ String.format(rows, place));
		importJob = new ImportJob(factory);
		importJob.setName("ImportEWESAPJobTest");
		importJob.setType(ImportJobType.TYPE_EWE_SAP);
		importJob.setSourceFolder(dir.getAbsolutePath());
		importJob.store();
		job = factory.createJob(importJob);
		job.store();

		importJob.execute();

		device = Device.findByImportName(factory, place);
		assertNotNull(device, "the data rows of the file are not imported");
		return device.dataSets(0, System.currentTimeMillis()).get(0);
	}

	@Test
	void readingsOfOneTimeShareTheDataSet() throws Exception {
		DataSet dataSet = importRows("%1$s;Gaszaehler;1234,5;m3;01.03.2024 00:00:00;06:00:00\n"
				+ "%1$s;Stromzaehler;77;kWh;01.03.2024 00:00:00;06:00:00\nEnde;;;;;\n");
		assertEquals(1234.5, dataSet.getChannelData(device.getChannel("Gaszaehler").getChannelNr()).getValue(), 0.001);
		assertEquals(77, dataSet.getChannelData(device.getChannel("Stromzaehler").getChannelNr()).getValue(), 0.001);
	}

	@Test
	void aFileWithOneDataRowIsImported() throws Exception {
		DataSet dataSet = importRows("%1$s;Gaszaehler;1234,5;m3;01.03.2024 00:00:00;06:00:00\n");
		assertEquals(1234.5, dataSet.getChannelData(device.getChannel("Gaszaehler").getChannelNr()).getValue(), 0.001);
	}

	@Test
	void aReadingWithThousandsDotIsImported() throws Exception {
		DataSet dataSet = importRows("%1$s;Gaszaehler;1.234,5;m3;01.03.2024 00:00:00;06:00:00\n");
		assertEquals(1234.5, dataSet.getChannelData(device.getChannel("Gaszaehler").getChannelNr()).getValue(), 0.001);
	}
}
