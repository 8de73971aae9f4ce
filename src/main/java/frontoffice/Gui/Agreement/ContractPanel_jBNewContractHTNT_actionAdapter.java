/*
 * Forwards every action event it receives to jBNewContractHTNT_actionPerformed on the
 * ContractPanel passed to its constructor.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContractPanel_jBNewContractHTNT_actionAdapter implements ActionListener{
  ContractPanel adaptee;

  ContractPanel_jBNewContractHTNT_actionAdapter(ContractPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBNewContractHTNT_actionPerformed(e);
  }
}
