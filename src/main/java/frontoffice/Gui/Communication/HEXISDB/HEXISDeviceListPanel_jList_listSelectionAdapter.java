/*
 * Holds the panel it was created for and forwards each list selection event to that panel's
 * jList_valueChanged method.
 */
package frontoffice.Gui.Communication.HEXISDB;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class HEXISDeviceListPanel_jList_listSelectionAdapter implements
		ListSelectionListener {
	HEXISDeviceListPanel adaptee;

	HEXISDeviceListPanel_jList_listSelectionAdapter(HEXISDeviceListPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void valueChanged(ListSelectionEvent e) {
		adaptee.jList_valueChanged(e);
	}
}
