/*
 * Forwards item events from a CitySelect to its this_itemStateChanged, which reruns the bound
 * panel's search on selection.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CitySelect_this_itemAdapter implements ItemListener
{
    CitySelect adaptee;

    CitySelect_this_itemAdapter(CitySelect adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        adaptee.this_itemStateChanged(e);
    }
}
