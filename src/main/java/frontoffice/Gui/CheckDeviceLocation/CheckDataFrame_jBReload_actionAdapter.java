/*
 * Forwards every action event it receives to the dialog's jBReload_actionPerformed handler,
 * unchanged.
 */
package frontoffice.Gui.CheckDeviceLocation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckDataFrame_jBReload_actionAdapter implements ActionListener {
	CheckDeviceLocationDialog adaptee;

	CheckDataFrame_jBReload_actionAdapter(CheckDeviceLocationDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jBReload_actionPerformed(e);
	}
}
