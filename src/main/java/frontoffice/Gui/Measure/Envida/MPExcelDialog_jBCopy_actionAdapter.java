/*
 * Passes action events from the jBCopy button to MPExcelDialog.jBCopy_actionPerformed, which
 * copies the table to the clipboard.
 */
package frontoffice.Gui.Measure.Envida;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MPExcelDialog_jBCopy_actionAdapter implements ActionListener {
    private MPExcelDialog adaptee;

    MPExcelDialog_jBCopy_actionAdapter(MPExcelDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBCopy_actionPerformed(e);
    }
}
