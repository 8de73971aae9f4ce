/*
 * Forwards clicks on the cancel button, which jbInit wires up, to
 * PreviewFrame.jBCancel_actionPerformed, and that closes the frame.
 */
package frontoffice.Gui.Reporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewFrame_jBCancel_actionAdapter implements ActionListener {
	   PreviewFrame adaptee;

	   PreviewFrame_jBCancel_actionAdapter(PreviewFrame adaptee) {
	     this.adaptee = adaptee;
	   }
	   public void actionPerformed(ActionEvent e) {
	     adaptee.jBCancel_actionPerformed(e);
	   }

}
