/*
 * Forwards the change button's action events to LicenceDialog.jBOK_actionPerformed, which starts
 * the licence file selection.
 */
package frontoffice.Gui.System;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LicenceDialog_jBChange_actionAdapter implements ActionListener {

    LicenceDialog adaptee;

    LicenceDialog_jBChange_actionAdapter(LicenceDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBOK_actionPerformed(e);
    }
}
