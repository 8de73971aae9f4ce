/*
 * Forwards every action event it receives to jMIAddress_actionPerformed on the AccountPrintFrame
 * passed to its constructor, one adapter per registered component.
 */
package frontoffice.Gui.AddressBook.Billing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class AccountPrintFrame_jMIAddress_actionAdapter implements ActionListener {
	private AccountPrintFrame adaptee;

  AccountPrintFrame_jMIAddress_actionAdapter(AccountPrintFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMIAddress_actionPerformed(e);
  }
}
