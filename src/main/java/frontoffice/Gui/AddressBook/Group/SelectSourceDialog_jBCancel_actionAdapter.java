/*
 * Passes cancel-button clicks of SelectSourceDialog to jBCancel_actionPerformed, which disposes
 * the dialog and leaves its result null.
 */
package frontoffice.Gui.AddressBook.Group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectSourceDialog_jBCancel_actionAdapter implements ActionListener {
  private SelectSourceDialog adaptee;
  SelectSourceDialog_jBCancel_actionAdapter(SelectSourceDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}
