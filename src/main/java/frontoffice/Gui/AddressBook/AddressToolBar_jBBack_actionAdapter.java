/*
 * Forwards the back button's action events to AddressToolBar.jBBack_actionPerformed, which calls
 * back() on the toolbar's client.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddressToolBar_jBBack_actionAdapter implements ActionListener
{
    AddressToolBar adaptee;

    AddressToolBar_jBBack_actionAdapter(AddressToolBar adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
	public void actionPerformed(ActionEvent e)
    {
        adaptee.jBBack_actionPerformed(e);
    }
}
