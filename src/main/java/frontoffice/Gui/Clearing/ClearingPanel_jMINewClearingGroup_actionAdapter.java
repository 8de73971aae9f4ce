/*
 * Forwards each click on the new-group menu item to jMINewClearingGroup_actionPerformed of the
 * ClearingPanel given at construction.
 */
package frontoffice.Gui.Clearing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearingPanel_jMINewClearingGroup_actionAdapter implements ActionListener {
  ClearingPanel adaptee;

  ClearingPanel_jMINewClearingGroup_actionAdapter(ClearingPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMINewClearingGroup_actionPerformed(e);
  }
}
