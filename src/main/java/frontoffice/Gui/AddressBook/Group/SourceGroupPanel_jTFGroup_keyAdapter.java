/*
 * Passes each key press to the SourceGroupPanel given at construction through jTFGroup_keyPressed;
 * key releases and typed keys do nothing.
 */
package frontoffice.Gui.AddressBook.Group;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SourceGroupPanel_jTFGroup_keyAdapter extends KeyAdapter {
	private SourceGroupPanel adaptee;
	SourceGroupPanel_jTFGroup_keyAdapter(SourceGroupPanel adaptee) {
		this.adaptee = adaptee;
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
		adaptee.jTFGroup_keyPressed(e);
	}
	

}
