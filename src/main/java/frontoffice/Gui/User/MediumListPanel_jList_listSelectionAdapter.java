/*
 * Forwards each list selection change to UserViewTypeListPanel.jList_valueChanged.
 */
package frontoffice.Gui.User;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MediumListPanel_jList_listSelectionAdapter implements
		ListSelectionListener {

	UserViewTypeListPanel adaptee;

	MediumListPanel_jList_listSelectionAdapter(UserViewTypeListPanel adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		adaptee.jList_valueChanged(e);
	}

}
