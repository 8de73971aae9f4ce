package frontoffice.Service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Monitoring.MonitoringType;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobType;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * One job of each type stored in the job table, due since its last run three days ago, is run by
 * the scheduler and leaves its result and a finished entry in the job log.
 */
public class JobThreadTest {

	static DBFactory factory;
	ArrayList<DBObject> toDelete = new ArrayList<DBObject>();
	ArrayList<File> dirs = new ArrayList<File>();

	@BeforeAll
	static void connect() throws Exception {
		factory = DBCallCenter.getCenter("localhost", "webdb", "web", "web").getFactory();
	}

	@AfterEach
	void cleanUp() throws Exception {
		for (int i = toDelete.size() - 1; i >= 0; i--) {
			try {
				DBObject o = toDelete.get(i);
				Object[] id = { o.getid() };
				if (o instanceof Job) {
					factory.executeUpdate("DELETE FROM joblog WHERE JobID=?", id);
					factory.executeUpdate("DELETE FROM jobobject WHERE JobID=?", id);
				} else if (o instanceof Monitoring) {
					factory.executeUpdate("DELETE FROM monitoringevent WHERE MonitoringID=?", id);
					factory.executeUpdate("DELETE FROM monitoringobject WHERE MonitoringID=?", id);
				} else if (o instanceof Report) {
					factory.executeUpdate("DELETE FROM reportobject WHERE ReportID=?", id);
				}
				if (o instanceof Device) {
					((Device) o).deleteParts();
					((Device) o).deleteFromDatabase();
				} else {
					o.forceDelete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		for (File d : dirs) {
			Files.walk(d.toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()).forEach(File::delete);
		}
	}

	File tempDir() throws Exception {
		File d = Files.createTempDirectory("jobthreadtest").toFile();
		dirs.add(d);
		return d;
	}

	/** a daily job of the type at 00:00, active, last run three days ago */
	Job createJob(int type) throws Exception {
		Job job = new Job(factory);
		job.setType(type);
		job.setPeriod(Job.JOB_DAILY);
		job.setHour(0);
		job.setMinute(0);
		job.setIsActive(true);
		return job;
	}

	/** stores the job, runs the scheduler once and waits for the job of its type */
	void run(Job job) throws Exception {
		job.store();
		toDelete.add(job);
		job.setLastTime(System.currentTimeMillis() - 3 * 86400000L);
		JobThread jobThread = new JobThread(factory);
		jobThread.checkJobs();
		JobRunThread runThread = jobThread.runMap.get(job.getType());
		assertNotNull(runThread, "no job of type " + job.getType() + " started");
		assertEquals(job.getid(), runThread.getBasicJob().job.getid());
		runThread.join(300000);
		job.reload();
		boolean finished = false;
		for (JobLog log : job.jobLogs()) {
			if (log.getType() == JobLog.JOB_END) finished = true;
		}
		assertTrue(finished, "job log has no end entry");
		assertTrue(job.getLastTime() > System.currentTimeMillis() - 600000L);
		assertTrue(job.getNextTime() > System.currentTimeMillis());
	}

	Device createDevice(String name) throws Exception {
		Device device = factory.getDefaultDeviceLocation().createDevice();
		device.setName(name);
		device.setImportName(name);
		device.setPeriod(900);
		device.store();
		toDelete.add(device);
		return device;
	}

	@Test
	void reportJobWritesFile() throws Exception {
		File dir = tempDir();
		Report report = ReportType.get(factory, 19).createReport();
		toDelete.add(report);
		report.setName("JobThreadTest Geräte");
		report.setDirName(dir.getAbsolutePath());
		report.setFileType(Report.FILETYPE_CSV);
		report.setOneFile(true);
		report.store();
		ReportObject reportObject = report.createReportObject();
		reportObject.setDBObject(createDevice("JobThreadTestReport" + System.currentTimeMillis()));
		reportObject.store();
		toDelete.add(reportObject);
		Job job = createJob(Job.JOBTYPE_REPORT);
		job.setReport(report);
		run(job);
		assertTrue(dir.listFiles().length > 0, "no report file written");
	}

	@Test
	void importJobStoresDataSets() throws Exception {
		File dir = tempDir();
		String name = "JobThreadTestFW" + System.currentTimeMillis();
		Files.writeString(new File(dir, name + ".txt").toPath(),
				"Strom;Gas\r\n1;2\r\n01.03.2024 00:15:00;1,5;2,5\r\n01.03.2024 00:30:00;1,75;2,75\r\n");
		ImportJob importJob = new ImportJob(factory);
		importJob.setName(name);
		importJob.setType(ImportJobType.TYPE_FO);
		importJob.setSourceFolder(dir.getAbsolutePath());
		importJob.store();
		toDelete.add(importJob);
		Job job = createJob(Job.JOBTYPE_IMPORTJOB);
		job.setImportJob(importJob);
		try {
			run(job);
		} finally {
			Device device = Device.findByImportName(factory, name);
			if (device != null) toDelete.add(device);
		}
		Device device = Device.findByImportName(factory, name);
		assertNotNull(device, "no device created");
		assertEquals(2, device.channels().size());
		assertEquals(2, device.dataSetsFillAll(0, System.currentTimeMillis()).size());
		assertEquals(1, job.jobObjects().size());
	}

	@Test
	void deviceReadJobImportsFolder() throws Exception {
		File dir = tempDir();
		Files.writeString(new File(dir, "werte.xml").toPath(),
				"<?xml version=\"1.0\"?>\n<werte>\n"
						+ "<row><zeit>2024-03-01 00:15:00</zeit><Strom unit=\"kWh\">1.5</Strom></row>\n"
						+ "<row><zeit>2024-03-01 00:30:00</zeit><Strom unit=\"kWh\">2.5</Strom></row>\n</werte>\n");
		Device device = createDevice("JobThreadTestRead" + System.currentTimeMillis());
		device.setImportDir(dir.getAbsolutePath());
		device.store();
		Job job = createJob(Job.JOBTYPE_READDEVICE);
		job.setDevice(device);
		run(job);
		device.reload();
		Channel channel = device.getChannel(1);
		assertNotNull(channel, "no channel created");
		assertEquals("Strom", channel.getName());
		assertEquals(2, device.dataSetsFillAll(0, System.currentTimeMillis()).size());
	}

	@Test
	void monitoringJobRuns() throws Exception {
		Device device = createDevice("JobThreadTestGap" + System.currentTimeMillis());
		Monitoring monitoring = MonitoringType.get(factory, MonitoringType.DATAGAP).createMonitoring();
		toDelete.add(monitoring);
		monitoring.setName("JobThreadTest Datenlücken");
		monitoring.store();
		MonitoringObject monitoringObject = monitoring.createMonitoringObject();
		monitoringObject.setDBObject(device);
		monitoringObject.store();
		Job job = createJob(Job.JOBTYPE_MONITORING);
		job.setMonitoring(monitoring);
		run(job);
	}
}
