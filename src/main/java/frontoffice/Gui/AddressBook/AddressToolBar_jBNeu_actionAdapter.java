/*
 * Forwards the new button's action events to AddressToolBar.jBNeu_actionPerformed, which calls
 * createNew() on the toolbar's client.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddressToolBar_jBNeu_actionAdapter implements ActionListener
{
    AddressToolBar adaptee;

    AddressToolBar_jBNeu_actionAdapter(AddressToolBar adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
	public void actionPerformed(ActionEvent e)
    {
        adaptee.jBNeu_actionPerformed(e);
    }
}
