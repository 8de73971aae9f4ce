/*
 * Passes action events from the jBPaste button to MPExcelDialog.jBPaste_actionPerformed, which
 * pastes into the table and logs failures.
 */
package frontoffice.Gui.Measure.Envida;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MPExcelDialog_jBPaste_actionAdapter implements ActionListener {
    private MPExcelDialog adaptee;

    MPExcelDialog_jBPaste_actionAdapter(MPExcelDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBPaste_actionPerformed(e);
    }
}
