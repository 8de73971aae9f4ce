/*
 * Forwards the Cancel button's action events to SelectContractDialog.jBCancel_actionPerformed,
 * which clears the chosen contracts and closes the dialog.
 */
package frontoffice.Gui.Communication.Contract;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectContractDialog_jBCancel_actionAdapter implements ActionListener {
    SelectContractDialog adaptee;

    SelectContractDialog_jBCancel_actionAdapter(SelectContractDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBCancel_actionPerformed(e);
    }
}
