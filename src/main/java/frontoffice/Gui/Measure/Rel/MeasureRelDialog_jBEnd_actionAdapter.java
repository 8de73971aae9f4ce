/*
 * Forwards clicks on the dialog's end button to jBEnd_actionPerformed, which disposes the dialog.
 * jbInit registers one instance of it.
 */
package frontoffice.Gui.Measure.Rel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MeasureRelDialog_jBEnd_actionAdapter implements ActionListener {
  private MeasureRelDialog adaptee;

  MeasureRelDialog_jBEnd_actionAdapter(MeasureRelDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBEnd_actionPerformed(e);
  }
}
