/*
 * Forwards each action event it receives to the jBSend_actionPerformed method of the
 * EMailTestDialog it was built with.
 */
package frontoffice.Gui.System;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EMailTestDialog_jBSend_actionAdapter implements ActionListener{
  private EMailTestDialog adaptee;
  EMailTestDialog_jBSend_actionAdapter(EMailTestDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBSend_actionPerformed(e);
  }
}
