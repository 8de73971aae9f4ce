/*
 * Registers the "Karlsruhe Objekte" variant, which runs the same ReportKarlsruhe builder as
 * ReportTypeKarlsruhe and shares its panels and customer type. It differs in its defaults, which
 * preset the previous calendar month as an Excel file, and in not offering XLSX. executeReport and
 * printReport create a new ReportKarlsruhe on each call, so no report state is kept between runs.
 */
package frontoffice.Database.Reporting.Customer.Karlsruhe;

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

public class ReportTypeKarlsruheObjekte extends ReportType
{
  private static final long serialVersionUID = 6289561758349648616L;

  public ReportTypeKarlsruheObjekte(DBFactory factory) throws Exception
  {
    super(factory);
  }
  
  @Override
  public int getType()
  {
    return KARLSRUHE_OBJEKTE;
  }
  
	@Override
	public int getCustomerType()
  {
    return 60;
  }
  
  @Override
  public int getSelectPanelType()
  {
    return SELECT_TYPE_STRUCTURE;
  }
  
  @Override
  public int getParaPanelType()
  {
    return PARA_TYPE_KARLSRUHE;
  }

  @Override
  public String getName()
  {
    return "Karlsruhe Objekte";
  }
  
  @Override
  public String getDemoName()
  {
    return "DemoKarlsruheObjekte";
  }

  // Vorgabe: letzter Monat als Excel-Datei
  @Override
  protected void initDefault(Report r)
  {
    r.setPeriod(2592000);
    r.setTimeType(Report.TIMETYPE_LASTMONTH);
    r.setOneFile(true);
    
    // The range runs from day 1 of the previous month to day 1 of the current month, both at
    // FODate.getDayStartHour with minutes and seconds set to zero. Example: for a run in any day
    // of month M, from is day 1 of M-1 and till is day 1 of M. In January, Calendar.add rolls from
    // back into December of the prior year.
    Calendar c = Calendar.getInstance();
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
    // Setting day 1 before the month arithmetic keeps add from clamping; otherwise day 31 minus
    // one month would land on the last day of a shorter month.
    c.set(Calendar.DATE, 1);
    c.add(Calendar.MONTH, -1);
    r.setFromTime(c.getTimeInMillis());
    // till is derived by adding one month to from, so the window always covers exactly one
    // calendar month.
    c.add(Calendar.MONTH, 1);
    r.setTillTime(c.getTimeInMillis());

    r.setFileType(Report.FILETYPE_EXCEL);
  }

  
  @Override
  public BasicReport executeReport(ReportListener listener, Report report) throws Exception
  {
    ReportKarlsruhe r = null;
    checkDir(report);
    r = new ReportKarlsruhe(report);
    r.setReportListener(listener);
    r.execute();
    return r;
  }

  @Override
  public void printReport(ReportListener listener, Report report, Writer writer)
  {
    try
    {
      ReportKarlsruhe r = new ReportKarlsruhe(report);
      r.setReportListener(listener);
      r.print(writer);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  @Override
  public JTable getJTable(ReportListener listener, Report report)
  {
    JTable ret = null;
    // As in ReportTypeKarlsruhe, this prints the stack trace and returns null instead of a table.
    Thread.dumpStack();
    return ret;
  }

  @Override
  public boolean canHTML()
  {
    return true;
  }

  @Override
  public boolean canCSV()
  {
    return true;
  }

  @Override
  public boolean canEXCEL()
  {
    return true;
  }

  @Override
  public boolean canEXCEL_XLSX()
  {
    // XLSX is the only format flag that differs from ReportTypeKarlsruhe, and this variant does
    // not offer it.
    return false;
  }

  @Override
  public boolean canPDF()
  {
    return false;
  }

  @Override
  public boolean canRTF()
  {
    return false;
  }

  @Override
  public boolean enableOneFile()
  {
    return false;
  }

  @Override
  public boolean setOneFile()
  {
    return true;
  }

  @Override
  public boolean disablePeriodSelect()
  {
    return true;
  }

  @Override
  public JDialog check(JFrame frame, Report report)
  {
    return null;
  }

  @Override
  public boolean enableMail()
  {
    return true;
  }

  @Override
  public boolean disableTillTime()
  {
    return false;
  }

};
