/*
 * Forwards Cancel button events to FormulaDialog.jBCancel_actionPerformed, a package-private
 * handler reachable from this same package.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormulaDialog_jBCancel_actionAdapter implements ActionListener {
    FormulaDialog adaptee;

    FormulaDialog_jBCancel_actionAdapter(FormulaDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jBCancel_actionPerformed(e);
    }
}
