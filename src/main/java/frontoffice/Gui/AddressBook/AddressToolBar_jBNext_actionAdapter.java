/*
 * Forwards the next button's action events to AddressToolBar.jBNext_actionPerformed, which calls
 * next() on the toolbar's client.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddressToolBar_jBNext_actionAdapter implements ActionListener
{
    AddressToolBar adaptee;

    AddressToolBar_jBNext_actionAdapter(AddressToolBar adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
	public void actionPerformed(ActionEvent e)
    {
        adaptee.jBNext_actionPerformed(e);
    }
}
