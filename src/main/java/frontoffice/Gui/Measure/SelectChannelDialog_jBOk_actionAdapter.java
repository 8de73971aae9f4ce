/*
 * Sends the OK button's action event on to the dialog's OK handler, which saves the start time.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectChannelDialog_jBOk_actionAdapter implements ActionListener {
	SelectChannelDialog adaptee;

	SelectChannelDialog_jBOk_actionAdapter(SelectChannelDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBOk_actionPerformed(e);
	}
}
