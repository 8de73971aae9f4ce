package frontoffice.Gui.Communication;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DeviceInputPanel_selectDeviceType1_itemAdapter implements ItemListener {
  private DeviceInputPanel adaptee;

  DeviceInputPanel_selectDeviceType1_itemAdapter(DeviceInputPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.selectDeviceType1_itemStateChanged(e);
  }
}
