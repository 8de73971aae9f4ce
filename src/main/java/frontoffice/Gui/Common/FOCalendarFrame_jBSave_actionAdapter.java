/*
 * Forwards the save button's action events to FOCalendarFrame.jBSave_actionPerformed; it holds
 * only the frame reference.
 */
package frontoffice.Gui.Common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FOCalendarFrame_jBSave_actionAdapter implements ActionListener {
	private FOCalendarFrame adaptee;
	
	FOCalendarFrame_jBSave_actionAdapter(FOCalendarFrame adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jBSave_actionPerformed(e);
	}
}
