package frontoffice.Service;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringType;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobException;

/**
 * Runs the monitoring of a job through its monitoring type.
 */
public class MonitoringJob extends BasicJob implements MonitoringListener {

	int lastPercent = -1;

	public MonitoringJob(Job job) {
		super(job);
	}

	@Override
	public void execute() throws Exception {
		Monitoring monitoring = job.getMonitoring();
		if (monitoring == null) {
			throw new JobException("Monitoring for Job:" + job.getid() + " is null");
		}
		monitoring.reload();
		MonitoringType monitoringType = MonitoringType.get(getFactory(), monitoring.getType());
		if (monitoringType == null) {
			throw new JobException("Monitoring type " + monitoring.getType() + " for Job:" + job.getid() + " is unknown");
		}
		write("Monitoring: " + monitoring.getName());
		lastPercent = -1;
		monitoringType.execute(monitoring, this);
	}

	/**
	 * Passes each new percentage of the monitor's progress to the write listener.
	 */
	public void monitorProgress(int percent) {
		if (percent != lastPercent) {
			lastPercent = percent;
			write(percent + "%");
		}
	}
}
