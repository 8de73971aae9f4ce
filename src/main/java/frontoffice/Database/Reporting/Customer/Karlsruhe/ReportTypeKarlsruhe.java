/*
 * Registers the Karlsruhe report type with the report framework. It fixes the selection and
 * parameter panels and the format and option flags, and it builds a fresh ReportKarlsruhe for each
 * execution or print.
 */
package frontoffice.Database.Reporting.Customer.Karlsruhe;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeKarlsruhe extends ReportType
{
  private static final long serialVersionUID = 6289561758349648616L;

  public ReportTypeKarlsruhe(DBFactory factory) throws Exception
  {
    super(factory);
  }
  
  @Override
  public int getType()
  {
    return KARLSRUHE;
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
    return "Karlsruhe";
  }
  
  @Override
  public String getDemoName()
  {
    return "DemoKarlsruhe";
  }

  @Override
  protected void initDefault(Report r)
  {
    // Only the shared basic defaults apply; this class sets no period, time range or file type of
    // its own.
    initDefaultBasic(r);
  }

  @Override
  public BasicReport executeReport(ReportListener listener, Report report) throws Exception
  {
    ReportKarlsruhe r = null;
    // checkDir runs here and again in the ReportKarlsruhe constructor. execute then builds the
    // tables and writes and mails the files before the report object is returned.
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
      // A failure while constructing or printing is printed and swallowed, so the caller gets no
      // exception.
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
    // No table view is provided; the call prints the current stack trace and returns null.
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
    return true;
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
