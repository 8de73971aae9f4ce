package frontoffice.Database.View;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards list selection changes to TableListPanel.jList_valueChanged.
 */
class MediumListPanel_jList_listSelectionAdapter implements ListSelectionListener {

	TableListPanel adaptee;

	MediumListPanel_jList_listSelectionAdapter(TableListPanel adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		adaptee.jList_valueChanged(e);
	}
}
