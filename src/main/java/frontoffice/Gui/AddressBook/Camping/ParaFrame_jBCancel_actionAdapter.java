/*
 * Forwards the cancel button's action events to jBCancel_actionPerformed on the given ParaFrame,
 * which disposes that frame.
 */
package frontoffice.Gui.AddressBook.Camping;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParaFrame_jBCancel_actionAdapter implements ActionListener {
  private ParaFrame adaptee;

  ParaFrame_jBCancel_actionAdapter(ParaFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}
