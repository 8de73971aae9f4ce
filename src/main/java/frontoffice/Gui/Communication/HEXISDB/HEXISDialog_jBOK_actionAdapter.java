/*
 * Routes clicks on HEXISDialog's OK button to jBOK_actionPerformed, which saves the connection
 * data and loads the device list.
 */
package frontoffice.Gui.Communication.HEXISDB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class HEXISDialog_jBOK_actionAdapter implements ActionListener {
  private HEXISDialog adaptee;
  HEXISDialog_jBOK_actionAdapter(HEXISDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBOK_actionPerformed(e);
  }
}
