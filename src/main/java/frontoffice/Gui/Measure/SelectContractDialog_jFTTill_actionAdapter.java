/*
 * Forwards action events from the Till date picker to
 * SelectContractDialog.jFTTill_actionPerformed, an empty handler in that dialog.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectContractDialog_jFTTill_actionAdapter implements ActionListener {
	SelectContractDialog adaptee;
	
	SelectContractDialog_jFTTill_actionAdapter(SelectContractDialog adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jFTTill_actionPerformed(e);
	}
}
