/*
 * Shows the meter belonging to a MeterTypeMeter in a MeterInputPanel inside a dialog with Save and
 * Cancel buttons. Save lets the input panel store the meter, asks the MeterTablePanel to update
 * through doChange, and then closes the dialog. Cancel closes it without storing anything. The
 * dialog is built with no owner and is not set modal, so showing it does not block the caller.
 */
package frontoffice.Gui.Meter.MeterTable;

import frontoffice.Database.Meter.MeterTypeMeter;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Meter.MeterInputPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ShowMeterDialog extends JDialog {
  private final JPanel contentPanel = new JPanel();
  MainFrame mainFrame=null;
  MeterTablePanel panel=null;
  MeterTypeMeter meterTypeMeter=null;  
  MeterInputPanel meterInputPanel=null;
  //***************************************  Ressourcen ***************************************************************************/
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");

  //******************************************  Konstruktor *************************************************************************/
  public ShowMeterDialog(MainFrame mainFrame,MeterTablePanel panel,MeterTypeMeter meterTypeMeter) {
    this.mainFrame=mainFrame;
    this.panel=panel;
    this.meterTypeMeter=meterTypeMeter;
    setBounds(100, 100, 636, 544);
    getContentPane().setLayout(new BorderLayout());
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    contentPanel.setLayout(new BorderLayout(0, 0));

    // The input panel edits the meter of the given MeterTypeMeter, so meterTypeMeter must not be
    // null.
    meterInputPanel= new MeterInputPanel(meterTypeMeter.getMeter());
    contentPanel.add(meterInputPanel, BorderLayout.CENTER);
    
    {
      JPanel buttonPane = new JPanel();
      buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
      getContentPane().add(buttonPane, BorderLayout.SOUTH);
      {
        JButton jBSave = new JButton(res.getString("speichern"));
        jBSave.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            save();
          }
        });
        jBSave.setActionCommand("OK");
        buttonPane.add(jBSave);
        // Pressing Enter in the dialog therefore triggers save.
        getRootPane().setDefaultButton(jBSave);
      }
      {
        JButton cancelButton = new JButton(res.getString("abbrechen"));
        cancelButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
             dispose();
          }
        });
        cancelButton.setActionCommand("Cancel");
        buttonPane.add(cancelButton);
      }
    }
  }
  
  public void save() {
    // A failed store is only printed. doChange and dispose still run, so the dialog closes even
    // when nothing was written.
    try {
      meterInputPanel.save();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Comes after the store, so the table panel is notified only once the input panel has tried to
    // write the meter.
    panel.doChange();
    this.dispose();
  }
  
}
