/*
 * Passes each item event of a CitySelect on to its this_itemStateChanged method.
 */
package frontoffice.Gui.Communication;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CitySelect_this_itemAdapter implements ItemListener {
	CitySelect adaptee;

	CitySelect_this_itemAdapter(CitySelect adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.this_itemStateChanged(e);
	}
}
