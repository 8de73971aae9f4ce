/*
 * Forwards action events from the Till date picker to the dialog's jFTTill_actionPerformed
 * handler, registered in jbInit.
 */
package frontoffice.Gui.Structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMeasurePosDialog_jFTTill_actionAdapter implements ActionListener {
  SelectMeasurePosDialog adaptee;

  SelectMeasurePosDialog_jFTTill_actionAdapter(SelectMeasurePosDialog adaptee) {
    this.adaptee = adaptee;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    adaptee.jFTTill_actionPerformed(e);
  }
}
