/*
 * Passes the Cancel button's action events to the dialog's package-private cancel handler, which
 * empties the chosen list and closes the dialog.
 */
package frontoffice.Gui.Clearing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMeasurePosAltDialog_jBCancel_actionAdapter
        implements ActionListener {
  SelectMeasurePosAltDialog adaptee;

  SelectMeasurePosAltDialog_jBCancel_actionAdapter(SelectMeasurePosAltDialog
          adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}
