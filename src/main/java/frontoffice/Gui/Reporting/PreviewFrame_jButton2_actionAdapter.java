/*
 * Forwards clicks on the forward button to PreviewFrame.jButton2_actionPerformed, which moves the
 * preview canvas one page on.
 */
package frontoffice.Gui.Reporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewFrame_jButton2_actionAdapter implements ActionListener {
	  PreviewFrame adaptee;

	  PreviewFrame_jButton2_actionAdapter(PreviewFrame adaptee) {
	    this.adaptee = adaptee;
	  }
	  public void actionPerformed(ActionEvent e) {
	    adaptee.jButton2_actionPerformed(e);
	  }
	}
