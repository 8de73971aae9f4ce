package frontoffice.Service;

import frontoffice.Database.Communication.Computer;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Toolbox;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Scheduler of the service: loads the internal jobs (type above 0) of the job table, keeps one
 * BasicJob per job and starts each due job in a JobRunThread. Jobs of one type run one after
 * another, so at most one JobRunThread per type is active. Jobs assigned to another computer or
 * outside their validity window are skipped.
 */
public class JobThread extends Thread {

	/** pause between two checks in ms */
	public static long CHECK_TIME = 30000L;

	DBFactory factory = null;
	boolean active = true;
	Computer computer = null;
	HashMap<Long, BasicJob> jobMap = new HashMap<Long, BasicJob>();
	HashMap<Integer, JobRunThread> runMap = new HashMap<Integer, JobRunThread>();

	public JobThread(DBFactory factory) {
		super("JobThread");
		this.factory = factory;
	}

	@Override
	public void run() {
		initComputer();
		while (active) {
			try {
				checkJobs();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				sleep(CHECK_TIME);
			} catch (InterruptedException e) {
			}
		}
		for (JobRunThread t : runMap.values()) {
			t.getBasicJob().stopIt();
		}
	}

	/**
	 * The own computer, looked up as JobStarter does; it stays null for "localhost".
	 */
	void initComputer() {
		try {
			InetAddress inetAddress = Toolbox.getHost();
			if (!inetAddress.getHostName().equalsIgnoreCase("localhost"))
				computer = factory.findComputer(inetAddress.getHostName(), inetAddress.getHostAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads the job list and starts per type the first due job while no job of that type runs.
	 */
	public synchronized void checkJobs() throws Exception {
		HashMap<Long, BasicJob> newMap = new HashMap<Long, BasicJob>();
		ArrayList<BasicJob> list = new ArrayList<BasicJob>();
		for (Job job : Job.getAllWhithType(factory)) {
			BasicJob basicJob = jobMap.get(job.getid());
			if (basicJob == null) {
				if (!job.isActive() || !isJobForComputer(job.getComputer())) continue;
				try {
					basicJob = createBasicJob(job);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (basicJob == null) continue;
			}
			newMap.put(job.getid(), basicJob);
			list.add(basicJob);
		}
		jobMap = newMap;
		for (BasicJob basicJob : list) {
			if (!active) break;
			int type = basicJob.job.getType();
			JobRunThread running = runMap.get(type);
			if (running != null && running.isActive()) continue;
			if (basicJob.isRunning()) continue;
			if (System.currentTimeMillis() < basicJob.getNextTime()) continue;
			if (!basicJob.job.isActiveAtDate(System.currentTimeMillis())) continue;
			FODebug.println("JobThread start: " + basicJob.getName());
			JobRunThread jobRunThread = new JobRunThread(basicJob);
			runMap.put(type, jobRunThread);
			jobRunThread.start();
		}
	}

	/**
	 * The BasicJob for a job by its type, as the job state dialog dispatches it; null if the job
	 * lacks its report, monitoring, import job or device, or the type is not run here.
	 */
	public static BasicJob createBasicJob(Job job) throws Exception {
		BasicJob basicJob = null;
		if (job.getType() == Job.JOBTYPE_REPORT) {
			if (job.getReport() != null) basicJob = new ReportJob(job);
		} else if (job.getType() == Job.JOBTYPE_MONITORING) {
			if (job.getMonitoring() != null) basicJob = new MonitoringJob(job);
		} else if (job.getType() == Job.JOBTYPE_IMPORTJOB) {
			if (job.getImportJob() != null) basicJob = new ImportMainJob(job);
		} else if (job.getType() == Job.JOBTYPE_READDEVICE) {
			Device device = job.getDevice();
			if (device == null) return null;
			if (device.getImportDir() != null && device.getImportDir().length() > 0) {
				basicJob = new FileImportJob(job);
			} else if (device.getFTPHost() != null && device.getFTPHost().length() > 0) {
				basicJob = new FTPFileImportJob(job);
			} else if (device.getSourceHost() != null && device.getSourceHost().length() > 0) {
				if (device.getType() == 21) basicJob = new HEXISDeviceJob(job);
				else if (device.getType() == 102) basicJob = new ProEnergyDeviceJob(job);
				else if (device.getType() == 60) basicJob = new FC4DeviceJob(job);
				else if (device.getType() == 100) basicJob = new CECDeviceJob(job);
				else if (device.getType() == 101) basicJob = new PCPDeviceJob(job);
				else if (device.getType() == 103) basicJob = new FORemoteDeviceJob(job);
				else basicJob = new FillDeviceGapJob(job);
			}
		}
		return basicJob;
	}

	boolean isJobForComputer(Computer c) {
		return c == null || c.equals(computer);
	}

	public void stopIt() {
		active = false;
		interrupt();
	}
}
