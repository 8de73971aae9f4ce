/*
 * Forwards the new-curve menu item to CurvePanel.jMINewCurve_actionPerformed, which opens the
 * dialog for creating a curve in the current group.
 */
package frontoffice.Gui.Curve;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FactorPanel_jMINewCurve_actionAdapter implements ActionListener {
  CurvePanel adaptee;

  FactorPanel_jMINewCurve_actionAdapter(CurvePanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMINewCurve_actionPerformed(e);
  }
}
