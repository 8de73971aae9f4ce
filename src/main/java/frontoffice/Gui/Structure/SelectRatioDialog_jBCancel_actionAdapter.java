/*
 * Forwards Cancel button clicks to the dialog's jBCancel_actionPerformed, which clears the
 * collected ratios and disposes the dialog.
 */
package frontoffice.Gui.Structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectRatioDialog_jBCancel_actionAdapter implements ActionListener {
  SelectRatioDialog adaptee;

  SelectRatioDialog_jBCancel_actionAdapter(SelectRatioDialog adaptee) {
    this.adaptee = adaptee;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }
}
