/*
 * Forwards list selection events to MeasureTypeListPanel.jList_valueChanged, which decides whether
 * the listener is told.
 */
package frontoffice.Gui.Measure.MeasureType;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MeasureTypeListPanel_jList_listSelectionAdapter implements ListSelectionListener {
	MeasureTypeListPanel adaptee;

	MeasureTypeListPanel_jList_listSelectionAdapter(MeasureTypeListPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void valueChanged(ListSelectionEvent e) {
		adaptee.jList_valueChanged(e);
	}
}
