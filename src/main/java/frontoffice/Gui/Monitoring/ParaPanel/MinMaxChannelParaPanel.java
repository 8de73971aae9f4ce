/*
 * Holds two checkboxes for a monitoring entry, one bound to the boolean CV parameter and one to
 * PARA_REPLACE_WITH_NULL. Each checkbox is created lazily by its getter, so jbInit, init and
 * dataHasChanged all work on the same instance. The Monitoring constructor adds the checkboxes and
 * loads them. dataHasChanged writes both selections back and returns isDirty, and saveData calls
 * store.
 */
package frontoffice.Gui.Monitoring.ParaPanel;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.DBInputPanel;

import java.util.ResourceBundle;

import javax.swing.JCheckBox;

public class MinMaxChannelParaPanel extends DBInputPanel{
  static ResourceBundle res;
  static {
    res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");
  }
  
  private static final long serialVersionUID = -3724422429242241376L;
  Monitoring monitoring = null;
  private JCheckBox cbCorrect;
  private JCheckBox cbReplaceNull;
  
  public MinMaxChannelParaPanel() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  public MinMaxChannelParaPanel(Monitoring monitoring) {
    try {
      this.monitoring = monitoring;
      jbInit();
      init();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void init() {
    // These reads use the two-argument getParaBoolean, passing true for CV and false for the
    // replace flag.
    getCbCorrect().setSelected(monitoring.getParaBoolean("CV",true));
    getCbReplaceNull().setSelected(monitoring.getParaBoolean("PARA_REPLACE_WITH_NULL",false));
  }
  
  private void jbInit() throws Exception {

    setLayout(null);
    add(getCbCorrect());
    add(getCbReplaceNull());
  }
  
  public boolean dataHasChanged() {
    try {
      monitoring.setPara("CV",getCbCorrect().isSelected());
      monitoring.setPara("PARA_REPLACE_WITH_NULL",getCbReplaceNull().isSelected());
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    return monitoring.isDirty();
  }
  
  public void saveData() {
    try {
      monitoring.store();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Creates the checkbox on the first call, with fixed bounds for the null layout, and returns
   * that same instance on later calls.
   */
  protected JCheckBox getCbCorrect() {
    if (cbCorrect == null) {
      cbCorrect = new JCheckBox("Werte korrigieren");
      cbCorrect.setBounds(31, 47, 323, 23);
    }
    return cbCorrect;
  }
  
  protected JCheckBox getCbReplaceNull() {
    if (cbReplaceNull == null) {
      cbReplaceNull = new JCheckBox("Mit Wert 0 ersetzen");
      cbReplaceNull.setBounds(31, 85, 323, 23);
    }
    return cbReplaceNull;
  }
}
