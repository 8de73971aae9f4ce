/*
 * Forwards each selection event of the panel's JList to FC4DeviceListPanel.jList_valueChanged,
 * which notifies the panel's device listener.
 */
package frontoffice.Gui.Communication.FC4DB;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FC4DeviceListPanel_jList_listSelectionAdapter
    implements ListSelectionListener {
  FC4DeviceListPanel adaptee;

  FC4DeviceListPanel_jList_listSelectionAdapter(FC4DeviceListPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void valueChanged(ListSelectionEvent e) {
    adaptee.jList_valueChanged(e);
  }
}
