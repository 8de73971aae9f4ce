/*
 * Routes clicks on HEXISDialog's cancel button to jBCancel_actionPerformed, which clears the
 * selected device and closes the dialog.
 */
package frontoffice.Gui.Communication.HEXISDB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class HEXISDialog_jBCancel_actionAdapter implements ActionListener {
  private HEXISDialog adaptee;
  HEXISDialog_jBCancel_actionAdapter(HEXISDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}
