/*
 * Forwards clicks on the previous button to PreviewFrame.jBPrevious_actionPerformed, which moves
 * the preview canvas back one page.
 */
package frontoffice.Gui.Reporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewFrame_jBPrevious_actionAdapter implements ActionListener {
	  PreviewFrame adaptee;

	  PreviewFrame_jBPrevious_actionAdapter(PreviewFrame adaptee) {
	    this.adaptee = adaptee;
	  }
	  public void actionPerformed(ActionEvent e) {
	    adaptee.jBPrevious_actionPerformed(e);
	  }

	}
