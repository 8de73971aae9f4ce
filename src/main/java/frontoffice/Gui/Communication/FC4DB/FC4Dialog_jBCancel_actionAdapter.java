/*
 * Forwards the Cancel button's action to FC4Dialog.jBCancel_actionPerformed, which clears the
 * chosen device and disposes the dialog.
 */
package frontoffice.Gui.Communication.FC4DB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FC4Dialog_jBCancel_actionAdapter implements ActionListener {
  private FC4Dialog adaptee;
  FC4Dialog_jBCancel_actionAdapter(FC4Dialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}
