/*
 * Forwards every action event it receives to jMINewContractHTNT_actionPerformed on the
 * ContractPanel passed to its constructor.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContractPanel_jMINewContractHTNT_actionAdapter implements ActionListener{
  ContractPanel adaptee;

  ContractPanel_jMINewContractHTNT_actionAdapter(ContractPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMINewContractHTNT_actionPerformed(e);
  }
}
