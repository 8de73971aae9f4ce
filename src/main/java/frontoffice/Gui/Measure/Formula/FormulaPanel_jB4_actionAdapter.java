/*
 * Forwards each action event from the 4 digit button to FormulaPanel.jB4_actionPerformed, which
 * writes "4" through write.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;

class FormulaPanel_jB4_actionAdapter implements java.awt.event.ActionListener {
  FormulaPanel adaptee;

  FormulaPanel_jB4_actionAdapter(FormulaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jB4_actionPerformed(e);
  }
}
