/*
 * Registers the month-peak report with the reporting framework. It gives the report its name,
 * answers the capability and panel queries, and supplies default times. It creates a
 * ReportMonthPeak to run or print a report.
 */
package frontoffice.Database.Reporting.MonthPeak;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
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

public class ReportTypeMonthPeak extends ReportType {
  private static final long serialVersionUID = -8815849654230976054L;

  public ReportTypeMonthPeak(DBFactory factory) throws Exception {
    super(factory);
  }

  @Override
  public int getType() {
    return MONTH_PEAK;
  }
  
  @Override
  public int getSelectPanelType() {
    return SELECT_TYPE_STRUCTUREDATASOURCE;
  }
  
  @Override
  public int getParaPanelType() {
    return PARA_TYPE_NONE;
  }

  @Override
  public String getName() {
    return "Monatsspitzen";
  }

  @Override
  public String getDemoName() {
    return "DemoMonatsspitzen";
  }
  
  /**
   * The defaults cover the current calendar year: from the first of January at the configured day
   * start hour to the same moment a year later, with a month period and the last-month time type.
   */
  @Override
  protected void initDefault(Report r) {
    r.setPeriod(2592000);
    r.setTimeType(Report.TIMETYPE_LASTMONTH);
    Calendar c = Calendar.getInstance();
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
    c.set(Calendar.DAY_OF_MONTH, 1);
    c.set(Calendar.MONTH, Calendar.JANUARY);
    r.setFromTime(c.getTimeInMillis());

    c.add(Calendar.YEAR, 1);
    r.setTillTime(c.getTimeInMillis());
  }
  
  @Override
  public BasicReport executeReport(ReportListener reportListener, Report report) throws Exception {
    ReportMonthPeak r = null;
    // This check runs before the constructor, so a missing folder fails here and the constructor's
    // own mkdirs is never reached through this path.
    if (report.getDirName() != null && report.getDirName().length() > 0 && !(new File(report.getDirName()).exists())) {
      throw new Exception("Folder: " + report.getDirName() + " not exists");
    }
    r=new ReportMonthPeak(report);
    r.setReportListener(reportListener);
    r.execute();
    return r;
  }

  @Override
  public void printReport(ReportListener reportListener, Report report, Writer writer) {
    try {
      // Construction and printing errors are only printed, so the writer may receive nothing.
      ReportMonthPeak r = new ReportMonthPeak(report);
      r.setReportListener(reportListener);
      r.print(writer);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public JTable getJTable(ReportListener reportListener, Report report) {
    // Prints the current stack trace and returns null, so no Swing table is offered.
    JTable ret = null;
    Thread.dumpStack();
    return ret;
  }
  
  /**
   * The can flags below offer HTML, CSV, both Excel types and PDF, but not RTF.
   */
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
  
  @Override
  public boolean canPDF() {
    return true;
  }
  
  @Override
  public boolean canRTF() {
    return false;
  }

  @Override
  public boolean enableOneFile() {
    return false;
  }

  @Override
  public boolean setOneFile() {
    return true;
  }
  
  @Override
  public boolean disablePeriodSelect() {
    return true;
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
