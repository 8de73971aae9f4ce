/*
 * Forwards clicks on CheckDialog's cancel button to jBCancel_actionPerformed, which disposes the
 * dialog without keeping a result.
 */
package frontoffice.Gui.AddressBook.Check;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckDialog_jBCancel_actionAdapter implements ActionListener {
  private CheckDialog adaptee;
  CheckDialog_jBCancel_actionAdapter(CheckDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}
