/*
 * Runs the report attached to the job: the report type is looked up from the report's type code,
 * the report's last error is cleared and its data reloaded, then the type executes it with this
 * job.
 */
package frontoffice.Service;

import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Service.Job;

public class ReportJob extends BasicJob
{
  public ReportJob(Job job)
  {
    super(job);
  }

  public void execute() throws Exception
  {
    ReportType reportType = null;


    reportType = ReportType.get(job.getDBFactory(),job.getReport().getType());

    try
    {
      if(job.getReport() != null)
      {
        job.getReport().setLastError("");
        job.getReport().reload();
        reportType.execute(this,job.getReport());
      }
      else
      {
        FODebug.println("report null"+reportType.getName()+" "+job.getName()+"  ");
      }
    }
    catch(Exception ex)
    {
      // Logs the report and job details, then rethrows so the caller sees the failure.
      if(job!=null)
      {
        if(job.getReport()!=null)
          FODebug.println("Report:"+job.getReport().getType());
      }
      FODebug.println("reportType"+reportType+" "+job+"  ");
      throw ex;
    }
  }

}
