/*
 * Offers one edit button that opens a design dialog for the report. The button's listener calls
 * edit, which loads the report data and its template file before showing a DesignDialog that is
 * disposed when closed. dataHasChanged reports changes only for a report that already exists, and
 * saveData stores it.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Reporting.Design.DesignDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.WindowConstants;

public class DesignParaPanel extends DBInputPanel {
  
  static ResourceBundle res = ResourceBundle.getBundle(
      "res.frontoffice.Gui.Reporting.Res");

  File templateFile = null;

  private static final long serialVersionUID = 4842695358897727994L;

  Report report = null;

  ReportType reportType = null;

  public DesignParaPanel() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public DesignParaPanel(Report report) {
    try {
      this.report=report;
      this.reportType=report.getReportType();
      jbInit();
      init();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Nothing to load, because the panel has no widgets that mirror report parameters.
   */
  public void init(){
    
  }

  private void jbInit() throws Exception {
    this.setLayout(null);
    JButton jBEdit = new JButton(res.getString("bearbeiten"));
    jBEdit.setFont(MyFont.getDefault());
    jBEdit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        edit();
      }
    });
    jBEdit.setBounds(18, 107, 150, 23);
    this.add(jBEdit);

    
  }

  public boolean dataHasChanged() {
    // A report that does not exist yet counts as unchanged, whatever its dirty flag.
    if (report.exists()) return report.isDirty();
    return false;
  }

  public void edit() {

    // Loads the report's data before the template file is read and the dialog receives the report.
    report.getData();
    templateFile = report.getTemplateFile();
    DesignDialog dlg = new DesignDialog(report);
    dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    dlg.setVisible(true);

  }
  
  public void saveData(){
    try {
      report.store();
      
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

 
}
