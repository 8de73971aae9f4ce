/*
 * Forwards each action from the dialog's save button to EventTypeDialog.jBSave_actionPerformed,
 * passing the event on so its timestamp can be compared.
 */
package frontoffice.Gui.Online;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventTypeDialog_jBSave_actionAdapter implements ActionListener{
  EventTypeDialog adaptee;

  EventTypeDialog_jBSave_actionAdapter(EventTypeDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBSave_actionPerformed(e);
  }
}
