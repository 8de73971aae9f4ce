/*
 * Forwards the search button's action events to AddressToolBar.jBSearch_actionPerformed, which
 * calls search() on the toolbar's client.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddressToolBar_jBSearch_actionAdapter implements ActionListener
{
    AddressToolBar adaptee;

    AddressToolBar_jBSearch_actionAdapter(AddressToolBar adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
	public void actionPerformed(ActionEvent e)
    {
        adaptee.jBSearch_actionPerformed(e);
    }
}
