/*
 * Forwards clicks on the panel's menu-rights button to
 * DBUserInputPanel.jBMenueRight_actionPerformed.
 */
package frontoffice.Gui.Security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DBUserInputPanel_jBMenueRight_actionAdapter implements ActionListener {
  private DBUserInputPanel adaptee;
  DBUserInputPanel_jBMenueRight_actionAdapter(DBUserInputPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jBMenueRight_actionPerformed(e);
  }
}
