/*
 * Forwards the Cancel button's action events to SysParaDialog.jBCancel_actionPerformed, which
 * closes the dialog without saving.
 */
package frontoffice.Gui.System;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SysParaDialog_jBCancel_actionAdapter implements ActionListener
{
  SysParaDialog adaptee;

  SysParaDialog_jBCancel_actionAdapter(SysParaDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBCancel_actionPerformed(e);
  }
}
