/*
 * Forwards the OK button's action to PCPDialog.jBOK_actionPerformed, which connects with the
 * entered settings and reloads the device list.
 */
package frontoffice.Gui.Communication.PeakControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PCPDialog_jBOK_actionAdapter
    implements ActionListener {
  private PCPDialog adaptee;
  PCPDialog_jBOK_actionAdapter(PCPDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBOK_actionPerformed(e);
  }
}
