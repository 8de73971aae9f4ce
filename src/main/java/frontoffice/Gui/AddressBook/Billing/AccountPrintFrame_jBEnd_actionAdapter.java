/*
 * Forwards every action event it receives to jBEnd_actionPerformed on the AccountPrintFrame passed
 * to its constructor.
 */
package frontoffice.Gui.AddressBook.Billing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class AccountPrintFrame_jBEnd_actionAdapter implements ActionListener {
	private AccountPrintFrame adaptee;

  AccountPrintFrame_jBEnd_actionAdapter(AccountPrintFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBEnd_actionPerformed(e);
  }
}
