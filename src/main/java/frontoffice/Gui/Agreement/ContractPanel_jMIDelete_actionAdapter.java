/*
 * Forwards every action event it receives to jMIDelete_actionPerformed on the ContractPanel given
 * at construction.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContractPanel_jMIDelete_actionAdapter implements ActionListener {
  ContractPanel adaptee;

  ContractPanel_jMIDelete_actionAdapter(ContractPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMIDelete_actionPerformed(e);
  }
}
