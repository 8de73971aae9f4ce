/*
 * Forwards clicks on the options button to PreviewFrame.jBOptions_actionPerformed, which opens the
 * page dialog and rebuilds the preview.
 */
package frontoffice.Gui.Reporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewFrame_jBOptions_actionAdapter implements ActionListener {
	  PreviewFrame adaptee;

	  PreviewFrame_jBOptions_actionAdapter(PreviewFrame adaptee) {
	    this.adaptee = adaptee;
	  }
	  public void actionPerformed(ActionEvent e) {
	    adaptee.jBOptions_actionPerformed(e);
	  }

	}
