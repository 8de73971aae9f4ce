/*
 * Registers the event report with the reporting framework: its type code, the monitoring selection
 * panel, no parameter panel, and HTML, CSV and both Excel formats. executeReport() checks the
 * folder, then builds and runs a ReportEvent. printReport() builds one and prints it straight to a
 * writer.
 */
package frontoffice.Database.Reporting.Event;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeEvent extends ReportType
{
  private static final long serialVersionUID = -1462747352721212946L;

  public ReportTypeEvent(DBFactory inter) throws Exception
  {
    super(inter);
  }

  public int getType()
  {
    return EVENT;
  }

  public int getSelectPanelType()
  {
    return SELECT_TYPE_MONITORING;
  }

  public int getParaPanelType()
  {
    return PARA_TYPE_NONE;
  }

  public String getName()
  {
    return "Ereignisse";
  }

  public String getDemoName()
  {
    return "DemoEreignisse";
  }

  protected void initDefault(Report r)
  {
    initDefaultBasic(r);
  }

  /**
   * checkDir() runs before the ReportEvent constructor, which also creates the folder or throws
   * when it still does not exist; either error reaches the caller.
   */
  public BasicReport executeReport(ReportListener rs, Report report) throws Exception
  {
    ReportEvent r = null;

    checkDir(report);

    r = new ReportEvent(report);
    r.setReportListener(rs);
    r.execute();

    return(r);
  }

  /**
   * Skips checkDir(); construction and printing errors are only printed, leaving the writer with
   * whatever was written before the failure.
   */
  public void printReport(ReportListener rs, Report report, Writer writer)
  {
    ReportEvent r;
    try
    {
      r = new ReportEvent(report);
      r.setReportListener(rs);

      r.print(writer);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }



  /**
   * Prints the current stack trace and returns null, so callers get no table.
   */
  public JTable getJTable(ReportListener rs, Report report)
  {
    JTable ret = null;
    Thread.dumpStack();

    return(ret);
  }

  public boolean canHTML()
  {
    return true;
  }

  public boolean canCSV()
  {
    return true;
  }

  public boolean canEXCEL()
  {
    return true;
  }
  public boolean canEXCEL_XLSX()
  {
    return true;
  }
  
  public boolean canPDF()
  {
    return false;
  }

  public boolean canRTF()
  {
    return false;
  }

  /**
   * The one-file choice is offered to the user, while setOneFile() leaves it unset.
   */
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
  public boolean enableMail()
  {
    return true;
  }
  public boolean disableTillTime()
  {
    return false;
  }

}
