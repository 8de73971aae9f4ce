/*
 * Routes item events from the period selector to JobInputPanel.jCBPeriod_itemStateChanged, which
 * enables the matching day and month selectors.
 */
package frontoffice.Gui.Service;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class JobInputPanel_jCBPeriod_itemAdapter implements ItemListener {
	JobInputPanel adaptee;

	JobInputPanel_jCBPeriod_itemAdapter(JobInputPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.jCBPeriod_itemStateChanged(e);
	}
}
