/*
 * Forwards each action event from the 2 digit button to FormulaPanel.jB2_actionPerformed, which
 * writes "2" through write.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;

class FormulaPanel_jB2_actionAdapter implements java.awt.event.ActionListener {
  FormulaPanel adaptee;

  FormulaPanel_jB2_actionAdapter(FormulaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jB2_actionPerformed(e);
  }
}
