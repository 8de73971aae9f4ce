/*
 * Relays clicks on the panel's meter button to MPInOutPanel.jBMeter_actionPerformed, holding the
 * panel instance it was registered for.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MPInOutPanel_jBMeter_actionAdapter implements ActionListener {
  MPInOutPanel adaptee;

  MPInOutPanel_jBMeter_actionAdapter(MPInOutPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBMeter_actionPerformed(e);
  }
}
