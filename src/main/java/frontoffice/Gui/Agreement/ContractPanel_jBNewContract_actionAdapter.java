/*
 * Forwards every action event it receives to jBNewContract_actionPerformed on the ContractPanel
 * passed to its constructor.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContractPanel_jBNewContract_actionAdapter implements ActionListener{
  ContractPanel adaptee;

  ContractPanel_jBNewContract_actionAdapter(ContractPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBNewContract_actionPerformed(e);
  }
}
