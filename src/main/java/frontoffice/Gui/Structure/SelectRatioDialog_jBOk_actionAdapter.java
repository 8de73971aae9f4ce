/*
 * Forwards OK button clicks to the dialog's jBOk_actionPerformed, which disposes the dialog and
 * keeps the collected ratios.
 */
package frontoffice.Gui.Structure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectRatioDialog_jBOk_actionAdapter implements ActionListener {
  SelectRatioDialog adaptee;

  SelectRatioDialog_jBOk_actionAdapter(SelectRatioDialog adaptee) {
    this.adaptee = adaptee;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    adaptee.jBOk_actionPerformed(e);
  }
}
