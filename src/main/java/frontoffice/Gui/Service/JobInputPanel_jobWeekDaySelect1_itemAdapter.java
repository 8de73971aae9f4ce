package frontoffice.Gui.Service;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class JobInputPanel_jobWeekDaySelect1_itemAdapter implements ItemListener {
	private JobInputPanel adaptee;

	JobInputPanel_jobWeekDaySelect1_itemAdapter(JobInputPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.jobWeekDaySelect1_itemStateChanged(e);
	}
}
