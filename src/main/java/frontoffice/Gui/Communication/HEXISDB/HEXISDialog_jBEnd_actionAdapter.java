/*
 * Routes clicks on HEXISDialog's take-over button to jBEnd_actionPerformed, which closes the
 * dialog while keeping the selected device.
 */
package frontoffice.Gui.Communication.HEXISDB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class HEXISDialog_jBEnd_actionAdapter implements ActionListener {
  private HEXISDialog adaptee;
  HEXISDialog_jBEnd_actionAdapter(HEXISDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBEnd_actionPerformed(e);
  }
}
