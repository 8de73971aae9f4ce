/*
 * Forwards the Ok button's action to OwnerDialog.jBOk_actionPerformed, which closes the dialog and
 * keeps the chosen user.
 */
package frontoffice.Gui.Security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerDialog_jBOk_actionAdapter implements ActionListener {
  OwnerDialog adaptee;

  OwnerDialog_jBOk_actionAdapter(OwnerDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBOk_actionPerformed(e);
  }
}
