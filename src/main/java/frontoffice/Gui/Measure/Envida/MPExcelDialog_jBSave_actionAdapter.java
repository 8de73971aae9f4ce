/*
 * Passes action events from the jBSave button to MPExcelDialog.jBSave_actionPerformed, which calls
 * the table's save method.
 */
package frontoffice.Gui.Measure.Envida;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MPExcelDialog_jBSave_actionAdapter implements ActionListener {
    private MPExcelDialog adaptee;

    MPExcelDialog_jBSave_actionAdapter(MPExcelDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBSave_actionPerformed(e);
    }
}
