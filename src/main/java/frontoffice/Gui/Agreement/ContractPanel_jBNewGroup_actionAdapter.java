/*
 * Forwards every action event it receives to jBNewGroup_actionPerformed on the ContractPanel given
 * at construction.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContractPanel_jBNewGroup_actionAdapter implements ActionListener{
  ContractPanel adaptee;

  ContractPanel_jBNewGroup_actionAdapter(ContractPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBNewGroup_actionPerformed(e);
  }
}
