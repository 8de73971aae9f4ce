/*
 * Forwards the delete menu item's action events to DBCalendarPanel.jMIDelete_actionPerformed on
 * the panel given at construction.
 */
package frontoffice.Gui.Common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DBCalendarPanel_jMIDelete_actionAdapter implements ActionListener {
  private DBCalendarPanel adaptee;
  DBCalendarPanel_jMIDelete_actionAdapter(DBCalendarPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMIDelete_actionPerformed(e);
  }
}
