/*
 * Forwards every action event it receives to jBRemove_actionPerformed on the ContractTariffPanel
 * given at construction.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContractTariffPanel_jBRemove_actionAdapter implements ActionListener{
  ContractTariffPanel adaptee;

  ContractTariffPanel_jBRemove_actionAdapter(ContractTariffPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBRemove_actionPerformed(e);
  }
}
