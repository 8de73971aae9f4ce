/*
 * Forwards every action event it receives to jBSave_actionPerformed on the ContractPanel given at
 * construction.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContractPanel_jBSave_actionAdapter implements ActionListener{
  ContractPanel adaptee;

  ContractPanel_jBSave_actionAdapter(ContractPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBSave_actionPerformed(e);
  }
}
