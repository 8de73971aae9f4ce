/*
 * Takes the next waiting job request from the database, builds the device-specific job for it and
 * runs it directly, storing the request's status before and after. Request selection also does
 * periodic housekeeping: expired requests are marked failed and requests older than one day are
 * deleted. The device type code decides which job class reads the device; requests for devices
 * without a source host or with another type code get no job and are skipped.
 */
package frontoffice.Service;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobRequest;

import java.util.Calendar;

public class JobRequestHandler {

  DBFactory factory = null;

  /**
   * Counts getNextJob calls; housekeeping runs on the first call and on every hundredth.
   */
  int count = 0;

  public JobRequestHandler(DBFactory factory) {
    this.factory = factory;
  }

  public void doNextJob() {

    BasicJob basicJob = getNextJob();
    if( basicJob != null ) {
      FODebug.println("doNextJob basicJob:"+basicJob);
      try {
        // Status is set to work and stored before the job starts; it becomes ready only if
        // startJobDirect returns, and failed on any exception.
        basicJob.getJobRequest().setStatus(JobRequest.STATUS_WORK);
        basicJob.getJobRequest().store();
        basicJob.startJobDirect();
        basicJob.getJobRequest().setStatus( JobRequest.STATUS_READY );
        basicJob.getJobRequest().store();
      }catch( Exception e ) {
        try {
          basicJob.getJobRequest().setStatus( JobRequest.STATUS_FAILED );
          basicJob.getJobRequest().store();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        e.printStackTrace();
      }
    }
  }

  private BasicJob getNextJob() {

    count++;

    BasicJob basicJob = null;
    // 10*60*1000*60 is 36,000,000 ms, so requests older than ten hours count as expired.
    long minTime = System.currentTimeMillis()- 10*60*1000*60;
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(System.currentTimeMillis());
    c.add(Calendar.DAY_OF_YEAR,-1);
    long delTime = c.getTimeInMillis();

    DBObjectList<JobRequest> delList = new DBObjectList<JobRequest>();
    try {
      if( count == 1 || count % 100 == 0 ) {
        for( JobRequest jobRequest: factory.jobRequests( 1, 2 ) ) {
          if( jobRequest.getTimeStamp() < minTime ) {
            jobRequest.setStatus(JobRequest.STATUS_FAILED);
            jobRequest.store();
          }
          if( jobRequest.getTimeStamp() < delTime ) {
            delList.add(jobRequest);
          }
        }
        for( JobRequest jobRequest: factory.jobRequests( ) ) {
          if( jobRequest.getTimeStamp() < delTime ) {
            delList.add(jobRequest);
          }
        }
        delList.removeAll();
      }
      // The first request that is not expired and maps to a job is returned with the request
      // attached; expired ones are marked failed, and ones that map to no job are left unchanged.
      DBObjectList<JobRequest> list = factory.jobRequests( 1, 1 );
      for( JobRequest jobRequest: list ) {
        if( jobRequest.getTimeStamp() < minTime ) {
          jobRequest.setStatus(JobRequest.STATUS_FAILED);
          jobRequest.store();
          continue;
        }
        basicJob = getJob(jobRequest);
        if( basicJob != null ) {
          basicJob.setJobRequest(jobRequest);
          return  basicJob;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return basicJob;
  }

  private BasicJob getJob( JobRequest jobRequest ) throws Exception {
    BasicJob basicJob = null;
    Job job = null;

    long from = jobRequest.getFromTime();
    long till = jobRequest.getTillTime();

    Device device = jobRequest.getDevice();
	  // Only devices with a non-empty source host get a job; each job class receives the request's
	  // window unchanged.
	  if( device.getSourceHost() != null && device.getSourceHost().length() > 0 ) {
	    if( device.getType() == 21 ) {
        job = device.getJob(Job.JOBTYPE_READDEVICE);
        basicJob = new HEXISDeviceJob( job, from, till );
	    }else
	    if( device.getType() == 102 ) {
		    job = device.getJob(Job.JOBTYPE_READDEVICE);
		    basicJob = new ProEnergyDeviceJob(job, from, till);
	    }else if (device.getType() == 60) {
        job = device.getJob(Job.JOBTYPE_READDEVICE);
        basicJob = new FC4DeviceJob(job, from, till);
	    }else if (device.getType() == 100) {
		    job = device.getJob(Job.JOBTYPE_READDEVICE);
		    basicJob = new CECDeviceJob(job, from, till);
	    }else if (device.getType() == 101) {
		    job = device.getJob(Job.JOBTYPE_READDEVICE);
		    basicJob = new PCPDeviceJob(job, from, till);
	    }else if (device.getType() == 103) {
		    job = device.getJob(Job.JOBTYPE_READDEVICE);
		    basicJob = new FORemoteDeviceJob(job, from, till);

	    }
	  }

    return basicJob;
  }

  public static void main( String [] args ) {

  }

}
