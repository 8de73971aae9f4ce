/*
 * Forwards each click on the delete menu item to jMIDelete_actionPerformed of the ClearingPanel
 * given at construction.
 */
package frontoffice.Gui.Clearing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearingPanel_jMIDelete_actionAdapter implements ActionListener {
  ClearingPanel adaptee;

  ClearingPanel_jMIDelete_actionAdapter(ClearingPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMIDelete_actionPerformed(e);
  }
}
