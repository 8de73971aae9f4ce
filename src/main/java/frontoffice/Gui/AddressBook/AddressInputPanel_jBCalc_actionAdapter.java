/*
 * Forwards the billing button's action event to AddressInputPanel.jBCalc_actionPerformed, keeping
 * that method as the only place with the button's logic.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddressInputPanel_jBCalc_actionAdapter implements ActionListener
{

private AddressInputPanel adaptee;

AddressInputPanel_jBCalc_actionAdapter(AddressInputPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.jBCalc_actionPerformed(e);
  }
}
