/*
 * Forwards OK button events to FormulaDialog.jBOK_actionPerformed, the pruning handler, not its
 * Alt variant.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormulaDialog_jBOK_actionAdapter implements ActionListener {
    FormulaDialog adaptee;

    FormulaDialog_jBOK_actionAdapter(FormulaDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBOK_actionPerformed(e);
    }
}
