/*
 * Forwards the popup delete item to CurvePanel.jMIDelete_actionPerformed, which confirms and
 * deletes the selected tree object.
 */
package frontoffice.Gui.Curve;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FactorPanel_jMIDelete_actionAdapter implements ActionListener {
  CurvePanel adaptee;

  FactorPanel_jMIDelete_actionAdapter(CurvePanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMIDelete_actionPerformed(e);
  }
}
