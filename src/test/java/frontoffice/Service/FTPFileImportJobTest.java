package frontoffice.Service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobType;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobLog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The two FTP jobs, stored in the job table and run by the scheduler, fetch their files from an
 * FTP server on this machine (Apache FtpServer on a free loopback port) and store the values.
 */
public class FTPFileImportJobTest {

	static DBFactory factory;
	static FtpServer server;
	static File home;
	static int port;
	ArrayList<DBObject> toDelete = new ArrayList<DBObject>();

	@BeforeAll
	static void start() throws Exception {
		factory = DBCallCenter.getCenter("localhost", "webdb", "web", "web").getFactory();
		home = Files.createTempDirectory("ftphome").toFile();
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		listenerFactory.setPort(port);
		serverFactory.addListener("default", listenerFactory.createListener());
		UserManager userManager = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("fotest");
		user.setPassword("fotest");
		user.setHomeDirectory(home.getAbsolutePath());
		user.setAuthorities(List.<Authority>of(new WritePermission()));
		userManager.save(user);
		serverFactory.setUserManager(userManager);
		server = serverFactory.createServer();
		server.start();
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
		Files.walk(home.toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()).forEach(File::delete);
	}

	@AfterEach
	void cleanUp() throws Exception {
		for (int i = toDelete.size() - 1; i >= 0; i--) {
			DBObject o = toDelete.get(i);
			// a deadlock with another writer of webdb is tried again
			for (int t = 0; t < 3; t++) {
				try {
					delete(o);
					break;
				} catch (Exception e) {
					e.printStackTrace();
					Thread.sleep(1000);
				}
			}
		}
	}

	void delete(DBObject o) throws Exception {
		Object[] id = { o.getid() };
		if (o instanceof Job) {
			factory.executeUpdate("DELETE FROM joblog WHERE JobID=?", id);
			factory.executeUpdate("DELETE FROM jobobject WHERE JobID=?", id);
		}
		if (o instanceof Device) {
			((Device) o).deleteParts();
			((Device) o).deleteFromDatabase();
		} else {
			o.forceDelete();
		}
	}

	/** stores a daily job, due since three days, runs the scheduler once and waits for the job */
	void run(Job job) throws Exception {
		job.setPeriod(Job.JOB_DAILY);
		job.setIsActive(true);
		job.store();
		toDelete.add(job);
		job.setLastTime(System.currentTimeMillis() - 3 * 86400000L);
		JobThread jobThread = new JobThread(factory);
		jobThread.checkJobs();
		JobRunThread runThread = jobThread.runMap.get(job.getType());
		assertNotNull(runThread, "no job of type " + job.getType() + " started");
		runThread.join(120000);
		boolean finished = false;
		for (JobLog log : job.jobLogs()) {
			if (log.getType() == JobLog.JOB_END) finished = true;
		}
		assertTrue(finished, "job log has no end entry");
	}

	@Test
	void deviceReadJobImportsFTPFolder() throws Exception {
		Files.writeString(new File(home, "werte.xml").toPath(),
				"<?xml version=\"1.0\"?>\n<werte>\n"
						+ "<row><zeit>2024-03-01 00:15:00</zeit><Strom unit=\"kWh\">1.5</Strom></row>\n"
						+ "<row><zeit>2024-03-01 00:30:00</zeit><Strom unit=\"kWh\">2.5</Strom></row>\n</werte>\n");
		Device device = factory.getDefaultDeviceLocation().createDevice();
		String name = "FTPTestRead" + System.currentTimeMillis();
		device.setName(name);
		device.setImportName(name);
		device.setPeriod(900);
		device.setFTPHost("localhost");
		device.setFTPPort(port);
		device.setFTPUser("fotest");
		device.setFTPPassword("fotest");
		device.store();
		toDelete.add(device);
		Job job = new Job(factory);
		job.setType(Job.JOBTYPE_READDEVICE);
		job.setDevice(device);
		try {
			run(job);
		} finally {
			new File(home, "werte.xml").delete();
		}
		device.reload();
		Channel channel = device.getChannel(1);
		assertNotNull(channel, "no channel created");
		assertEquals("Strom", channel.getName());
		assertEquals(2, device.dataSetsFillAll(0, System.currentTimeMillis()).size());
		assertEquals(1, job.jobObjects().size());
	}

	/** one folder per device, one file per channel and hour, each folder read from the login folder */
	@Test
	void hourFilesImportJobImportsFTPFolders() throws Exception {
		String name = "FTPTestHour" + System.currentTimeMillis();
		String[] devices = { name + "A", name + "B" };
		for (String d : devices) {
			File folder = new File(home, d);
			folder.mkdir();
			Files.writeString(new File(folder, "Strom_2024_03_01_10.txt").toPath(), "00:15;1,5\r\n00:30;2,5\r\n");
		}
		ImportJob importJob = new ImportJob(factory);
		importJob.setName(name);
		importJob.setType(ImportJobType.TYPE_FTP_HOUR_FILES);
		importJob.setSourceHost("localhost");
		importJob.setSourcePort(port);
		importJob.setSourceUser("fotest");
		importJob.setSourcePassword("fotest");
		importJob.store();
		toDelete.add(importJob);
		Job job = new Job(factory);
		job.setType(Job.JOBTYPE_IMPORTJOB);
		job.setImportJob(importJob);
		try {
			run(job);
		} finally {
			for (String d : devices) {
				Device device = factory.findDevice(d);
				if (device != null) toDelete.add(device);
			}
		}
		for (String d : devices) {
			Device device = factory.findDevice(d);
			assertNotNull(device, "no device created for the folder " + d);
			Channel channel = device.getChannel("Strom");
			assertNotNull(channel, "no channel created for the file");
			ArrayList<Double> values = new ArrayList<Double>();
			for (DataSet dataSet : device.dataSets()) {
				values.add(dataSet.getChannelData(channel.getChannelNr()).getValue());
			}
			assertEquals(List.of(1.5, 2.5), values);
		}
		assertEquals(2, job.jobObjects().size());
	}
}
