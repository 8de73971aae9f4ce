/*
 * Forwards each key release on the component it is attached to to the dialog's jTTill_keyReleased
 * handler.
 */
package frontoffice.Gui.CheckDeviceLocation;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CheckDataFrame_jTTill_keyAdapter extends KeyAdapter {
	CheckDeviceLocationDialog adaptee;

	CheckDataFrame_jTTill_keyAdapter(CheckDeviceLocationDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void keyReleased(KeyEvent e) {
		adaptee.jTTill_keyReleased(e);
	}
}
