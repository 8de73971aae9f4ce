package frontoffice.Gui.Communication;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DeviceInputPanel_jTName_focusAdapter extends FocusAdapter {
  private DeviceInputPanel adaptee;

  DeviceInputPanel_jTName_focusAdapter(DeviceInputPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.jTName_focusLost(e);
  }
}
