package frontoffice.Database.Monitoring.ReCollection;

/**
 * The last run and the period (ms) of the reading job of a device.
 */
public class JobInfo {

	long lastTime = 0;
	long jobPeriod = 0;

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public long getJobPeriod() {
		return jobPeriod;
	}

	public void setJobPeriod(long jobPeriod) {
		this.jobPeriod = jobPeriod;
	}
}
