/*
 * Shows export options for a meter count report: a calculated-value check box and two short-format
 * check boxes, each mapped to a report parameter. The one-argument constructor builds the widgets,
 * may hide the short date box depending on the report type, and then loads values with init.
 * dataHasChanged writes the widgets back into the report and returns its dirty flag, after which
 * saveData stores it.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class CloudMeterCountParaPanel extends DBInputPanel {
  
  static ResourceBundle res = ResourceBundle.getBundle(
      "res.frontoffice.Gui.Reporting.Res");

  private static final long serialVersionUID = 4842693358897727994L;

  Report report = null;

  JLabel jLabel3 = new JLabel();

  JCheckBox cbShowCalcValue = null;

  private JCheckBox cbShortDate;

  private JCheckBox cbShortFormat;

  public CloudMeterCountParaPanel() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public CloudMeterCountParaPanel(Report report) {
    try {
      this.report=report;
      jbInit();
      // the short date option is hidden for report type 79
      if(report.getReportType().getType() == ReportType.EWE_CLOUD_METERCOUNT){
        cbShortDate.setVisible(false);
      }
      init();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void init() {
    // Each key is read with a second argument: true for SHOW_CALC_VALUE and false for the two
    // short options.
    this.cbShowCalcValue.setSelected(report.getParaBoolean("SHOW_CALC_VALUE",true));
    this.cbShortDate.setSelected(report.getParaBoolean("SHORT_DATE",false));
    getCbShortFormat().setSelected(report.getParaBoolean("SHORT_FORMAT", false));
  }

  private void jbInit() throws Exception {
    this.setLayout(null);
    jLabel3.setFont(MyFont.getDefault());
    jLabel3.setText(res.getString("exportparameter_"));
    jLabel3.setBounds(new Rectangle(18, 28, 302, 23));
    this.add(jLabel3);
    cbShowCalcValue = new JCheckBox(res.getString("berechet_anzeigen"));
    cbShowCalcValue.setFont(MyFont.getDefault());
    cbShowCalcValue.setBounds(104, 68, 260, 23);
    this.add(cbShowCalcValue);
    add(getCbShortDate());
    add(getCbShortFormat());
  }

  public boolean dataHasChanged() {
    try {
      report.setPara("SHOW_CALC_VALUE",cbShowCalcValue.isSelected());
      report.setPara("SHORT_DATE",cbShortDate.isSelected());
      report.setPara("SHORT_FORMAT", this.getCbShortFormat().isSelected());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return report.isDirty();
  }
  
  public void saveData(){
    try {
      report.store();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Created lazily on the first call; unlike the other widgets, no font is set here.
   */
  protected JCheckBox getCbShortDate() {
    if (cbShortDate == null) {
      cbShortDate = new JCheckBox("Kurzes Datumsformat");
      cbShortDate.setBounds(104, 110, 158, 23);
    }
    return cbShortDate;
  }

  protected JCheckBox getCbShortFormat() {
    if (cbShortFormat == null) {
      cbShortFormat = new JCheckBox("Kurzes Datenformat");
      cbShortFormat.setBounds(104, 155, 216, 23);
    }
    return cbShortFormat;
  }
}
