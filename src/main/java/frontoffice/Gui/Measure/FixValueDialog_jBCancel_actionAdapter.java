/*
 * Forwards Cancel button clicks to FixValueDialog's package-private handler, which clears the
 * value and closes the dialog.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FixValueDialog_jBCancel_actionAdapter implements ActionListener {
  FixValueDialog adaptee;

  FixValueDialog_jBCancel_actionAdapter(FixValueDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}
