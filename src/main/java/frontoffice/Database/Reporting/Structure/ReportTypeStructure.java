/*
 * Defines the structure report type, which reports on objects. It gives the constants for its type
 * and its select and parameter panels, a display name and a demo name, its default settings, and
 * which output formats and options it allows. It also builds a ReportStructure, either to run it
 * and return it or to print it to a writer.
 */
package frontoffice.Database.Reporting.Structure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * Define a structure report overview
 */
public class ReportTypeStructure extends ReportType {
  private static final long serialVersionUID = -1462747352721212946L;

  public ReportTypeStructure(DBFactory factory) throws Exception {
    super(factory);
  }

  @Override
  public int getType() {
    return STRUCTURE;
  }

  @Override
  public int getSelectPanelType() {
    return SELECT_TYPE_STRUCTURE;
  }
  
  @Override
  public int getParaPanelType() {
    return PARA_TYPE_STRUCTURE;
  }
  
  @Override
  public String getName() {
    return "Objekte";
  }

  @Override
  public String getDemoName() {
    return "DemoObjekte";
  }

  @Override
  protected void initDefault(Report r) {
    // Uses the base class's basic defaults unchanged; this type sets no period, time range or file
    // type of its own.
    initDefaultBasic(r);
  }
  
  @Override
  public BasicReport executeReport(ReportListener listener, Report report) throws Exception {
    ReportStructure r = null;
    // checkDir runs before the report object is built. Any exception from it, from construction or
    // from execute goes to the caller.
    checkDir(report);
    r = new ReportStructure(report);
    r.setReportListener(listener);
    r.execute();
    return r;
  }

  @Override
  public void printReport(ReportListener listener, Report report, Writer writer) {
    try {
      ReportStructure r = new ReportStructure(report);
      r.setReportListener(listener);
      // Prints to the given writer without calling execute. Any exception is caught here and its
      // stack trace printed, so the caller sees no error.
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
    // HTML, CSV and both Excel formats are offered; PDF and RTF are not.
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
    // The one-file option is offered to the user, but setOneFile answers false.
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
    // Returning null means no check dialog is shown before running this report type.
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
