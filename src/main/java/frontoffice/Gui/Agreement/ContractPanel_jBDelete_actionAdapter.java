/*
 * Forwards delete-button clicks to ContractPanel's handler, which runs the confirm-then-delete
 * flow.
 */
package frontoffice.Gui.Agreement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContractPanel_jBDelete_actionAdapter
    implements ActionListener {
    ContractPanel adaptee;

    ContractPanel_jBDelete_actionAdapter(ContractPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBDelete_actionPerformed(e);
    }
}
