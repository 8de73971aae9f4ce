/*
 * Forwards clicks on the print button to PreviewFrame.jBPrint_actionPerformed, which rebuilds the
 * book and then starts printing.
 */
package frontoffice.Gui.Reporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewFrame_jBPrint_actionAdapter implements ActionListener {
	  PreviewFrame adaptee;

	  PreviewFrame_jBPrint_actionAdapter(PreviewFrame adaptee) {
	    this.adaptee = adaptee;
	  }
	  public void actionPerformed(ActionEvent e) {
	    adaptee.jBPrint_actionPerformed(e);
	  }

	}
