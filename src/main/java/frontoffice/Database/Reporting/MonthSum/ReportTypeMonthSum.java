/*
 * Registers the month-sum report with the reporting framework. It gives the report its name,
 * answers the capability and panel queries, and supplies defaults for the previous calendar year.
 * It creates a ReportMonthSum to run or print a report.
 */
package frontoffice.Database.Reporting.MonthSum;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.File;
import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeMonthSum extends ReportType {
  private static final long serialVersionUID = 6289461758349648616L;

  public ReportTypeMonthSum(DBFactory factory) throws Exception {
    super(factory);
  }

  @Override
  public int getType() {
    return MONTH_SUM;
  }
  
  @Override
  public int getSelectPanelType() {
    return SELECT_TYPE_STRUCTURE_MEASURE_CLEARING;
  }
  
  @Override
  public int getParaPanelType() {
    return PARA_TYPE_SUM_FROM_TILL;
  }

  @Override
  public String getName() {
    return "Monatssummen";
  }

  @Override
  public String getDemoName() {
    return "DemoMonatssummen";
  }
  
  /**
   * Example: run in any month, from becomes the first of January at midnight of the previous year
   * and till the first of January of the running year, so the whole previous year is covered.
   * Excel is the default output, with a month period and the year time type.
   */
  @Override
  protected void initDefault(Report r){
    r.setPeriod(2592000);
    r.setTimeType(Report.TIMETYPE_YEAR);

    // default: the previous calendar year
    Calendar c = Calendar.getInstance();
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.HOUR_OF_DAY, 0);

    c.set(Calendar.MONTH, Calendar.JANUARY);
    c.set(Calendar.DAY_OF_MONTH, 1);
    c.add(Calendar.YEAR, -1);
    r.setFromTime(c.getTimeInMillis());

    c.add(Calendar.YEAR, 1);
    r.setTillTime(c.getTimeInMillis());
    
    r.setFileType(Report.FILETYPE_EXCEL);
  }
  
  @Override
  public BasicReport executeReport(ReportListener reportListener, Report report) throws Exception {
    ReportMonthSum r = null;
    // A missing folder is rejected here before the report is built, which matches the
    // constructor's own check.
    if (report.getDirName() != null && report.getDirName().length() > 0 && !(new File(report.getDirName()).exists())) {
      throw new Exception("Folder: " + report.getDirName() + " not exists");
    }
    r=new ReportMonthSum(report);
    r.setReportListener(reportListener);
    r.execute();
    return r;
  }

  @Override
  public void printReport(ReportListener reportListener, Report report, Writer writer) {
    try {
      // Construction and printing errors are only printed, so the writer may receive nothing.
      ReportMonthSum r = new ReportMonthSum(report);
      r.setReportListener(reportListener);
      r.print(writer);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public JTable getJTable(ReportListener reportListener, Report report) {
    // Prints the current stack trace and returns null, so no Swing table is available.
    JTable ret = null;
    Thread.dumpStack();
    return ret;
  }
  
  @Override
  public boolean canHTML() {
    return true;
  }
  
  @Override
  public boolean canCSV() {
    return true;
  }
  
  @Override
  public boolean canEXCEL() {
    return true;
  }
  
  @Override
  public boolean canEXCEL_XLSX() {
    return true;
  }
  
  /**
   * HTML, CSV and both Excel types are offered; PDF and RTF are not.
   */
  @Override
  public boolean canPDF() {
    return false;
  }
  
  @Override
  public boolean canRTF() {
    return false;
  }

  @Override
  public boolean enableOneFile() {
    return false;
  }

  /**
   * Unlike the month-peak type, both setOneFile and disablePeriodSelect answer false here.
   */
  @Override
  public boolean setOneFile() {
    return false;
  }
  
  @Override
  public boolean disablePeriodSelect() {
    return false;
  }
  
  @Override
  public JDialog check(JFrame frame, Report report) {
    return null;
  }

  @Override
  public boolean enableMail() {
    return true;
  }

  @Override
  public boolean disableTillTime() {
    return false;
  }

}
