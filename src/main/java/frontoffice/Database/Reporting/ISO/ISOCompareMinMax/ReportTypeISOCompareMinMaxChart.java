/*
 * Declares the report type that registers the ISO min/max comparison chart with the reporting
 * framework. It reports its own type, its selection and parameter panel kinds, its names and a
 * default monthly job starting at 00:00. It seeds new reports with defaults and builds a
 * ReportISOCompareMinMaxChart for execution, Jasper export or printing. It offers HTML, Excel, PDF
 * and RTF output, has no table view and allows mail.
 */
package frontoffice.Database.Reporting.ISO.ISOCompareMinMax;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Service.Job;

import java.io.File;
import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

/** Class for a user defined report type, the methods defined are used to
    parameter and to identify the report and to execute the report.
 */
public class ReportTypeISOCompareMinMaxChart extends ReportType
{
  private static final long serialVersionUID = -4295037929140575185L;

  public ReportTypeISOCompareMinMaxChart(DBFactory factory) throws Exception {
    super(factory);
  }

  public int getType() { return ISO_COMPARE_MIN_MAX_CHART; }

  public int getSelectPanelType() { return SELECT_TYPE_CHANNEL_MEASURE_OBJECT; }

  public int getParaPanelType() { return PARA_TYPE_LOGO_MIN_MAX; }

  public String getName() { return "ISO CompareMinMaxChart"; }

  public String getDemoName() { return "DemoISOCompareMinMaxChart"; }

  public int getDefaultJobType() { return Job.JOB_MONTHLY; }

  public int getDefaultJobStartHour() {
    return 0;
  }

  public int getDefaultJobStartMinute() {
    return 0;
  }


  /** Defaults: weekly period, previous month as time range */
  protected void initDefault(Report r) {
    r.setPeriod(604800); // 60*60*24*7
    r.setTimeType(Report.TIMETYPE_LASTMONTH);
    // Clearing second, minute and hour and setting day 1 gives midnight on the first of the
    // current month. Stepping back one month gives the from time, and stepping forward again gives
    // the till time, so a run in month M yields the range from the first of M-1 up to the first of
    // M.
    Calendar c=Calendar.getInstance();
    c.set(Calendar.SECOND,0);
    c.set(Calendar.MINUTE,0);
    c.set(Calendar.HOUR_OF_DAY,0);
    c.set(Calendar.DAY_OF_MONTH,1);
    c.add(Calendar.MONTH,-1);
    r.setFromTime(c.getTimeInMillis());
    c.add(Calendar.MONTH,1);
    r.setTillTime(c.getTimeInMillis());
    r.setFileType(Report.FILETYPE_PDF);
  }

  /** After evaluation of execution type the report is executed
      with given parameter.
      @return the executed report */
  public BasicReport executeReport(ReportListener listener, Report report) throws Exception
  {
    ReportISOCompareMinMaxChart r = null;

    // The folder is only checked when a non-empty name is set; a null or empty name skips the
    // check entirely.
    if (report.getDirName()!=null &&
        report.getDirName().length()>0)
    {
      if (!(new File(report.getDirName()).exists()))
      {
        throw new Exception("Folder: "+report.getDirName()+" not exists");
      }
    }


    r = new ReportISOCompareMinMaxChart( report);

    // The listener is attached before execute() runs, and the executed report object is what the
    // caller receives.
    r.setReportListener( listener);

    r.execute();

    return r;
  }


   public IJasperReport getJasperReport(Report report) throws Exception
   {
     // Returns the report unexecuted and without a listener; unlike executeReport, no folder check
     // is made here.
     ReportISOCompareMinMaxChart r = new ReportISOCompareMinMaxChart(report);
     return r;
   }



  public void printReport( ReportListener listener,Report report, Writer writer) {
    try {
      // Any exception while building or printing is only printed to the error stream, so the
      // caller gets no sign that writing to writer failed.
      ReportISOCompareMinMaxChart r = new ReportISOCompareMinMaxChart(report);
      r.setReportListener(listener);
      r.print(writer);
     
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }


  /** Table view is not supported; returns null. */
 public JTable getJTable( ReportListener listener, Report report) { JTable ret=null; Thread.dumpStack(); return ret; }



  /** possible file formats */
  public boolean canHTML() { return true; }
  /**
   * CSV and XLSX are switched off, while HTML, Excel, PDF and RTF are offered.
   */
  public boolean canCSV() { return false; }
  public boolean canEXCEL() { return true; }
  public boolean canEXCEL_XLSX() { return false; }
  public boolean canPDF() { return true; }
  public boolean canRTF() { return true; }

  /**
   * Output cannot be merged into one file, and both the period selection and the till time stay
   * editable.
   */
  public boolean enableOneFile() { return false; }
  public boolean setOneFile() { return false; }
  public boolean disablePeriodSelect() { return false; }
  public boolean disableTillTime() { return false; }
  
  public boolean isJasperReport() { return true; }

  /**
   * No check dialog is shown before this report runs.
   */
  public JDialog check(JFrame frame, Report report) { return null; }

  public boolean enableMail() { return true; }

}
