/*
 * Relays clicks on the panel's channel button to MPInOutPanel.jBChannel_actionPerformed, holding
 * the panel instance it was registered for.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MPInOutPanel_jBChannel_actionAdapter implements ActionListener {
  MPInOutPanel adaptee;

  MPInOutPanel_jBChannel_actionAdapter(MPInOutPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBChannel_actionPerformed(e);
  }
}
