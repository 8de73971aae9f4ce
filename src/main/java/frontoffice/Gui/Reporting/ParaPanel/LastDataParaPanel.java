/*
 * Edits two boolean report parameters, SHOW_VALUE and SHOW_CORRECTED, through check boxes, and
 * never lets both be off. Both check boxes call checkSelect from their action listeners, and init
 * calls it too after loading the stored flags. dataHasChanged writes the states back into the
 * Report, and saveData persists it.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class LastDataParaPanel extends DBInputPanel
{
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

  private static final long serialVersionUID = 4842693358897727994L;
  Report report = null;
  JLabel jLabel3 = new JLabel();

  JCheckBox cbShowSum = null;
  private JCheckBox cbShowValue;
  private JCheckBox cbShowCorrected;

  public LastDataParaPanel()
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

  public LastDataParaPanel(Report report)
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
    cbShowValue.setSelected(report.getParaBoolean("SHOW_VALUE"));
    cbShowCorrected.setSelected(report.getParaBoolean("SHOW_CORRECTED"));
    // Corrects stored data as well: if both flags were saved as false, the value box is shown
    // ticked, and the next dataHasChanged writes SHOW_VALUE as true.
    checkSelect();
  }

  private void jbInit() throws Exception
  {
    this.setLayout(null);
    jLabel3.setFont(MyFont.getDefault());
    jLabel3.setText(res.getString("exportparameter_"));
    jLabel3.setBounds(new Rectangle(18, 28, 302, 23));
    this.add(jLabel3);
    cbShowValue = new JCheckBox(res.getString("orginalwert_anzeigen"));
    // Runs after each user click. Example: with only the corrected box ticked, unticking it leaves
    // both off, and checkSelect re-ticks the value box.
    cbShowValue.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        checkSelect();
      }
    });

    cbShowValue.setFont(MyFont.getDefault());
    cbShowValue.setBounds(new Rectangle(104, 68, 191, 23));
    this.add(cbShowValue);

    cbShowCorrected = new JCheckBox(res.getString("korrekturwert_anzeigen"));
    cbShowCorrected.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        checkSelect();
      }
    });
    cbShowCorrected.setFont(MyFont.getDefault());
    cbShowCorrected.setBounds(104, 94, 242, 23);
    this.add(cbShowCorrected);
  }

  // at least one of the two value columns stays selected
  public void checkSelect()
  {
    // The value box is always the one re-enabled, whichever box was just unticked. setSelected
    // raises no ActionEvent, so this does not trigger the listeners again.
    if (!cbShowValue.isSelected() && !cbShowCorrected.isSelected())
      cbShowValue.setSelected(true);
  }

  public boolean dataHasChanged()
  {
    try
    {
      // Both flags are copied on every call. The result depends only on report.isDirty()
      // afterwards.
      report.setPara("SHOW_VALUE", cbShowValue.isSelected());
      report.setPara("SHOW_CORRECTED", cbShowCorrected.isSelected());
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
}
