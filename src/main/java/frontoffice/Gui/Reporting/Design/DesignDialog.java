/*
 * Opens a report in the visual designer inside a 1000 by 1000 dialog whose centre holds a single
 * DesignPanel. The constructor stores the report and its DBFactory, then builds the DesignPanel
 * with this dialog as its owner. The main method is a test launcher: it loads or creates a report
 * named DesignTest, shows the dialog and exits the process once the dialog has closed.
 */
package frontoffice.Gui.Reporting.Design;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.TestFactory;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class DesignDialog extends JDialog {

  private final JPanel contentPanel = new JPanel();
  DBFactory dbFactory=null;
  Report report=null;

  /**
   * Launch the application.
   */
  public static void main(String[] args) {
    try {
      FODebug.init();
      DBFactory factory=TestFactory.getFactory();
      Report report=Report.find(factory,"DesignTest");
      // A null result means no report by that name exists yet, so one is created from report type
      // 49, named and stored; later runs then find it instead of creating another.
      if(report==null) {
        ReportType t=ReportType.get(factory,49);
        report=t.createReport();
        report.setName("DesignTest");
        report.store();
      }
      DesignDialog dialog = new DesignDialog(report);
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      dialog.setVisible(true);
      // The dialog is built without a modal flag, so setVisible returns at once; polling once a
      // second keeps main alive until DISPOSE_ON_CLOSE hides the dialog, and only then does
      // System.exit run.
      while(dialog.isVisible()) {
        Thread.sleep(1000);
      }
      System.exit(0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Create the dialog.
   */
  public DesignDialog(Report report) {
    // Both fields are assigned before the DesignPanel is constructed, so the panel receives a
    // dialog whose getReport and getDBFactory already return values.
    this.report=report;
    dbFactory=report.getDBFactory();
    setBounds(100, 50, 1000, 1000);
    getContentPane().setLayout(new BorderLayout());
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    contentPanel.setLayout(new BorderLayout(0, 0));
    DesignPanel designPanel=new DesignPanel(this);
    contentPanel.add(designPanel);
  }

  /**
   * @return the dbFactory
   */
  public DBFactory getDBFactory() {
    return dbFactory;
  }

  /**
   * @return the report
   */
  public Report getReport() {
    return report;
  }

}
