/*
 * Forwards list selection events to PCPDeviceListPanel.jList_valueChanged, so the panel's listener
 * hears of each change of selected device.
 */
package frontoffice.Gui.Communication.PeakControl;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PCPDeviceListPanel_jList_listSelectionAdapter
    implements ListSelectionListener {
  PCPDeviceListPanel adaptee;
  PCPDeviceListPanel_jList_listSelectionAdapter(PCPDeviceListPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void valueChanged(ListSelectionEvent e) {
    adaptee.jList_valueChanged(e);
  }
}
