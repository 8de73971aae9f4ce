/*
 * Forwards the OK button's action events to SysParaDialog.jBOK_actionPerformed, which saves the
 * parameters and closes the dialog.
 */
package frontoffice.Gui.System;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SysParaDialog_jBOK_actionAdapter implements ActionListener {
  SysParaDialog adaptee;

  SysParaDialog_jBOK_actionAdapter(SysParaDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBOK_actionPerformed(e);
  }
}
