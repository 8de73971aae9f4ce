/*
 * Passes action events from the jBPrint button to MPExcelDialog.jBPrint_actionPerformed, which
 * prints the table fitted to page width.
 */
package frontoffice.Gui.Measure.Envida;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MPExcelDialog_jBPrint_actionAdapter implements ActionListener {
    private MPExcelDialog adaptee;

    MPExcelDialog_jBPrint_actionAdapter(MPExcelDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBPrint_actionPerformed(e);
    }
}
