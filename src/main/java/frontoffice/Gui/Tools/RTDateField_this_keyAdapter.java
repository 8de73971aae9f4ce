/*
 * Forwards key-pressed events to the RTDateField given at construction, which normalizes its text
 * when the key is Enter.
 */
package frontoffice.Gui.Tools;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RTDateField_this_keyAdapter extends KeyAdapter
{
	RTDateField adaptee;

	RTDateField_this_keyAdapter(RTDateField adaptee)
	{
		this.adaptee = adaptee;
	}
	@Override
	public void keyPressed(KeyEvent e)
	{
		adaptee.this_keyPressed(e);
	}
}
