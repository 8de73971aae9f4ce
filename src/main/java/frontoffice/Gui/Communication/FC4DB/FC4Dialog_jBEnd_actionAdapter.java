/*
 * Forwards jBEnd's action to FC4Dialog.jBEnd_actionPerformed, which disposes the dialog and keeps
 * the selected FC4Device for getFC4Device.
 */
package frontoffice.Gui.Communication.FC4DB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FC4Dialog_jBEnd_actionAdapter implements ActionListener {
  private FC4Dialog adaptee;
  FC4Dialog_jBEnd_actionAdapter(FC4Dialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBEnd_actionPerformed(e);
  }
}
