/*
 * Shows a single option, whether calculated values are displayed, and keeps it in the report's
 * SHOW_CALC_VALUE parameter. init copies the parameter into the check box, dataHasChanged writes
 * the box back and returns the report's dirty flag, and saveData stores the report. All three need
 * the report passed to the one-argument constructor.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class CynoxChannelMeterCountParaPanel extends DBInputPanel {
  
  static ResourceBundle res = ResourceBundle.getBundle(
      "res.frontoffice.Gui.Reporting.Res");

  private static final long serialVersionUID = 4842693358897727994L;

  Report report = null;

  JLabel jLabel3 = new JLabel();

  JCheckBox cbShowCalcValue = null;

  public CynoxChannelMeterCountParaPanel() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public CynoxChannelMeterCountParaPanel(Report report) {
    try {
      this.report=report;
      jbInit();
      init();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void init() {
    // Uses the one-argument getParaBoolean, unlike the meter count panel, which passes an explicit
    // second argument.
    this.cbShowCalcValue.setSelected(report.getParaBoolean("SHOW_CALC_VALUE"));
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
  }

  /**
   * An exception from setPara is printed, and the dirty flag is returned regardless.
   */
  public boolean dataHasChanged() {
    try {
      report.setPara("SHOW_CALC_VALUE",cbShowCalcValue.isSelected());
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
}
