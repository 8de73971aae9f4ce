/*
 * Relays clicks on the panel's formula button to MPInOutPanel.jBFormula_actionPerformed, holding
 * the panel instance it was registered for.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MPInOutPanel_jBFormula_actionAdapter implements ActionListener {
  MPInOutPanel adaptee;

  MPInOutPanel_jBFormula_actionAdapter(MPInOutPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBFormula_actionPerformed(e);
  }
}
