/*
 * Forwards the "new calendar" menu item's action events to
 * DBCalendarPanel.jMINewCalendar_actionPerformed on the panel given at construction.
 */
package frontoffice.Gui.Common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DBCalendarPanel_jMINewCalendar_actionAdapter implements ActionListener {
  private DBCalendarPanel adaptee;
  DBCalendarPanel_jMINewCalendar_actionAdapter(DBCalendarPanel adaptee) {
    this.adaptee = adaptee;
  } public void actionPerformed(ActionEvent e) {
    adaptee.jMINewCalendar_actionPerformed(e);
  }
}
