/*
 * Forwards the cancel button's action events to the frame's jBCancel_actionPerformed, which closes
 * the window.
 */
package frontoffice.Gui.Communication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadDataFrame_jBCancel_actionAdapter implements ActionListener {
	private ReadDataFrame adaptee;
	ReadDataFrame_jBCancel_actionAdapter(ReadDataFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBCancel_actionPerformed(e);
	}
}
