/*
 * Forwards each key release on the component it is attached to to the dialog's jTFrom_keyReleased
 * handler.
 */
package frontoffice.Gui.CheckDeviceLocation;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CheckDataFrame_jTFrom_keyAdapter extends KeyAdapter {
	CheckDeviceLocationDialog adaptee;

	CheckDataFrame_jTFrom_keyAdapter(CheckDeviceLocationDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void keyReleased(KeyEvent e) {
		adaptee.jTFrom_keyReleased(e);
	}
}
