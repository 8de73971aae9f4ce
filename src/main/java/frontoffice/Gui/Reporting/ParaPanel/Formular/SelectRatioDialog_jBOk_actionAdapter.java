/*
 * Forwards the Ok button's action events to SelectRatioDialog.jBOk_actionPerformed, which closes
 * the dialog and keeps the ratio.
 */
package frontoffice.Gui.Reporting.ParaPanel.Formular;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectRatioDialog_jBOk_actionAdapter implements ActionListener{
	SelectRatioDialog adaptee;

	SelectRatioDialog_jBOk_actionAdapter(SelectRatioDialog adaptee) {
	 this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
	 adaptee.jBOk_actionPerformed(e);
	}
}
