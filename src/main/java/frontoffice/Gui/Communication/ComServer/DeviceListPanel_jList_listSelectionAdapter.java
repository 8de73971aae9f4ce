/*
 * Forwards every list selection event to jList_valueChanged, which passes the selected device to
 * the panel's listener. Events are not filtered for adjusting state.
 */
package frontoffice.Gui.Communication.ComServer;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DeviceListPanel_jList_listSelectionAdapter implements ListSelectionListener {
	DeviceListPanel adaptee;

	DeviceListPanel_jList_listSelectionAdapter(DeviceListPanel adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		adaptee.jList_valueChanged(e);
	}
}
