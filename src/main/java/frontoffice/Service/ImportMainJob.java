/*
 * Runs the import job attached to a job and then copies the import job's name onto the job when
 * the two differ, ignoring case.
 */
package frontoffice.Service;

import frontoffice.Database.FODebug;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.Job;

public class ImportMainJob extends BasicJob {

  public ImportMainJob( Job job ) {
    super( job );
  }

  public void execute() throws Exception {


    ImportJob importJob = null;
    try {
      importJob = job.getImportJob();
      importJob.execute();
      // Failures while syncing the name are recorded as the import job's last error and do not
      // fail the job; failures from the import itself are logged with both jobs and rethrown.
      try {
        if (job.getImportJob().getName() != null &&
            job.getName() != null) {
          try {
            // Reloads first so the name comparison uses the stored job.
            job.reload();
          } catch (Exception e) {
            e.printStackTrace();
          }
          if ( ! job.getName().equalsIgnoreCase(job.getImportJob().getName())) {
            job.setName(job.getImportJob().getName());
            job.store();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        importJob.setLastError(e);
      }
    }catch( Exception ex ) {
      FODebug.println("Job: "+job);
      if( job != null ) FODebug.println("ImportJob: "+job.getImportJob());
      FODebug.println("ImportJob: "+importJob);
      throw ex;
    }
    
  }

}
