/*
 * Forwards the cancel button's action to PCPDialog.jBCancel_actionPerformed, which clears the
 * chosen device and closes the dialog.
 */
package frontoffice.Gui.Communication.PeakControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PCPDialog_jBCancel_actionAdapter
    implements ActionListener {
  private PCPDialog adaptee;
  PCPDialog_jBCancel_actionAdapter(PCPDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}
