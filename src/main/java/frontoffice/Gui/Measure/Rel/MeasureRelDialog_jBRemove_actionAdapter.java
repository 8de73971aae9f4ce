/*
 * Forwards clicks on the remove button to jBRemove_actionPerformed, which asks for confirmation
 * before unlinking the position. jbInit registers one instance of it.
 */
package frontoffice.Gui.Measure.Rel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MeasureRelDialog_jBRemove_actionAdapter implements ActionListener {
  private MeasureRelDialog adaptee;

  MeasureRelDialog_jBRemove_actionAdapter(MeasureRelDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBRemove_actionPerformed(e);
  }
}
