/*
 * Edits the parameters of a measuring point table report: whether power values are shown, and
 * which of three naming styles labels the channels. The naming style is kept as three boolean
 * parameters, mirrored by three radio buttons in one ButtonGroup. init maps the stored flags onto
 * the buttons, and dataHasChanged writes the button states back as three flags. saveData stores
 * the report.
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

public class MPTableParaPanel extends DBInputPanel
{
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

  private static final long serialVersionUID = 4842693358897727994L;
  Report report = null;
  JLabel jLabel3 = new JLabel();

  JCheckBox cbShowPower = null;
  private JRadioButton rbShowDeviceName;
  private JRadioButton rbShowObjectName;
  private JRadioButton rbShowOnlyChannelName;
  /**
   * Initialised with the instance, before the constructor body runs, so the lazy radio button
   * getters can add to it during jbInit.
   */
  protected final ButtonGroup buttonGroup = new ButtonGroup();

  public MPTableParaPanel()
  {
    try
    {
      jbInit();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  public MPTableParaPanel(Report report)
  {
    try
    {
      this.report = report;
      jbInit();
      init();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  public void init()
  {
    // Unlike the three naming flags, SHOW_POWER is read with a second argument of true.
    cbShowPower.setSelected(report.getParaBoolean("SHOW_POWER", true));
    boolean paraShowDevice = report.getParaBoolean("PARA_SHOW_DEVICE_AND_CHANNEL");
    boolean paraShowObject = report.getParaBoolean("PARA_SHOW_OBJECT_AND_CHANNEL");
    boolean paraShowOnlyChannel = report.getParaBoolean("PARA_SHOW_ONLY_CHANNEL");
    // nothing stored yet: default to channel names only
    if (paraShowDevice || paraShowObject || paraShowOnlyChannel)
    {
    }
    else
    {
      paraShowOnlyChannel = true;
    }

    // Inside a ButtonGroup, setSelected(false) changes nothing and setSelected(true) deselects the
    // others. So when several stored flags are true, the last one set wins. Example: device and
    // object flags both true leaves the object button selected.
    this.getRbShowDeviceName().setSelected(paraShowDevice);
    this.getRbShowObjectName().setSelected(paraShowObject);
    this.getRbShowOnlyChannelName().setSelected(paraShowOnlyChannel);
  }

  private void jbInit() throws Exception
  {
    this.setLayout(null);
    jLabel3.setFont(MyFont.getDefault());
    jLabel3.setText(res.getString("exportparameter_"));
    jLabel3.setBounds(new Rectangle(18, 28, 302, 23));
    this.add(jLabel3);
    cbShowPower = new JCheckBox(res.getString("leistungswerte_anzeigen"));
    cbShowPower.setFont(MyFont.getDefault());
    cbShowPower.setBounds(102, 68, 191, 23);
    this.add(cbShowPower);
    this.add(getRbShowDeviceName());
    this.add(getRbShowObjectName());
    this.add(getRbShowOnlyChannelName());
  }

  public boolean dataHasChanged()
  {
    try
    {
      report.setPara("SHOW_POWER", cbShowPower.isSelected());
      // Once init has selected a button, the group keeps exactly one selected. Exactly one of
      // these three flags is then written as true.
      report.setPara("PARA_SHOW_DEVICE_AND_CHANNEL", this.getRbShowDeviceName().isSelected());
      report.setPara("PARA_SHOW_OBJECT_AND_CHANNEL", this.getRbShowObjectName().isSelected());
      report.setPara("PARA_SHOW_ONLY_CHANNEL", this.getRbShowOnlyChannelName().isSelected());
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    // All four parameters are written on every call, so the result is what report.isDirty()
    // reports afterwards.
    return report.isDirty();
  }

  public void saveData()
  {
    try
    {
      report.store();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  protected JRadioButton getRbShowDeviceName()
  {
    if (rbShowDeviceName == null)
    {
      // Each naming button is added to the shared group when it is first created. Its y position
      // fixes the row order: 120, 146, then 172.
      rbShowDeviceName = new JRadioButton("Ger\u00E4te-   und Kanalnamen anzeigen");
      buttonGroup.add(rbShowDeviceName);
      rbShowDeviceName.setFont(MyFont.getDefault());
      rbShowDeviceName.setBounds(102, 120, 380, 23);
    }
    return rbShowDeviceName;
  }

  protected JRadioButton getRbShowObjectName()
  {
    if (rbShowObjectName == null)
    {
      rbShowObjectName = new JRadioButton("Objekte- und Kanalnamen anzeigen");
      buttonGroup.add(rbShowObjectName);
      rbShowObjectName.setFont(MyFont.getDefault());
      rbShowObjectName.setBounds(102, 146, 380, 23);
    }
    return rbShowObjectName;
  }

  protected JRadioButton getRbShowOnlyChannelName()
  {
    if (rbShowOnlyChannelName == null)
    {
      rbShowOnlyChannelName = new JRadioButton("Nur Kanalnamen anzeigen");
      buttonGroup.add(rbShowOnlyChannelName);
      rbShowOnlyChannelName.setFont(MyFont.getDefault());
      rbShowOnlyChannelName.setBounds(102, 172, 380, 23);
    }
    return rbShowOnlyChannelName;
  }
}
