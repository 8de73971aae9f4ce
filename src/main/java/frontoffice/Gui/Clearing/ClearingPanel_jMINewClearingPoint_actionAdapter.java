/*
 * Forwards each click on the new-point menu item to jMINewClearingPoint_actionPerformed of the
 * ClearingPanel given at construction.
 */
package frontoffice.Gui.Clearing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearingPanel_jMINewClearingPoint_actionAdapter implements ActionListener {
  ClearingPanel adaptee;

  ClearingPanel_jMINewClearingPoint_actionAdapter(ClearingPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMINewClearingPoint_actionPerformed(e);
  }
}
