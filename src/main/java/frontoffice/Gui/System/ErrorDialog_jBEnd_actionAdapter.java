/*
 * Forwards the end button's action events to ErrorDialog.jBEnd_actionPerformed, which disposes the
 * dialog.
 */
package frontoffice.Gui.System;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ErrorDialog_jBEnd_actionAdapter implements ActionListener {
  ErrorDialog adaptee;

  ErrorDialog_jBEnd_actionAdapter(ErrorDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBEnd_actionPerformed(e);
  }
}
