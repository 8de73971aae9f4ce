/*
 * Forwards the OK button's action to FC4Dialog.jBOK_actionPerformed, which stores the entered
 * settings and attempts the connection.
 */
package frontoffice.Gui.Communication.FC4DB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FC4Dialog_jBOK_actionAdapter implements ActionListener {
  private FC4Dialog adaptee;
  FC4Dialog_jBOK_actionAdapter(FC4Dialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBOK_actionPerformed(e);
  }
}
