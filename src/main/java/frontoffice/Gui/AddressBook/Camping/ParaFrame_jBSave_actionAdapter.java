/*
 * Forwards the save button's action events to jBSave_actionPerformed on the given ParaFrame, which
 * calls its save method.
 */
package frontoffice.Gui.AddressBook.Camping;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParaFrame_jBSave_actionAdapter implements ActionListener {
  private ParaFrame adaptee;

  ParaFrame_jBSave_actionAdapter(ParaFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBSave_actionPerformed(e);
  }
}
