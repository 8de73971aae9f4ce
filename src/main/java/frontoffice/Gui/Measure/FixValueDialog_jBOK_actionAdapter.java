/*
 * Routes OK button clicks to FixValueDialog's handler, which parses the value, stores it and
 * closes the dialog.
 */
package frontoffice.Gui.Measure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FixValueDialog_jBOK_actionAdapter implements ActionListener {
  FixValueDialog adaptee;

  FixValueDialog_jBOK_actionAdapter(FixValueDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBOK_actionPerformed(e);
  }
}
