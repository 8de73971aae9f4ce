/*
 * Passes action events from the jBCalc button to MPExcelDialog.jBCalc_actionPerformed, which
 * recalculates the table for the entered date.
 */
package frontoffice.Gui.Measure.Envida;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MPExcelDialog_jBCalc_actionAdapter implements ActionListener {
    private MPExcelDialog adaptee;

    MPExcelDialog_jBCalc_actionAdapter(MPExcelDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBCalc_actionPerformed(e);
    }
}
