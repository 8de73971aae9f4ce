/*
 * Forwards each action event from the search panel's start button to
 * AddressSearchPanel.jBStart_actionPerformed, which runs a search.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddressSearchPanel_jBStart_actionAdapter implements ActionListener
{
    AddressSearchPanel adaptee;

    AddressSearchPanel_jBStart_actionAdapter(AddressSearchPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jBStart_actionPerformed(e);
    }
}
