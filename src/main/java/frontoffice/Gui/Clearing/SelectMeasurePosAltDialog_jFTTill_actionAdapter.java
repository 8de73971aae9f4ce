/*
 * Passes the Till picker's action events to the dialog's package-private handler for that picker,
 * which currently does nothing with them.
 */
package frontoffice.Gui.Clearing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectMeasurePosAltDialog_jFTTill_actionAdapter
        implements ActionListener {
  SelectMeasurePosAltDialog adaptee;

  SelectMeasurePosAltDialog_jFTTill_actionAdapter(SelectMeasurePosAltDialog
          adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jFTTill_actionPerformed(e);
  }
}
