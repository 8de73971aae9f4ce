/*
 * Forwards clicks on the remove button to MPContractPanel's handler, which removes the selected
 * contract link from the table.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MPContractPanel_jBRemove_actionAdapter implements ActionListener {
  MPContractPanel adaptee;

  MPContractPanel_jBRemove_actionAdapter(MPContractPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBRemove_actionPerformed(e);
  }
}
