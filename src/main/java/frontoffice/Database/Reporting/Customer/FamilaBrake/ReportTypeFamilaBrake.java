/*
 * Declares a CSV-only report type, supplies its default settings and capability flags, and hands
 * running and printing to ReportFamilaBrake. executeReport checks the directory, builds the
 * report, attaches the listener and runs it on the calling thread, then returns the finished
 * instance. printReport builds a fresh instance and prints it to the given writer, catching and
 * printing any failure instead of throwing it.
 */
package frontoffice.Database.Reporting.Customer.FamilaBrake;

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

public class ReportTypeFamilaBrake extends ReportType
{
  private static final long serialVersionUID = -4012291183636203005L;

  public ReportTypeFamilaBrake(DBFactory factory)
    throws Exception
  {
    super(factory);
  }

  public int getType() {
    return FAMILA_BRAKE;
  }

  public int getCustomerType()
  {
    return 100;
  }

  public int getSelectPanelType()
  {
    return SELECT_TYPE_STUCTURE_MEASURE_CHANNEL;
  }

  public int getParaPanelType()
  {
    return PARA_TYPE_NONE;
  }

  public String getName() {
    return "Retail Store Export";
  }

  public String getDemoName() {
    return null;
  }

  /**
   * The defaults are a period of 900, the last-day time type, one CSV file and one day. Calendar
   * fields 13, 12 and 11 are SECOND, MINUTE and HOUR_OF_DAY, so the clock is set to the day-start
   * hour on the full hour.
   */
  protected void initDefault(Report r)
  {
    r.setPeriod(900);
    r.setTimeType(Report.TIMETYPE_LASTDAY);
    r.setOneFile(true);
    Calendar c = Calendar.getInstance();
    c.set(13, 0);
    c.set(12, 0);
    c.set(11, FODate.getDayStartHour());
    // Field 6 is DAY_OF_YEAR. Run on day D, the start becomes D minus 2 at the day-start hour and
    // the end one day later, D minus 1, which gives a one-day window.
    c.add(6, -2);
    r.setFromTime(c.getTimeInMillis());
    c.add(6, 1);
    r.setTillTime(c.getTimeInMillis());
    r.setFileType(Report.FILETYPE_CSV);
    r.setDays(1);
  }

  public BasicReport executeReport(ReportListener listener, Report report)
    throws Exception
  {
    ReportFamilaBrake r = null;
    checkDir(report);
    r = new ReportFamilaBrake(report);
    r.setReportListener(listener);
    // Failures while writing or mailing are recorded on the report through setLastError rather
    // than thrown; only directory and constructor failures propagate.
    r.execute();
    return r;
  }

  public void printReport(ReportListener listener, Report report, Writer writer)
  {
    try
    {
      ReportFamilaBrake r = new ReportFamilaBrake(report);
      r.setReportListener(listener);

      r.print(writer);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public JTable getJTable(ReportListener listener, Report report)
  {
    JTable ret = null;
    // Prints the current stack trace and returns null, so no table view is produced.
    Thread.dumpStack();
    return ret;
  }

  public boolean canHTML()
  {
    return false;
  }

  public boolean canCSV()
  {
    return true;
  }

  public boolean canEXCEL()
  {
    return false;
  }

  public boolean canEXCEL_XLSX()
  {
    return false;
  }

  public boolean canPDF()
  {
    return false;
  }

  public boolean canRTF()
  {
    return false;
  }

  public boolean enableOneFile()
  {
    // Returns false while setOneFile returns true, which matches initDefault turning one-file mode
    // on.
    return false;
  }

  public boolean setOneFile()
  {
    return true;
  }

  public boolean disablePeriodSelect()
  {
    return false;
  }

  public JDialog check(JFrame frame, Report report)
  {
    return null;
  }

  public boolean enableMail()
  {
    return true;
  }

  public boolean disableTillTime()
  {
    return false;
  }
}
