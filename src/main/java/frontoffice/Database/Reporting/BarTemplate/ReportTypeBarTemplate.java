/*
 * Describes the bar-chart report type to the reporting framework: its type code, selection and
 * parameter panels, names, defaults for new reports and supported outputs. Running, printing and
 * Jasper previews each build a new ReportBarTemplate for the given Report. Output flags allow
 * HTML, Excel (XLS), PDF, RTF and mail, but not CSV or XLSX.
 */
package frontoffice.Database.Reporting.BarTemplate;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeBarTemplate extends ReportType {
  private static final long serialVersionUID = -4295037929140575185L;

  public ReportTypeBarTemplate(DBFactory factory) throws Exception {
    super(factory);
  }

  @Override
  public int getType() {
    return BARTEMPLATE;
  }

  @Override
  public int getSelectPanelType() {
    return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
  }

  @Override
  public int getParaPanelType() {
     return PARA_TYPE_TEMPLATE;
   }


  @Override
  public String getName() {
    return "BarChart";
  }

  @Override
  public String getDemoName() {
    return "DemoBarChart";
  }

  /**
   * Defaults to the previous full calendar month, sampled daily and exported to Excel. For
   * example, on 15 March: seconds and minutes are cleared, the hour is set to the day-start hour
   * and the date to the 1st, giving 1 March. Going back a month gives 1 February as fromTime, and
   * adding one back gives 1 March as tillTime.
   */
  @Override
  protected void initDefault(Report r) {
    r.setPeriod(86400);
    r.setTimeType(Report.TIMETYPE_LASTMONTH);
    java.util.Calendar c = java.util.Calendar.getInstance();
    c.set(java.util.Calendar.SECOND, 0);
    c.set(java.util.Calendar.MINUTE, 0);
    c.set(java.util.Calendar.HOUR_OF_DAY,
          FODate.getDayStartHour());
    c.set(java.util.Calendar.DATE, 1);
    c.add(java.util.Calendar.MONTH, -1);
    r.setFromTime(c.getTimeInMillis());
    c.add(java.util.Calendar.MONTH, 1);
    r.setTillTime(c.getTimeInMillis());
    r.setFileType(Report.FILETYPE_EXCEL);

  }

  @Override
  public BasicReport executeReport(ReportListener listener, Report report) throws
      Exception {
    // Runs the report synchronously. The listener is attached before execute() so that progress
    // reaches it, and checkDir also runs again inside the constructor.
    ReportBarTemplate r = null;
    checkDir(report);
    r = new ReportBarTemplate(report);
    r.setReportListener(listener);
    r.execute();
    return r;
  }

  @Override
  public IJasperReport getJasperReport(Report report) throws Exception {
    // Returns an unexecuted instance; the caller drives it through getObjectCount() and
    // execute(int).
    ReportBarTemplate r = new ReportBarTemplate(report);
    return r;
  }

  @Override
  public void printReport(ReportListener listener, Report report, Writer
                          writer) {
    try {
      // Exceptions from construction or printing are printed and not passed to the caller.
      ReportBarTemplate r = new ReportBarTemplate(report);
      r.setReportListener(listener);
      r.print(writer);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public JTable getJTable(ReportListener listener, Report report) {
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
    return false;
  }

  @Override
  public boolean canEXCEL() {
    return true;
  }

  @Override
  public boolean canEXCEL_XLSX() {
    return false;
  }

  @Override
  public boolean canPDF() {
    return true;
  }

  @Override
  public boolean canRTF() {
    return true;
  }

  @Override
  public boolean enableOneFile() {
    return false;
  }

  @Override
  public boolean disablePeriodSelect() {
    return false;
  }

  @Override
  public boolean disableTillTime() {
    return false;
  }

  @Override
  public boolean setOneFile() {
    return false;
  }

  @Override
  public boolean isJasperReport() {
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
}
