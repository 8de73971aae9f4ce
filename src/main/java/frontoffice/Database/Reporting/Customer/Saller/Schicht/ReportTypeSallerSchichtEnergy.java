/*
 * Registers the shift energy report as a report type. It gives the report its name, picks the
 * channel/measure-object selection panel and the shift parameter panel, and lists HTML, CSV, XLS
 * and XLSX as outputs, with PDF and RTF unsupported. executeReport and printReport each build a
 * new ReportSallerSchichtEnergy, whose constructor already fills the table, then attach the
 * listener and either execute the report or print it to the given writer.
 */
package frontoffice.Database.Reporting.Customer.Saller.Schicht;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportListener;
import frontoffice.Database.Reporting.ReportType;

import java.io.Serializable;
import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

public class ReportTypeSallerSchichtEnergy
    extends ReportType implements Serializable {
  private static final long serialVersionUID = -667135198388955621L;

  public ReportTypeSallerSchichtEnergy(DBFactory factory) throws Exception {
    super(factory);
  }

  @Override
  public int getType() {
    return SALLER_SCHICHT;
  }

  @Override
  public int getCustomerType() {
    return 57;
  }

  @Override
  public String getName() {
    return "Energie/Schicht";
  }

  @Override
  public int getSelectPanelType() {
    return SELECT_TYPE_CHANNEL_MEASURE_OBJECT;
  }

  @Override
  public int getParaPanelType() {
	  return PARA_TYPE_SALLER_SCHICHT;
  }

  @Override
  protected void initDefault(Report r) {
    // Only the basic defaults are set; no shift start times get defaults here.
    initDefaultBasic(r);
  }

  @Override
  public BasicReport executeReport(ReportListener listener, Report report) throws
      Exception {
    // checkDir runs here and again in the report's constructor. The listener is set only after
    // construction, so progress from building the table is reported before it is attached.
    ReportSallerSchichtEnergy r = null;
    checkDir(report);

    r = new ReportSallerSchichtEnergy(report);

    r.setReportListener(listener);
    r.execute();

    return r;
  }

  @Override
  public void printReport(ReportListener listener, Report report, Writer writer) {
    // Exceptions while building or printing are only printed, so the writer may be left empty or
    // partial.
    try {
      ReportSallerSchichtEnergy r = new ReportSallerSchichtEnergy(report);
      r.setReportListener(listener);
      r.print(writer);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public JTable getJTable(ReportListener listener, Report report) {
    // No table view: the call dumps the current stack trace and always returns null.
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
    return false;
  }

  @Override
  public boolean setOneFile() {
    return true;
  }

  @Override
  public boolean disablePeriodSelect() {
    return false;
  }

  @Override
  public JDialog check(JFrame frame, Report report) {
    return null;
  }

  @Override
  public String getDemoName() {
    return "DemoSallerSchicht";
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
