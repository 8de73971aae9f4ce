/*
 * Forwards mouse presses on the result table to jTable_mousePressed, which opens a row on double
 * click and refreshes the count.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AddressSearchPanel_jTable_mouseAdapter extends MouseAdapter
{
    AddressSearchPanel adaptee;

    AddressSearchPanel_jTable_mouseAdapter(AddressSearchPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        adaptee.jTable_mousePressed(e);
    }
}
