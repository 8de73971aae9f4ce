/*
 * Registers the Excel object report with the reporting framework: structure selection, an object
 * parameter panel, and .xls as the only output. initDefault() presets the last full calendar month
 * with separate files, and the user cannot switch to one file. executeReport() checks the folder
 * itself, then builds and runs a ReportExcelObject. printReport() builds one without checking the
 * folder.
 */
package frontoffice.Database.Reporting.ExcelObject;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.File;
import java.io.Serializable;
import java.io.Writer;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeExcelObject extends ReportType implements Serializable
{
  private static final long serialVersionUID = -667135198388955621L;
  public ReportTypeExcelObject(DBFactory inter) throws Exception
  {
    super(inter);
  }

  public int getType()
  {
    return EXCEL_OBJECT;
  }

  public String getName()
  {
    return "Excel Objekte";
  }

  public int getSelectPanelType()
  {
    return SELECT_TYPE_STRUCTURE;
  }

  public int getParaPanelType()
  {
    return PARA_TYPE_EXCEL_OBJECT;
  }

  /**
   * Same month window as the template type: run on 15 March, it spans the 1st of February to the
   * 1st of March at the day start hour.
   */
  protected void initDefault(Report r)
  {
    r.setPeriod(3600);
    r.setTimeType(Report.TIMETYPE_LASTMONTH);
    // Separate files are fixed here, since enableOneFile() returns false and the user cannot
    // change it.
    r.setOneFile(false);

    Calendar c = Calendar.getInstance();

    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
    c.set(Calendar.DAY_OF_MONTH, 1);
    c.add(Calendar.MONTH, -1);

    r.setFromTime(c.getTimeInMillis());
    c.add(Calendar.MONTH, 1);
    r.setTillTime(c.getTimeInMillis());
    r.setFileType(Report.FILETYPE_EXCEL);
  }

  public BasicReport executeReport(ReportListener rs, Report report) throws Exception
  {
    ReportExcelObject r = null;

    // Unlike checkDir() in the other types, this only tests that the folder exists; it never
    // creates one, and an empty or null name skips the test.
    if((report.getDirName() != null) && (report.getDirName().length() > 0))
    {
      // A missing folder throws before the report object is built, so nothing is written.
      if(!new File(report.getDirName()).exists())
        throw(new Exception("Folder: " + report.getDirName() + " not exists"));
    }

    r = new ReportExcelObject(report);
    r.setReportListener(rs);
    r.execute();

    return(r);
  }

  /**
   * Errors from building or printing are only printed, so the caller sees no failure.
   */
  public void printReport(ReportListener rs, Report report, Writer writer)
  {
    try
    {
      ReportExcelObject r = new ReportExcelObject(report);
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

  /**
   * Together with setOneFile() returning false, this keeps every run at one file per object.
   */
  public boolean enableOneFile()
  {
    return false;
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
    return "DemoExcelObject";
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
