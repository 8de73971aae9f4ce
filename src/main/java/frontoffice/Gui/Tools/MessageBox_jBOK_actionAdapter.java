/*
 * Forwards the OK button's action events to the package-private handler of the MessageBox it was
 * created for.
 */
package frontoffice.Gui.Tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageBox_jBOK_actionAdapter implements java.awt.event.ActionListener {
  MessageBox adaptee;

  MessageBox_jBOK_actionAdapter(MessageBox adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBOK_actionPerformed(e);
  }
}
