/*
 * Defines the report type for structure data sources. It gives its type and panel constants, its
 * display and demo names, and the output formats and options it allows. Its defaults select last
 * month's range as one Excel file. It builds a ReportStructureDataSource either to run and return,
 * or to print to a writer.
 */
package frontoffice.Database.Reporting.Structure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * Define a structure data source report overview
 */
public class ReportTypeStructureDataSource extends ReportType {
  private static final long serialVersionUID = 6289461758349648616L;

  public ReportTypeStructureDataSource(DBFactory factory) throws Exception {
    super(factory);
  }

  @Override
  public int getType() {
    return STRUCTUREDATASOURCE;
  }

  @Override
  public int getSelectPanelType() {
    return SELECT_TYPE_STRUCTUREDATASOURCE;
  }
  
  @Override
  public int getParaPanelType() {
    return PARA_TYPE_STRUCTURESOURCE;
  }
  
  @Override
  public String getName() {
    return "Objektquellen";
  }

  @Override
  public String getDemoName() {
    return "DemoObjektquellen";
  }

  @Override
  protected void initDefault(Report r) {
    // 24 * 3600 = 86400, the number of seconds in one day.
    r.setPeriod(24 * 3600);
    r.setTimeType(Report.TIMETYPE_LASTMONTH);
    r.setOneFile(true);
    // Default range: the whole previous month, starting at the day start hour
    Calendar c = Calendar.getInstance();
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
    c.set(Calendar.DAY_OF_MONTH, 1);
    c.add(Calendar.MONTH, -1);
    r.setFromTime(c.getTimeInMillis());
    c.add(Calendar.MONTH, 1);
    r.setTillTime(c.getTimeInMillis());
    
    // Excel is the default output. canEXCEL returns true for this type.
    r.setFileType(Report.FILETYPE_EXCEL);
  }
  
  @Override
  public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
    ReportStructureDataSource r = null;
    // checkDir runs before the report object is built. Exceptions from it, from construction or
    // from execute reach the caller.
    checkDir(report);
    r = new ReportStructureDataSource(report);
    r.setReportListener(listener);
    r.execute();
    return r;
  }

  @Override
  public void printReport(ReportListener listener, Report report, Writer writer) {
    try {
      ReportStructureDataSource r = new ReportStructureDataSource(report);
      r.setReportListener(listener);
      // Prints without calling execute. Exceptions are caught and their stack trace printed, so
      // the caller gets no error back.
      r.print(writer);
    } catch (Exception ex) {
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
    // HTML, CSV and both Excel formats are allowed; PDF and RTF are not.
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
    return false;
  }

  @Override
  public boolean canRTF() {
    return false;
  }

  @Override
  public boolean enableOneFile() {
    // The one-file option is offered, and initDefault turns it on, while setOneFile answers false.
    return true;
  }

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
    // No check dialog is shown before running this type.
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
