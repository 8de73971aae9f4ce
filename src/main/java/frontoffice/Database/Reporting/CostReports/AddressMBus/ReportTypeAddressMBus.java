package frontoffice.Database.Reporting.CostReports.AddressMBus;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * Kundenbezogener Abrechnungsbericht fuer MBus.
 * Erbt von ReportType!
 */
public class ReportTypeAddressMBus
    extends ReportType
{
  private static final long serialVersionUID = -4295037929140575185L;

  /**
   * Construct a ReportTypeAddressMBus.
   *
   * @param factory DBFactory
   * @throws Exception
   */
  public ReportTypeAddressMBus(DBFactory factory)
      throws Exception
  {
    super(factory);
  }

  @Override
  public int getType()
  {
    return ADDRESS_MBUS;
  }

  /**
   * Return the SelectPanel Type.
   *
   * @return int
   */
  @Override
  public int getSelectPanelType()
  {
    return SELECT_TYPE_ADDRESS;
  }

  /**
   * Declares the Para-Panel type.
   *
   * @return int
   */
  @Override
  public int getParaPanelType()
  {
    return PARA_TYPE_ADDRESSBANK;
  }

  /** Name of the Report. ex: Summen Report */
  @Override
  public String getName()
  {
    return "MBus-Abrechnung";
  }

  /**
   * Defaults: one month period, from the first day of the previous month
   * till the first day of the current month.
   */
  @Override
  protected void initDefault(Report r)
  {
    // 30 × 86400 seconds. This matches the value ReportAddressMBus checks to shorten the date
    // format.
    r.setPeriod(2592000);
    r.setTimeType(Report.TIMETYPE_LASTMONTH);
    Calendar c = Calendar.getInstance();
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
    // Example: run on 15 March, this gives from = 1 February and till = 1 March, both at the day
    // start hour. Setting the day to 1 before moving the month keeps the start on the first of the
    // month.
    c.set(Calendar.DAY_OF_MONTH, 1);
    c.add(Calendar.MONTH, -1);
    r.setFromTime(c.getTimeInMillis());
    // till is one calendar month after from, so the span is 28 to 31 days, while the period stays
    // fixed at 30 days.
    c.add(Calendar.MONTH, 1);
    r.setTillTime(c.getTimeInMillis());
  }

  /**
   * Execute the report.
   *
   * @param l ReportListener progress-listener to be informed of progress.
   * @param report Report the report loaded from DB.
   * @return BasicReport
   * @throws Exception
   */
  @Override
  public BasicReport executeReport(ReportListener l,
                                   Report report) throws Exception
  {
    // The listener must be attached before execute() so that progress is reported to l.
    ReportAddressMBus r = null;
    checkDir(report);
    r = new ReportAddressMBus(report);
    r.setReportListener(l);
    r.execute();
    return r;
  }

  @Override
  public IJasperReport getJasperReport(Report report)
      throws Exception
  {
    // Returned unfilled; callers fill one address at a time through execute(int).
    IJasperReport r = new ReportAddressMBus(report);
    return r;
  }

  @Override
  public void printReport(ReportListener l, Report report,
                          Writer writer)
  {
    try
    {
      ReportAddressMBus r = new ReportAddressMBus(report);
      r.setReportListener(l);
      r.print(writer);
    }
    catch (Exception ex)
    {
      // Print errors are only logged; the caller gets no signal.
      ex.printStackTrace();
    }
  }

  /**
   * Not supported by this report type; always returns null.
   *
   * @param l ReportListener
   * @param report Report
   * @return JTable
   */
  @Override
  public JTable getJTable(ReportListener l, Report report)
  {
    JTable ret = null;
    Thread.dumpStack();
    return ret;
  }

  /**
   * Return true if implementation supports writeHTML.
   *
   * @return boolean
   */
  @Override
  public boolean canHTML()
  {
    // The enabled formats match the exports in ReportAddressMBus.execute(): HTML, XLS, PDF and
    // RTF. Any other file type falls back to HTML there.
    return true;
  }

  /**
   * Return true if implementation supports writeCSV.
   *
   * @return boolean
   */
  @Override
  public boolean canCSV()
  {
    return false;
  }

  /**
   * Return true if implementation supports writeExcel.
   *
   * @return boolean
   */
  @Override
  public boolean canEXCEL()
  {
    return true;
  }

  /**
   * Return true if implementation supports writeExcelXLSX.
   *
   * @return boolean
   */
  @Override
  public boolean canEXCEL_XLSX()
  {
    return false;
  }

  @Override
  public boolean canPDF()
  {
    return true;
  }

  @Override
  public boolean canRTF()
  {
    return true;
  }

  /**
   * Return true if implementation supports all reports in one file.
   *
   * @return boolean
   */
  @Override
  public boolean enableOneFile()
  {
    // execute() always writes one file per address, so combining them into one file is not
    // offered.
    return false;
  }

  /**
   * Return true if the GUI should start with <b>all reports in one file</b>
   * set.
   *
   * @return boolean
   */
  @Override
  public boolean setOneFile()
  {
    return false;
  }

  @Override
  public boolean isJasperReport()
  {
    return true;
  }

  /**
   * One might want to disable the period selection.
   *
   * @return boolean - return true if period selection should be disabled.
   */
  @Override
  public boolean disablePeriodSelect()
  {
    return false;
  }

  /**
   * Check the conditions to execute the given report of this type.
   *
   * @param f JFrame
   * @param report Report
   * @return JDialog null if all is ok; this implementation always returns null.
   */
  @Override
  public JDialog check(JFrame f, Report report)
  {
    return null;
  }

  /**
   * Returns the name of a demo report of this type.
   *
   * @return String the demo name
   */
  @Override
  public String getDemoName()
  {
    return "DemoMBusAbrechnung";
  }

  /**
   * Return true if implementation supports writeMail.
   *
   * @return boolean
   */
  @Override
  public boolean enableMail()
  {
    return true;
  }

  /**
   * Return true if implementation does not need a tillTime.
   *
   * @return boolean
   */
  @Override
  public boolean disableTillTime()
  {
    return false;
  }
}
