/*
 * Forwards action events from LicenceDialog's OK button to jBCancel_actionPerformed, which
 * disposes the dialog.
 */
package frontoffice.Gui.System;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LicenceDialog_jBCancel_actionAdapter implements ActionListener {

    LicenceDialog adaptee;

    LicenceDialog_jBCancel_actionAdapter(LicenceDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBCancel_actionPerformed(e);
    }
}
