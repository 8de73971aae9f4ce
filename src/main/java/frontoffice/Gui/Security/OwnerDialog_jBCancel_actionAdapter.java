/*
 * Forwards the Cancel button's action to OwnerDialog.jBCancel_actionPerformed, which clears the
 * chosen user and closes.
 */
package frontoffice.Gui.Security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerDialog_jBCancel_actionAdapter implements ActionListener {
  OwnerDialog adaptee;

  OwnerDialog_jBCancel_actionAdapter(OwnerDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}
