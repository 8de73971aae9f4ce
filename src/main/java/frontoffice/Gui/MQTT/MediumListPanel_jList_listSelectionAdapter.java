/*
 * Forwards each list selection event to jList_valueChanged of the MQTTClientListPanel, so that
 * panel's handler can be registered as a ListSelectionListener.
 */
package frontoffice.Gui.MQTT;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MediumListPanel_jList_listSelectionAdapter implements ListSelectionListener {
    MQTTClientListPanel adaptee;

    MediumListPanel_jList_listSelectionAdapter(MQTTClientListPanel adaptee) {
        this.adaptee = adaptee;
    }

    @Override
	public void valueChanged(ListSelectionEvent e) {
        adaptee.jList_valueChanged(e);
    }
}
