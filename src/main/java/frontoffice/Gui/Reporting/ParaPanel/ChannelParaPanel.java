/*
 * Shows export options for a channel report and moves them between the widgets and the report's
 * parameters. The constructor taking a Report builds the widgets with jbInit and then fills them
 * with init; the no-argument constructor only builds them and leaves report null. dataHasChanged
 * copies each widget's state back under the same keys init reads and returns the report's dirty
 * flag, and saveData stores the report, so widget values reach storage only if dataHasChanged ran
 * first.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class ChannelParaPanel extends DBInputPanel {
  
  static ResourceBundle res = ResourceBundle.getBundle(
      "res.frontoffice.Gui.Reporting.Res");

  private static final long serialVersionUID = 4842693358897727994L;

  /**
   * Set only by the one-argument constructor; init, dataHasChanged and saveData all dereference
   * it.
   */
  Report report = null;

  JLabel jLabel3 = new JLabel();

  JCheckBox cbShowSum = null;

  JCheckBox cbFromTill = null;

  private JCheckBox getCbStartPeriod;
  private JRadioButton rbShowDeviceName;
  private JRadioButton rbShowObjectName;
  private JRadioButton rbShowOnlyChannelName;
  /**
   * Holds the three name radio buttons so that at most one is selected; each lazy getter adds its
   * button once, when it creates it.
   */
  protected final ButtonGroup buttonGroup = new ButtonGroup();

  public ChannelParaPanel() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public ChannelParaPanel(Report report) {
    try {
      this.report=report;
      jbInit();
      init();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * When none of the three name flags is set, the only-channel option becomes the default. Because
   * the buttons share a group, a later true replaces an earlier one and a false cannot clear a
   * selected button: with device and object both true, object ends up selected.
   */
  public void init() {
    this.cbShowSum.setSelected(report.getParaBoolean("SHOW_SUM"));
    this.cbFromTill.setSelected(report.getParaBoolean("SHOW_FROM_TILL"));
    getCbStartPeriod().setSelected(report.getParaBoolean("USE_START_PERIOD"));
    boolean showDevice = report.getParaBoolean("PARA_SHOW_DEVICE_AND_CHANNEL");
    boolean showObject = report.getParaBoolean("PARA_SHOW_OBJECT_AND_CHANNEL");
    boolean showOnlyChannel = report.getParaBoolean("PARA_SHOW_ONLY_CHANNEL");
    if(!showDevice && !showObject && !showOnlyChannel){
      showOnlyChannel = true;
    }
    getRbShowDeviceName().setSelected(showDevice);
    getRbShowObjectName().setSelected(showObject);
    getRbShowOnlyChannelName().setSelected(showOnlyChannel);
  }

  private void jbInit() throws Exception {
    // With a null layout, each component's setBounds call fixes its position.
    this.setLayout(null);
    jLabel3.setFont(MyFont.getDefault());
    jLabel3.setText(res.getString("exportparameter_"));
    jLabel3.setBounds(new Rectangle(18, 28, 302, 23));
    this.add(jLabel3);
    
    cbShowSum = new JCheckBox(res.getString("summe_anzeigen"));
    cbShowSum.setFont(MyFont.getDefault());
    cbShowSum.setBounds(104, 68, 191, 23);
    this.add(cbShowSum);
    cbFromTill = new JCheckBox(res.getString("von_bis_anzeigen"));
    cbFromTill.setFont(MyFont.getDefault());
    cbFromTill.setBounds(104, 94, 242, 23);
    this.add(cbFromTill);
    // Calling the lazy getters here creates the remaining widgets before init uses them.
    add(getCbStartPeriod());
    add(getRbShowDeviceName());
    add(getRbShowObjectName());
    add(getRbShowOnlyChannelName());
  }

  /**
   * This method writes rather than compares: each setPara call updates the report, and whether
   * anything differed is left to report.isDirty(). An exception while setting is printed and
   * swallowed, and the dirty flag is still returned.
   */
  public boolean dataHasChanged() {
    try {
      report.setPara("SHOW_SUM",cbShowSum.isSelected());
      report.setPara("SHOW_FROM_TILL",cbFromTill.isSelected());
      report.setPara("USE_START_PERIOD",getCbStartPeriod().isSelected());
      report.setPara("PARA_SHOW_DEVICE_AND_CHANNEL",getRbShowDeviceName().isSelected());
      report.setPara("PARA_SHOW_OBJECT_AND_CHANNEL",getRbShowObjectName().isSelected());
      report.setPara("PARA_SHOW_ONLY_CHANNEL",getRbShowOnlyChannelName().isSelected());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return report.isDirty();
  }
  
  public void saveData(){
    try {
      // Persists whatever was written into the report; a failure is only printed, so callers get
      // no signal.
      report.store();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Creates the check box on the first call and returns the same instance afterwards, so jbInit,
   * init and dataHasChanged share one component.
   */
  protected JCheckBox getCbStartPeriod() {
    if (getCbStartPeriod == null) {
      getCbStartPeriod = new JCheckBox(res.getString("anfang_der_messperiode_fuer_den_zeitstempel_verwenden"));
      getCbStartPeriod.setFont(MyFont.getDefault());
      getCbStartPeriod.setBounds(104, 120, 410, 23);
    }
    return getCbStartPeriod;
  }
  protected JRadioButton getRbShowDeviceName() {
    if (rbShowDeviceName == null) {
      rbShowDeviceName = new JRadioButton("Geräte-   und Kanalnamen anzeigen");
      buttonGroup.add(rbShowDeviceName);
      rbShowDeviceName.setFont(MyFont.getDefault());
      rbShowDeviceName.setBounds(104, 165, 380, 23);
    }
    return rbShowDeviceName;
  }
  protected JRadioButton getRbShowObjectName() {
    if (rbShowObjectName == null) {
      rbShowObjectName = new JRadioButton("Objekte- und Kanalnamen anzeigen");
      buttonGroup.add(rbShowObjectName);
      rbShowObjectName.setFont(MyFont.getDefault());
      rbShowObjectName.setBounds(104, 191, 380, 23);
    }
    return rbShowObjectName;
  }
  protected JRadioButton getRbShowOnlyChannelName() {
    if (rbShowOnlyChannelName == null) {
      rbShowOnlyChannelName = new JRadioButton("Nur Kanalnamen anzeigen");
      buttonGroup.add(rbShowOnlyChannelName);
      rbShowOnlyChannelName.setFont(MyFont.getDefault());
      rbShowOnlyChannelName.setBounds(104, 215, 380, 23);
    }
    return rbShowOnlyChannelName;
  }
}
