/*
 * Passes accept-button clicks of SelectSourceDialog to jBOK_actionPerformed, which takes the
 * table's chosen data sources and disposes the dialog.
 */
package frontoffice.Gui.AddressBook.Group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectSourceDialog_jBOK_actionAdapter implements ActionListener {
  private SelectSourceDialog adaptee;
  SelectSourceDialog_jBOK_actionAdapter(SelectSourceDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBOK_actionPerformed(e);
  }
}
