/*
 * Forwards every action event it receives to jMISave_actionPerformed on the
 * CampingAccountPrintFrame passed to its constructor, one adapter per registered component.
 */
package frontoffice.Gui.AddressBook.Camping;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class AccountPrintFrame_jMISave_actionAdapter implements ActionListener {
	private CampingAccountPrintFrame adaptee;

  AccountPrintFrame_jMISave_actionAdapter(CampingAccountPrintFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMISave_actionPerformed(e);
  }
}
