/*
 * Forwards the save button's action events to AddressToolBar.jBSave_actionPerformed, which calls
 * save() on the toolbar's client.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddressToolBar_jBSave_actionAdapter implements ActionListener
{
    AddressToolBar adaptee;

    AddressToolBar_jBSave_actionAdapter(AddressToolBar adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
	public void actionPerformed(ActionEvent e)
    {
        adaptee.jBSave_actionPerformed(e);
    }
}
