/*
 * Forwards the OK button's action events to SelectContractDialog.jBOk_actionPerformed, which
 * closes the dialog and keeps the chosen contracts.
 */
package frontoffice.Gui.Communication.Contract;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectContractDialog_jBOk_actionAdapter implements ActionListener {
    SelectContractDialog adaptee;

    SelectContractDialog_jBOk_actionAdapter(SelectContractDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBOk_actionPerformed(e);
    }
}
