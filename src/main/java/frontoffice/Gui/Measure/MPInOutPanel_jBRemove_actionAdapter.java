/*
 * Relays clicks on the panel's remove button to MPInOutPanel.jBRemove_actionPerformed, holding the
 * panel instance it was registered for.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MPInOutPanel_jBRemove_actionAdapter implements ActionListener {
  MPInOutPanel adaptee;

  MPInOutPanel_jBRemove_actionAdapter(MPInOutPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBRemove_actionPerformed(e);
  }
}
