/*
 * Forwards every action event from the close button to the CheckDialog it was created with.
 */
package frontoffice.Gui.Clearing.Check;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckDialog_jBCancel_actionAdapter implements ActionListener {
    private CheckDialog adaptee;
    CheckDialog_jBCancel_actionAdapter(CheckDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jBCancel_actionPerformed(e);
    }
}
