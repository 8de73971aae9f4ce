/*
 * Forwards action events from the till-date field to SelectContractDialog.jFTTill_actionPerformed,
 * whose body is empty, so they have no effect.
 */
package frontoffice.Gui.Communication.Contract;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectContractDialog_jFTTill_actionAdapter implements ActionListener {
    SelectContractDialog adaptee;

    SelectContractDialog_jFTTill_actionAdapter(SelectContractDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jFTTill_actionPerformed(e);
    }
}
