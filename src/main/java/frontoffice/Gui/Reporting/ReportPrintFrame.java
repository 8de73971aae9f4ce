/*
 * Opens a window that shows a rendered report and prints it through JavaFX. The constructor
 * creates a ReportPrintPanel and lays out a toolbar with a print button, a close button and an
 * orientation check box. It then calls load, which blocks the calling thread on a one-count latch
 * until the panel has read the whole report and calls loadReady. Printing sends the panel's web
 * view to the default printer on letter paper, scaled to the page width, in portrait or landscape
 * according to the check box.
 */
package frontoffice.Gui.Reporting;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.TestFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.concurrent.CountDownLatch;

import javafx.print.PageLayout;
import javafx.print.PageOrientation;
import javafx.print.Paper;
import javafx.print.Printer;
import javafx.print.PrinterJob;
import javafx.scene.Node;
import javafx.scene.transform.Scale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ReportPrintFrame extends JFrame {

  private static final long serialVersionUID = 8917712398665140123L;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jToolBar1 = new JPanel();
  JButton jBPrint = new JButton();
  JButton jBEnd = new JButton();
  ReportType reportType = null;
  Report report = null;
  ReportPrintPanel reportPrintPanel1 = null;
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
  private JCheckBox cbLandscape;
  /**
   * Each load creates a fresh latch, and loadReady counts it down. It stays null until the first
   * load.
   */
  CountDownLatch latch = null;
  public ReportPrintFrame() {
  }


  public ReportPrintFrame(ReportType reportType, Report report) {
    this.reportType = reportType;
    this.report = report;
    try {
      // The panel reads the report type and the report back from this frame, so both fields must
      // be set before it is created.
      reportPrintPanel1 = new ReportPrintPanel(this);

      jbInit();
      
      load();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The latch is created before the panel starts its threads, so a fast loadReady cannot count
   * down a missing latch and leave this wait hanging. An interruption is only logged, and the
   * constructor carries on.
   */
  public void load() {
    latch = new CountDownLatch(1);
    reportPrintPanel1.load();
    try {
      latch.await();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * A call that comes before any load finds no latch and does nothing.
   */
  public void loadReady() {
    if (latch != null) {
      latch.countDown();
    }
  }
  public ReportType getReportType() {
    return reportType;
  }


  public Report getReport() {
    return report;
  }


  void jbInit() throws Exception {
    getContentPane().setLayout(borderLayout1);
    jBPrint.setBounds(10, 5, 113, 23);
    jBPrint.setText(res.getString("drucken"));
    jBPrint.addActionListener(new ReportPrintFrame_jBPrint_actionAdapter(this));
    jBEnd.setBounds(443, 5, 96, 23);
    jBEnd.setText(res.getString("beenden"));
    jBEnd.addActionListener(new ReportPrintFrame_jBEnd_actionAdapter(this));
    jToolBar1.setPreferredSize(new Dimension(10, 30));
    getContentPane().add(jToolBar1, BorderLayout.NORTH);
    // The toolbar uses a null layout, so its buttons and check box are placed only by their
    // absolute bounds.
    jToolBar1.setLayout(null);
    jToolBar1.add(jBPrint);
    jToolBar1.add(jBEnd);
    jToolBar1.add(getCbLandscape());
    getContentPane().add(reportPrintPanel1, BorderLayout.CENTER);
  }
  
  public static void main(String args[]) {
    try {
      FODebug.init();
      DBFactory factory = TestFactory.getFactory();
      final ReportType reportType = ReportType.get(factory, 19);
      final Report report = Report.get(factory, 1454579095020L);

      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          ReportPrintFrame frame = new ReportPrintFrame(reportType, report);
          frame.setBounds(100, 20, 1100, 800);
          frame.setVisible(true);
        }});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jBEnd_actionPerformed(ActionEvent e) {
    dispose();
  }

  /**
   * For example, a printable width of 540 points and a node 1080 wide give a scale of 0.5 on both
   * axes, which keeps the aspect ratio. The print dialog is owned by the node's window. A null job
   * or a cancelled dialog prints nothing, and the job is ended only when the page printed.
   */
  public void print(Node node) {
    Printer printer = Printer.getDefaultPrinter();
    PageOrientation f = null;
    if (getCbLandscape().isSelected()) {
      f = PageOrientation.LANDSCAPE;
    } else {
      f = PageOrientation.PORTRAIT;
    }
    PageLayout pageLayout = printer.createPageLayout(Paper.NA_LETTER, f, Printer.MarginType.DEFAULT);    
    PrinterJob job = PrinterJob.createPrinterJob(printer);

    if (job != null && job.showPrintDialog(node.getScene().getWindow())) {
      // scale the node to fit the printable width of the page
      double scaleX = pageLayout.getPrintableWidth() / node.getBoundsInParent().getWidth();
      node.getTransforms().add(new Scale(scaleX, scaleX));
      
      boolean success = job.printPage(pageLayout, node);
      if (success) {
        job.endJob();
      }
    }
  }

  void jBPrint_actionPerformed(ActionEvent e) {
    print(reportPrintPanel1.getWebView());
  }
  protected JCheckBox getCbLandscape() {
    if (cbLandscape == null) {
      cbLandscape = new JCheckBox("Querformat");
      cbLandscape.setBounds(173, 7, 150, 18);
    }
    return cbLandscape;
  }
}
