package frontoffice.Gui.Communication;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DeviceInputPanel_SelectWeatherStation_itemAdapter implements ItemListener {
  private DeviceInputPanel adaptee;

  DeviceInputPanel_SelectWeatherStation_itemAdapter(DeviceInputPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.selectWeatherStation_itemStateChanged(e);
  }
}
