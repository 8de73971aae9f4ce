/*
 * Forwards each selection event of the list to MeterTypeListPanel.jList_valueChanged, which
 * decides whether the listener is told.
 */
package frontoffice.Gui.Meter.MeterType;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MeterTypeListPanel_jList_listSelectionAdapter implements ListSelectionListener {
  MeterTypeListPanel adaptee;

  MeterTypeListPanel_jList_listSelectionAdapter(MeterTypeListPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void valueChanged(ListSelectionEvent e) {
    adaptee.jList_valueChanged(e);
  }
}
