/*
 * Relays clicks on the panel's fixed-value button to jBFix_actionPerformed on the MPInOutPanel
 * instance it was created with.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MPInOutPanel_jBFix_actionAdapter implements ActionListener {
  MPInOutPanel adaptee;

  MPInOutPanel_jBFix_actionAdapter(MPInOutPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBFix_actionPerformed(e);
  }
}
