/*
 * Forwards each action event from the 1 digit button to FormulaPanel.jB1_actionPerformed, which
 * writes "1" through write.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;

class FormulaPanel_jB1_actionAdapter implements java.awt.event.ActionListener {
  FormulaPanel adaptee;

  FormulaPanel_jB1_actionAdapter(FormulaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jB1_actionPerformed(e);
  }
}
