/*
 * Relays clicks on the measurement-position button to MPInOutPanel.jBMeasurePos_actionPerformed,
 * holding the panel instance it was registered for.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MPInOutPanel_jBMeasurePos_actionAdapter implements ActionListener {
  MPInOutPanel adaptee;

  MPInOutPanel_jBMeasurePos_actionAdapter(MPInOutPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBMeasurePos_actionPerformed(e);
  }
}
