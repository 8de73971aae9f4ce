/*
 * Forwards clicks on the contract button to MPContractPanel's handler, which opens the contract
 * selection dialog and adds rows.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MPContractPanel_jBContract_actionAdapter implements ActionListener {
  MPContractPanel adaptee;

  MPContractPanel_jBContract_actionAdapter(MPContractPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBContract_actionPerformed(e);
  }
}
