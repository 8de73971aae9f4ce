/*
 * Edits two boolean report parameters, ONLY_DEVICE_LIST and SHOW_REMARK, through check boxes on an
 * absolutely positioned panel. The constructor builds the widgets, and init loads the stored flags
 * into them. dataHasChanged writes the check box states back, and saveData persists the report.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class JobStatParaPanel extends DBInputPanel
{
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

  private static final long serialVersionUID = 4842693358897727994L;
  Report report = null;
  JLabel jLabel3 = new JLabel();

  JCheckBox cbShowCalcValue = null;
  private JCheckBox cbOnlyDeviceList;
  JCheckBox cbFromTill = null;
  private JCheckBox cbLastRemak;

  public JobStatParaPanel()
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

  /**
   * init runs after jbInit, because cbOnlyDeviceList exists only once jbInit has created it.
   */
  public JobStatParaPanel(Report report)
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
    cbOnlyDeviceList.setSelected(report.getParaBoolean("ONLY_DEVICE_LIST"));
    // The remark box is reached through its lazy getter, so this line works whether or not jbInit
    // has already added it.
    this.getCbLastRemak().setSelected(report.getParaBoolean("SHOW_REMARK"));
  }

  private void jbInit() throws Exception
  {
    this.setLayout(null);
    jLabel3.setFont(MyFont.getDefault());
    // A missing bundle key throws MissingResourceException here. The constructor catches it and
    // prints it, leaving a partly built panel.
    jLabel3.setText(res.getString("exportparameter_"));
    jLabel3.setBounds(new Rectangle(18, 28, 302, 23));
    this.add(jLabel3);
    cbOnlyDeviceList = new JCheckBox(res.getString("nur_geraeteliste"));

    cbOnlyDeviceList.setFont(MyFont.getDefault());
    cbOnlyDeviceList.setBounds(new Rectangle(104, 68, 260, 23));
    this.add(cbOnlyDeviceList);
    this.add(getCbLastRemak());
  }

  public boolean dataHasChanged()
  {
    try
    {
      // Both flags are written on every call, even when unchanged. The answer is whatever
      // report.isDirty() reports afterwards.
      report.setPara("ONLY_DEVICE_LIST", cbOnlyDeviceList.isSelected());
      report.setPara("SHOW_REMARK", this.getCbLastRemak().isSelected());
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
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

  protected JCheckBox getCbLastRemak()
  {
    if (cbLastRemak == null)
    {
      cbLastRemak = new JCheckBox(res.getString("letzte_bemerkung_ausgeben"));
      cbLastRemak.setFont(MyFont.getDefault());
      cbLastRemak.setBounds(104, 105, 260, 23);
    }
    return cbLastRemak;
  }
}
