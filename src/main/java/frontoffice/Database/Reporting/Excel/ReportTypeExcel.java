/*
 * Registers the Excel template report with the reporting framework: channel and measure-object
 * selection, a template parameter panel, and .xls as the only output. initDefault() presets the
 * last full calendar month, a single file and the Excel type. executeReport() and printReport()
 * both check the folder before building a ReportExcel.
 */
package frontoffice.Database.Reporting.Excel;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Serializable;
import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeExcel extends ReportType implements Serializable
{
  private static final long serialVersionUID = -667135198388955621L;
  public ReportTypeExcel(DBFactory inter) throws Exception
  {
    super(inter);
  }

  public int getType()
  {
    return EXCEL_TEMPLATE;
  }

  public String getName()
  {
    return "Excel Template";
  }

  public int getSelectPanelType()
  {
    return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
  }

  public int getParaPanelType()
  {
    return PARA_TYPE_EXCEL_TEMPLATE;
  }

  /**
   * Example: run on 15 March with a day start hour of 6, the from time is 1 February at 06:00:00
   * and the till time is 1 March at 06:00:00.
   */
  protected void initDefault(Report r)
  {
    r.setPeriod(3600);
    r.setTimeType(Report.TIMETYPE_LASTMONTH);
    r.setOneFile(true);

    Calendar c = Calendar.getInstance();

    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
    // Day 1 is set before the month is moved back, so the step back never starts from a day the
    // previous month lacks.
    c.set(Calendar.DAY_OF_MONTH, 1);
    c.add(Calendar.MONTH, -1);

    r.setFromTime(c.getTimeInMillis());
    // One month forward from the start gives the first day of the current month, so the window
    // covers exactly the previous month.
    c.add(Calendar.MONTH, 1);
    r.setTillTime(c.getTimeInMillis());
    r.setFileType(Report.FILETYPE_EXCEL);
    r.setOneFile(true);
  }

  public BasicReport executeReport(ReportListener rs, Report report) throws Exception
  {
    ReportExcel r = null;

    checkDir(report);

    r = new ReportExcel(report);
    r.setReportListener(rs);
    r.execute();

    return(r);
  }

  /**
   * Unlike the event type, the folder is checked before printing, so a bad folder stops the print;
   * the error is only printed.
   */
  public void printReport(ReportListener rs, Report report, Writer writer)
  {
    try
    {
      checkDir(report);

      ReportExcel r = new ReportExcel(report);
      r.setReportListener(rs);

      r.print(writer);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Prints the current stack trace and returns null.
   */
  public JTable getJTable(ReportListener rs, Report report)
  {
    JTable ret = null;
    Thread.dumpStack();

    return(ret);
  }

  /**
   * Only .xls is offered; canEXCEL_XLSX() below also returns false.
   */
  public boolean canHTML()
  {
    return false;
  }

  public boolean canCSV()
  {
    return false;
  }

  public boolean canEXCEL()
  {
    return true;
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
    return true;
  }

  public boolean setOneFile()
  {
    return false;
  }

  public boolean disablePeriodSelect()
  {
    return false;
  }

  public JDialog check(JFrame frame, Report report)
  {
    return null;
  }

  public String getDemoName()
  {
    return "DemoExcelTemplate";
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
