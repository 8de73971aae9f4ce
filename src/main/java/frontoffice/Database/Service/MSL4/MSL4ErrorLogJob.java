package frontoffice.Database.Service.MSL4;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobType;
import frontoffice.Database.Service.JobLog;
import frontoffice.Database.json.JSONArray;
import frontoffice.Database.json.JSONObject;
import frontoffice.Database.json.JSONTokener;
import frontoffice.Service.MSL4.MSl4AlertReader;

/**
 * Once an hour asks every MSL4 logger of an import job of type 9 for its error log (GetErrorLog:
 * "errors" with deviceid, retrycount, statuserror and timestamp since the last check) and writes
 * each entry with a status error into the log of the import job.
 */
public class MSL4ErrorLogJob extends Thread {

	DBFactory factory = null;
	boolean active = true;
	long lastCheck = 0;

	public MSL4ErrorLogJob(DBFactory factory) {
		super("MSL4ErrorLogJob");
		this.factory = factory;
		setPriority(Thread.MIN_PRIORITY);
	}

	@Override
	public void run() {
		lastCheck = System.currentTimeMillis() - 3600000L;
		while (active) {
			long now = System.currentTimeMillis();
			try {
				for (ImportJob importJob : factory.importJobs()) {
					if (importJob.getType() == ImportJobType.TYPE_MSL4) check(importJob, lastCheck);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lastCheck = now;
			try {
				sleep(3600000L);
			} catch (InterruptedException e) {
			}
		}
	}

	public void check(ImportJob importJob, long from) {
		try {
			MSl4AlertReader reader = new MSl4AlertReader(importJob.getSourceHost(), importJob.getSourcePort());
			reader.login();
			JSONObject para = new JSONObject();
			para.put("pSessionID", reader.getSessionID());
			para.put("pFrom", from);
			JSONObject answer = new JSONObject(new JSONTokener(reader.send("GetErrorLog", para.toString())));
			JSONArray a = answer.getJSONArray("errors");
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				if (o.optLong("statuserror", 0) > 0) {
					importJob.writeLog(JobLog.ERROR, "MSL4 Gerät " + o.optLong("deviceid", 0) + " Status " + o.optLong("statuserror", 0) + " Versuche " + o.optLong("retrycount", 0));
				}
			}
		} catch (Exception e) {
			FODebug.p("MSL4ErrorLog " + importJob.getSourceHost() + ": " + e.getMessage());
		}
	}

	public void stopIt() {
		active = false;
		interrupt();
	}
}
