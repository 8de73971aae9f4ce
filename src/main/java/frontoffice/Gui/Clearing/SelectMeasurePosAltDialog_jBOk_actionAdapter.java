/*
 * Passes the Ok button's action events to the dialog's package-private Ok handler, which closes
 * the dialog and keeps the chosen list.
 */
package frontoffice.Gui.Clearing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMeasurePosAltDialog_jBOk_actionAdapter
        implements ActionListener {
  SelectMeasurePosAltDialog adaptee;

  SelectMeasurePosAltDialog_jBOk_actionAdapter(SelectMeasurePosAltDialog
          adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jBOk_actionPerformed(e);
  }
}
