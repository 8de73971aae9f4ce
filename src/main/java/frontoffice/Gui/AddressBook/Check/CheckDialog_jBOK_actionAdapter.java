/*
 * Forwards clicks on CheckDialog's accept button to jBOK_actionPerformed, which stores the ticked
 * channels and disposes the dialog.
 */
package frontoffice.Gui.AddressBook.Check;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckDialog_jBOK_actionAdapter implements ActionListener {
  private CheckDialog adaptee;
  CheckDialog_jBOK_actionAdapter(CheckDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBOK_actionPerformed(e);
  }
}
