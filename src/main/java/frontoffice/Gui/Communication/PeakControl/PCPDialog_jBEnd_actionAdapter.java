/*
 * Forwards the jBEnd button's action to PCPDialog.jBEnd_actionPerformed, which closes the dialog
 * and keeps the chosen device.
 */
package frontoffice.Gui.Communication.PeakControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PCPDialog_jBEnd_actionAdapter implements ActionListener {
  private PCPDialog adaptee;
  PCPDialog_jBEnd_actionAdapter(PCPDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBEnd_actionPerformed(e);
  }
}
