/*
 * Forwards each action event from the 0 digit button to FormulaPanel.jB0_actionPerformed, which
 * writes "0" through write.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;

class FormulaPanel_jB0_actionAdapter implements java.awt.event.ActionListener {
  FormulaPanel adaptee;

  FormulaPanel_jB0_actionAdapter(FormulaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jB0_actionPerformed(e);
  }
}
