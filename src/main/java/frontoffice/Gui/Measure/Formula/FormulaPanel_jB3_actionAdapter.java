/*
 * Forwards each action event from the 3 digit button to FormulaPanel.jB3_actionPerformed, which
 * writes "3" through write.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.event.ActionEvent;

class FormulaPanel_jB3_actionAdapter implements java.awt.event.ActionListener {
  FormulaPanel adaptee;

  FormulaPanel_jB3_actionAdapter(FormulaPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jB3_actionPerformed(e);
  }
}
