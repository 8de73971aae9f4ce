/*
 * Forwards key events from the search text field: presses go to jTName_keyPressed, which searches
 * on Enter, and releases to jTName_keyReleased, which runs searchKey.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class AddressSearchPanel_jTName_keyAdapter extends KeyAdapter
{
    AddressSearchPanel adaptee;

    AddressSearchPanel_jTName_keyAdapter(AddressSearchPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
	public void keyPressed(KeyEvent e)
    {
        adaptee.jTName_keyPressed(e);
    }

    @Override
	public void keyReleased(KeyEvent e) {
		adaptee.jTName_keyReleased(e);
	}
}
