/*
 * Forwards every action event it receives to jBTariff_actionPerformed on the ContractTariffPanel
 * given at construction.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContractTariffPanel_jBTariff_actionAdapter implements ActionListener{
  ContractTariffPanel adaptee;

  ContractTariffPanel_jBTariff_actionAdapter(ContractTariffPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBTariff_actionPerformed(e);
  }
}
