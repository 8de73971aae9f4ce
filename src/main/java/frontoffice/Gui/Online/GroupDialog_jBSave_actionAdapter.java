/*
 * Forwards each action from the group dialog's save button to GroupDialog.jBSave_actionPerformed,
 * which closes only after a successful save.
 */
package frontoffice.Gui.Online;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupDialog_jBSave_actionAdapter implements ActionListener{
  GroupDialog adaptee;

  GroupDialog_jBSave_actionAdapter(GroupDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBSave_actionPerformed(e);
  }
}
