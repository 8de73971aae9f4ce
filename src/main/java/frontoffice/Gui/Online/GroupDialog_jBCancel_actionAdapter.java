/*
 * Forwards each action from the group dialog's cancel button to
 * GroupDialog.jBCancel_actionPerformed, which disposes the dialog without saving.
 */
package frontoffice.Gui.Online;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class  GroupDialog_jBCancel_actionAdapter implements ActionListener {
  GroupDialog adaptee;

  GroupDialog_jBCancel_actionAdapter (GroupDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}
