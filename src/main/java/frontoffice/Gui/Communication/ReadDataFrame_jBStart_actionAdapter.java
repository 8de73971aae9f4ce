/*
 * Forwards the start button's action events to the frame's jBStart_actionPerformed, which begins
 * reading the chosen range.
 */
package frontoffice.Gui.Communication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadDataFrame_jBStart_actionAdapter implements ActionListener {
	private ReadDataFrame adaptee;

	ReadDataFrame_jBStart_actionAdapter(ReadDataFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBStart_actionPerformed(e);
	}
}
