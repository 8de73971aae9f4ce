/*
 * Forwards OK button clicks to the dialog's jBOk_actionPerformed, which saves the From time and
 * disposes the dialog.
 */
package frontoffice.Gui.Structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMeasurePosDialog_jBOk_actionAdapter implements ActionListener {
  SelectMeasurePosDialog adaptee;

  SelectMeasurePosDialog_jBOk_actionAdapter(SelectMeasurePosDialog adaptee) {
    this.adaptee = adaptee;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    adaptee.jBOk_actionPerformed(e);
  }
}
