/*
 * Relays action events from the COS button to FormulaPanel.jBCos_actionPerformed, which sends the
 * " cos(  ) " template to the dialog through write.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;

class FormulaPanel_jBCos_actionAdapter implements java.awt.event.ActionListener {
        FormulaPanel adaptee;

        FormulaPanel_jBCos_actionAdapter(FormulaPanel adaptee) {
                this.adaptee = adaptee;
        }
        public void actionPerformed(ActionEvent e) {
                adaptee.jBCos_actionPerformed(e);
        }
}
