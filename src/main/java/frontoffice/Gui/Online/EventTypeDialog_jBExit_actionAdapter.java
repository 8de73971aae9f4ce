/*
 * Forwards each action from the dialog's exit button to EventTypeDialog.jBExit_actionPerformed,
 * which disposes the dialog.
 */
package frontoffice.Gui.Online;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class  EventTypeDialog_jBExit_actionAdapter implements ActionListener {
  EventTypeDialog adaptee;

  EventTypeDialog_jBExit_actionAdapter (EventTypeDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBExit_actionPerformed(e);
  }
}
