/*
 * Forwards the delete button's action events to AddressToolBar.jBDelete_actionPerformed, which
 * calls delete() on the toolbar's client.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddressToolBar_jBDelete_actionAdapter implements ActionListener
{
    AddressToolBar adaptee;

    AddressToolBar_jBDelete_actionAdapter(AddressToolBar adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
	public void actionPerformed(ActionEvent e)
    {
        adaptee.jBDelete_actionPerformed(e);
    }
}
